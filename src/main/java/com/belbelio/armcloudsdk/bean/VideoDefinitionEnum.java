/*
 * Lists four video quality presets. Each one carries a display name, a definition value, a frame
 * rate and a bitrate, read through getters or walked through an entry list built once at class
 * load.
 */
package com.belbelio.armcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 视频清晰度
 */
public enum VideoDefinitionEnum {
    /**
     * 蓝光
     */
    DEFINITION_B("蓝光", 17,3, 3),
    /**
     * 超清
     */
    DEFINITION_S("超清", 15, 3, 3),
    /**
     * 高清
     */
    DEFINITION_H("高清", 12, 3, 3),
    /**
     * 标清
     */
    DEFINITION_L("标清", 11, 3, 3),
    /**
     * Ends the constant list; the trailing comma before it lets a new preset go on its own line
     * without touching the previous one.
     */
    ;

    /**
     * Initialised after the four constants, so values() is complete here; getEntries returns this
     * same list on every call.
     */
    private static final EnumEntries<VideoDefinitionEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * 视频清晰度名称
     */
    @NotNull
    private final String definitionName;

    /**
     * 清晰度
     */
    private final int definition;
    /**
     * 帧率
     */
    private final int frameRate;
    /**
     * 码率
     */
    private final int bitrate;

    /**
     * Argument order is name, definition, frame rate, bitrate. Every shown preset passes 3 for
     * both of the last two, so only the name and the definition value tell the presets apart.
     */
    VideoDefinitionEnum(@NotNull String definitionName, int definition, int frameRate, int bitrate) {
        this.definitionName = definitionName;
        this.definition = definition;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    @NotNull
    public static EnumEntries<VideoDefinitionEnum> getEntries() {
        return $ENTRIES;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final int getDefinition() {
        return definition;
    }

    @NotNull
    public final String getDefinitionName() {
        return definitionName;
    }

    public final int getFrameRate() {
        return frameRate;
    }
}
