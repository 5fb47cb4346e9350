/*
 * Pairs each system button that can be sent to the cloud phone with its Android key code and a
 * display name. Callers read the code through getKeyCode and can walk all six buttons through
 * getEntries.
 */
package com.belbelio.armcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 系统按键输入
 */
public enum SystemKeyStrokeEnum {
    /**
     * The codes follow Android KeyEvent: 4 is KEYCODE_BACK, 3 KEYCODE_HOME, 187
     * KEYCODE_APP_SWITCH, 82 KEYCODE_MENU, and 24 and 25 are the volume up and down keys.
     */
    BACK(4, "返回"),
    HOME(3, "主页"),
    JOB(187, "任务栏"),
    MENU(82, "菜单"),
    VOLUME_ADD(24, "音量增加"),
    VOLUME_LESS(25, "音量减少");
    ;

    /**
     * Built after all constants exist, so values() is already filled; getEntries hands out this
     * one read-only list instead of the fresh array that values() returns per call.
     */
    private static final EnumEntries<SystemKeyStrokeEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * android按键值
     */
    private final int keyCode;

    /**
     * 按键名称
     */
    @NotNull
    private final String keyName;

    SystemKeyStrokeEnum(int keyCode, @NotNull String keyName) {
        this.keyCode = keyCode;
        this.keyName = keyName;
    }

    @NotNull
    public static EnumEntries<SystemKeyStrokeEnum> getEntries() {
        return $ENTRIES;
    }

    public final int getKeyCode() {
        return keyCode;
    }

    @NotNull
    public final String getKeyName() {
        return keyName;
    }
}
