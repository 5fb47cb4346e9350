// Stand-in for the vendor streaming SDK's automatic quality controller: after a sustained low
// received frame rate it asks to degrade (the caller picks the lower profile), after a long stable
// stretch it asks to roll back to the profile saved before the last degrade, and after each change
// it refuses other profiles for a cooldown.
package com.smart.sdk;

import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Deque;

public class AutoQualityController {
    public static class StreamProfile {
        public final int width;
        public final int height;
        public final int fps;
        public final int bitrate;

        public StreamProfile(int width, int height, int fps, int bitrate) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
        }
    }

    public enum AdjustAction {
        NONE, ROLLBACK, DEGRADE
    }

    private static final double LOW_FPS = 15;
    private static final long LOW_FPS_MS = 5_000;
    private static final long STABLE_MS = 30_000;
    private static final long COOLDOWN_MS = 10_000;

    private final Deque<StreamProfile> rollbacks = new ArrayDeque<>();
    private StreamProfile lastProfile;
    private StreamProfile pendingRollback;
    private long stableSince;
    private long lowSince = -1;
    private long cooldownUntil;

    public void markStable(long now) {
        stableSince = now;
        lowSince = -1;
    }

    public void reset(StreamProfile profile) {
        lastProfile = profile;
        rollbacks.clear();
        cooldownUntil = 0;
        markStable(SystemClock.elapsedRealtime());
    }

    public boolean acceptProfile(StreamProfile profile, long now) {
        return now >= cooldownUntil;
    }

    public long getRemainingMs(StreamProfile profile, long now) {
        return Math.max(0, cooldownUntil - now);
    }

    /** A profile the app chose becomes the new baseline. */
    public void recordSuccess(StreamProfile profile, long now) {
        lastProfile = profile;
        rollbacks.clear();
        markStable(now);
    }

    public AdjustAction evaluate(double fps, long now) {
        if (now < cooldownUntil) {
            return AdjustAction.NONE;
        }
        if (fps < LOW_FPS) {
            if (lowSince < 0) {
                lowSince = now;
            }
            return now - lowSince >= LOW_FPS_MS ? AdjustAction.DEGRADE : AdjustAction.NONE;
        }
        if (lowSince >= 0) {
            markStable(now);
        }
        return !rollbacks.isEmpty() && now - stableSince >= STABLE_MS ? AdjustAction.ROLLBACK : AdjustAction.NONE;
    }

    public StreamProfile popRollbackProfile() {
        pendingRollback = rollbacks.poll();
        return pendingRollback;
    }

    public StreamProfile getLastProfile() {
        return lastProfile;
    }

    public void recordAdjustSuccess(StreamProfile profile, long now) {
        if (lastProfile != null) {
            rollbacks.push(lastProfile);
        }
        lastProfile = profile;
        cooldownUntil = now + COOLDOWN_MS;
        markStable(now);
    }

    public void markRollbackSucceeded(long now) {
        lastProfile = pendingRollback;
        cooldownUntil = now + COOLDOWN_MS;
        markStable(now);
    }

    public void markFailed(long now) {
        cooldownUntil = now + COOLDOWN_MS;
        lowSince = -1;
    }

    public void markRollbackFailed(long now) {
        if (pendingRollback != null) {
            rollbacks.push(pendingRollback);
        }
        cooldownUntil = now + COOLDOWN_MS;
        markStable(now);
    }
}
