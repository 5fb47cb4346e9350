/*
 * Immutable pair of flags, isFront and isOpen. Instances change only through new values from the
 * constructor, copy or copyDefault, and equality and hashing both read the two flags.
 */
package com.belbelio.armcloudsdk.dto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaControlDto {
    private final boolean isFront;
    private final boolean isOpen;

    public MediaControlDto(boolean isFront, boolean isOpen) {
        this.isFront = isFront;
        this.isOpen = isOpen;
    }

    /**
     * A set mask bit keeps dto's flag and a clear bit takes the argument: bit 1 is for isFront and
     * bit 2 for isOpen. For example, mask 3 copies dto unchanged.
     */
    public static MediaControlDto copyDefault(MediaControlDto dto, boolean isFront, boolean isOpen, int mask, Object o) {
        boolean newIsFront = (mask & 1) != 0 ? dto.isFront : isFront;
        boolean newIsOpen = (mask & 2) != 0 ? dto.isOpen : isOpen;
        // Dereferences dto, so a null dto throws NullPointerException even when mask is 0.
        dto.getClass();
        return new MediaControlDto(newIsFront, newIsOpen);
    }

    public final boolean isOpen() {
        return isOpen;
    }

    public final boolean isFront() {
        return isFront;
    }

    public final @NotNull MediaControlDto copy(boolean isFront, boolean isOpen) {
        return new MediaControlDto(isFront, isOpen);
    }

    public final boolean isFrontValue() {
        return isFront;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaControlDto)) {
            return false;
        }
        MediaControlDto dto = (MediaControlDto) o;
        if (isFront != dto.isFront) {
            return false;
        }
        return isOpen == dto.isOpen;
    }

    public final boolean isOpenValue() {
        return isOpen;
    }

    @Override
    public int hashCode() {
        // isFront weighs 31 and isOpen weighs 1, so the four flag states hash to 0, 1, 31 and 32
        // and never collide.
        int isFront = this.isFront ? 1 : 0;
        int isOpen = this.isOpen ? 1 : 0;
        return ((isFront != 0 ? 1 : isFront) * 31) +
                (isOpen == 0 ? isOpen : 1);
    }

    @Override
    public @NotNull String toString() {
        return "MediaControlDto(isFront=" + isFront + ", isOpen=" + isOpen + ")";
    }
}
