/*
 * Service that other components can observe through an androidx lifecycle. Create, start, bind and
 * destroy callbacks drive the registry. No resume or pause event is ever sent, so the state never
 * gets past STARTED.
 */
package com.galnolix.sdk.cloudview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

// Service that exposes its state as an androidx lifecycle
public abstract class BaseLifecycleService extends Service implements LifecycleOwner {
    /**
     * Subclasses and outside code share this one registry, and any events they push go straight
     * into it.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding counts as a start, but null is returned, so clients that bind get no IBinder to
        // talk to.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        return null;
    }

    @Override
    public void onCreate() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Stop is sent first so the state drops from STARTED before DESTROYED is reached. This
        // runs before super, so observers clean up while the service is still intact.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform's default onStartCommand calls onStart(Intent, int), so started services
        // reach ON_START through the override above.
        return super.onStartCommand(intent, flags, startId);
    }

}
