/*
 * Immutable triple of int ids: definition, frameRateId and bitrateId. The constructor and copy
 * carry androidx IntRange hints, while copyDefault does not. Several getters return the same
 * stored id under different names, and equals and hashCode read all three fields.
 */
package com.belbelio.armcloudsdk.dto;

import androidx.annotation.IntRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoStreamProfileDto {
    private final int definition;
    private final int frameRateId;
    private final int bitrateId;

    /**
     * IntRange is an Android lint annotation, so ranges of 7 to 20, 1 to 9 and 1 to 15 are only
     * flagged at build time and are not enforced when the code runs.
     */
    public VideoStreamProfileDto(@IntRange(from = 7, to = 20) int definition, @IntRange(from = 1, to = 9) int frameRateId, @IntRange(from = 1, to = 15) int bitrateId) {
        this.definition = definition;
        this.frameRateId = frameRateId;
        this.bitrateId = bitrateId;
    }

    /**
     * Mask bits 1, 2 and 4 select definition, frameRateId and bitrateId. A set bit keeps dto's id
     * and a clear bit takes the argument, so mask 6 keeps dto's frame-rate and bitrate ids with a
     * new definition.
     */
    public static VideoStreamProfileDto copyDefault(VideoStreamProfileDto dto, int definition, int frameRateId, int bitrateId, int mask, Object o) {
        int newDefinition = (mask & 1) != 0 ? dto.definition : definition;
        int newFrameRateId = (mask & 2) != 0 ? dto.frameRateId : frameRateId;
        int newBitrateId = (mask & 4) != 0 ? dto.bitrateId : bitrateId;
        // Dereferences dto, so a null dto throws NullPointerException even when mask is 0.
        dto.getClass();
        return new VideoStreamProfileDto(newDefinition, newFrameRateId, newBitrateId);
    }

    public final int getFrameRateId() {
        return frameRateId;
    }

    public final int getBitrateId() {
        return bitrateId;
    }

    public final int getDefinition() {
        return definition;
    }

    public final int getFrameRateIdValue() {
        return frameRateId;
    }

    public final int getDefinitionValue() {
        return definition;
    }

    public final int getDefinitionId() {
        return definition;
    }

    /**
     * Returns the stored frameRateId unchanged, with no conversion to an actual rate.
     */
    public final int getFrameRate() {
        return frameRateId;
    }

    /**
     * Returns the stored bitrateId unchanged, the same as getBitrateId.
     */
    public final int getBitrate() {
        return bitrateId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoStreamProfileDto)) {
            return false;
        }
        VideoStreamProfileDto dto = (VideoStreamProfileDto) o;
        if (definition != dto.definition) {
            return false;
        }
        if (frameRateId != dto.frameRateId) {
            return false;
        }
        return bitrateId == dto.bitrateId;
    }

    public final @NotNull VideoStreamProfileDto copy(@IntRange(from = 7, to = 20) int definition, @IntRange(from = 1, to = 9) int frameRateId, @IntRange(from = 1, to = 15) int bitrateId) {
        return new VideoStreamProfileDto(definition, frameRateId, bitrateId);
    }

    public final int getBitrateIdValue() {
        return bitrateId;
    }

    @Override
    public int hashCode() {
        // Computes (definition * 31 + frameRateId) * 31 + bitrateId. For example, ids 10, 5 and 3
        // give (310 + 5) * 31 + 3 = 9768.
        int result = Integer.hashCode(definition) * 31;
        result = (result + Integer.hashCode(frameRateId)) * 31; result += Integer.hashCode(bitrateId);
        return result;
    }

    @Override
    public @NotNull String toString() {
        return "VideoStreamProfileDto(definition=" + definition + ", frameRateId=" + frameRateId + ", bitrateId=" + bitrateId + ")";
    }
}
