// Stand-in for JPush's message service (a push service, not served): the Service the app extends to
// receive push callbacks. Nothing connects to a push server here; a custom message reaches the app
// when someone calls onMessage, as the SDK does when one arrives.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CustomMessage;

public class JPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A custom message arrived. */
    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
