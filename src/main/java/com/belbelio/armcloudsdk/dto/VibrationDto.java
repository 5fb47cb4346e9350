/*
 * Immutable value holding an open flag and a long duration named milliSeconds. New instances come
 * only from the constructor, copy or copyDefault, and equals and hashCode both read the two
 * fields.
 */
package com.belbelio.armcloudsdk.dto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VibrationDto {
    private final boolean isOpen;
    private final long milliSeconds;

    public VibrationDto(boolean isOpen, long milliSeconds) {
        this.isOpen = isOpen;
        this.milliSeconds = milliSeconds;
    }

    /**
     * A set mask bit keeps dto's field and a clear bit takes the argument: bit 1 is for isOpen and
     * bit 2 for milliSeconds. For example, mask 1 keeps dto's flag and uses the given duration.
     */
    public static VibrationDto copyDefault(VibrationDto dto, boolean isOpen, long milliSeconds, int mask, Object o) {
        boolean newIsOpen = (mask & 1) != 0 ? dto.isOpen : isOpen;
        long newMilliSeconds = (mask & 2) != 0 ? dto.milliSeconds : milliSeconds;
        // Dereferences dto, so a null dto throws NullPointerException even when mask is 0.
        dto.getClass();
        return new VibrationDto(newIsOpen, newMilliSeconds);
    }

    public final long getMilliSeconds() {
        return milliSeconds;
    }

    public final long getMilliSecondsValue() {
        return milliSeconds;
    }

    public final @NotNull VibrationDto copy(boolean isOpen, long milliSeconds) {
        return new VibrationDto(isOpen, milliSeconds);
    }

    public final boolean isOpen() {
        return isOpen;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VibrationDto)) {
            return false;
        }
        VibrationDto dto = (VibrationDto) o;
        if (isOpen != dto.isOpen) {
            return false;
        }
        return milliSeconds == dto.milliSeconds;
    }

    public final boolean isOpenValue() {
        return isOpen;
    }

    @Override
    public int hashCode() {
        int isOpen = this.isOpen ? 1 : 0;
        // Long.hashCode folds the 64-bit duration into an int, and the open flag adds 31, so open
        // with 500 ms hashes to 500 + 31 = 531.
        return Long.hashCode(milliSeconds) + ((isOpen != 0 ? 1 : isOpen) * 31);
    }

    @Override
    public @NotNull String toString() {
        return "VibrationDto(isOpen=" + isOpen + ", milliSeconds=" + milliSeconds + ")";
    }
}
