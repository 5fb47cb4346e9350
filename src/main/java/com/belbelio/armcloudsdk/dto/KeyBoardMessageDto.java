/*
 * Immutable value holding an open flag and an int imeOptions value. New values come only from the
 * constructor, copy or copyDefault, and equals, hashCode and toString all read both fields, so
 * instances with the same pair compare equal and hash alike.
 */
package com.belbelio.armcloudsdk.dto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeyBoardMessageDto {
    private final boolean isOpen;
    private final int imeOptions;

    public KeyBoardMessageDto(boolean isOpen, int imeOptions) {
        this.isOpen = isOpen;
        this.imeOptions = imeOptions;
    }

    /**
     * Each mask bit picks where a field comes from: a set bit keeps dto's field and a clear bit
     * takes the argument. For example, mask 2 with isOpen true gives an open instance that keeps
     * dto's imeOptions.
     */
    public static KeyBoardMessageDto copyDefault(KeyBoardMessageDto dto, boolean isOpen, int imeOptions, int mask, Object o) {
        boolean newIsOpen = (mask & 1) != 0 ? dto.isOpen : isOpen;
        int newImeOptions = (mask & 2) != 0 ? dto.imeOptions : imeOptions;
        // Dereferences dto, so a null dto throws NullPointerException even when mask is 0 and no
        // field of dto was read.
        dto.getClass();
        return new KeyBoardMessageDto(newIsOpen, newImeOptions);
    }

    public final int getImeOptions() {
        return imeOptions;
    }

    public final int getImeOptionsValue() {
        return imeOptions;
    }

    public final @NotNull KeyBoardMessageDto copy(boolean isOpen, int imeOptions) {
        return new KeyBoardMessageDto(isOpen, imeOptions);
    }

    public final boolean isOpen() {
        return isOpen;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyBoardMessageDto)) {
            return false;
        }
        KeyBoardMessageDto dto = (KeyBoardMessageDto) o;
        if (isOpen != dto.isOpen) {
            return false;
        }
        return imeOptions == dto.imeOptions;
    }

    public final boolean isOpenValue() {
        return isOpen;
    }

    @Override
    public int hashCode() {
        // The flag counts as 1 or 0 and is weighted by 31 before imeOptions is added, so open with
        // imeOptions 6 hashes to 31 + 6 = 37.
        int isOpen = this.isOpen ? 1 : 0;
        return Integer.hashCode(imeOptions) +
                ((isOpen != 0 ? 1 : isOpen) * 31);
    }

    @Override
    public @NotNull String toString() {
        return "KeyBoardMessageDto(isOpen=" + isOpen + ", imeOptions=" + imeOptions + ")";
    }
}
