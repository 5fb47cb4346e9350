/*
 * Cancels network requests when the Android screen that owns them is destroyed. register attaches
 * a new observer to the owner's lifecycle. On ON_DESTROY that observer detaches itself and cancels
 * every request filed under the owner's tag. isAlive is a standalone check in which a null owner
 * counts as not alive.
 */
package com.belbelio.armcloudsdk.net.http.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.galnolix.sdk.cloudview.RequestManager;
import com.galnolix.sdk.cloudview.LifecycleTags;

public final class HttpLifecycleManager
        implements LifecycleEventObserver {

    public static void register(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new HttpLifecycleManager());
    }


    public static boolean isAlive(LifecycleOwner owner) {
        if (owner == null) {
            return false;
        }
        return owner.getLifecycle().getCurrentState() !=
                Lifecycle.State.DESTROYED;
    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner,
                               @NonNull Lifecycle.Event event) {

        // Every event other than ON_DESTROY is ignored, so requests survive pause and stop.
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // The observer detaches before cancelling, so each registered observer acts once and the
        // lifecycle no longer holds it.
        owner.getLifecycle().removeObserver(this);

        String tag = LifecycleTags.tagOf(owner);

        // 页面销毁时取消该页面的请求
        RequestManager.cancelRequests(tag);
    }
}
