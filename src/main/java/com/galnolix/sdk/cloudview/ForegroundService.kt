/*
 * Runs as a foreground service controlled by intent actions. "start" creates a low-importance
 * notification channel on Android O and later, then promotes the service with a fixed notification
 * id. "stop" removes the notification and stops the service. A null intent or action returns
 * START_NOT_STICKY, while any other action, known or not, returns START_STICKY.
 */
package com.galnolix.sdk.cloudview

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

class ForegroundService : Service() {



    fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older releases skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_LOW
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(serviceChannel)
        }
    }

    fun startForegroundWithNotification() {
        createNotificationChannel()
        // The channel must exist before the notification is posted on API 26 and later.
        val notification: Notification = buildNotification()
        startForeground(FOREGROUND_NOTIFICATION_ID, notification)
    }

    fun buildNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("GalnoLix")
            .setContentText("GalnoLix")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .build()
    }

    fun stopForegroundService() {
        stopForeground(true)
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also drops foreground state on destroy so the notification does not outlive the service.
        stopForegroundService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A restarted sticky service can receive a null intent, which ends here without promoting
        // to foreground.
        val action = intent?.action ?: return START_NOT_STICKY
        when (action) {
            ACTION_START -> startForegroundWithNotification()
            ACTION_STOP -> stopForegroundService()
        }

        return START_STICKY
    }

    companion object{
        const val CHANNEL_ID = "ForegroundServiceChannel"
        const val FOREGROUND_NOTIFICATION_ID = 1
        const val ACTION_START = "start"
        const val ACTION_STOP = "stop"
    }

}
