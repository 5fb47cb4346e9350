/*
 * Platform fragment that other components can observe through an androidx lifecycle. Each platform
 * callback sends the matching event to the registry before handing off to the parent class.
 */
package com.galnolix.sdk.cloudview;

import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

// Platform fragment that forwards its callbacks to an androidx lifecycle
public class BaseLifecycleFragment extends Fragment implements LifecycleOwner {
    /**
     * Public and final, so outside code can read the registry or push events into it directly. In
     * that case its state would no longer follow the fragment's callbacks.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The event is sent before super runs. A subclass that calls super first in its own
        // override will therefore have observers notified before the rest of its body runs.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // This is the last event observers receive. After it the registry is DESTROYED, and
        // observers added later are not moved through any earlier states.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        super.onResume();
    }

    @Override
    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

}
