// Stand-in for the vendor streaming SDK's input modes (1: type with the phone's own keyboard).
package com.smart.sdk;

public enum InputMode {
    UseRealityKeyboard(1);

    private final int value;

    InputMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
