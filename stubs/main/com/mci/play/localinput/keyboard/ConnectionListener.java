// Stand-in for the Baidu-type cloud player SDK's local-input listener: what the local input method
// types into the player's edit box goes to the cloud device through this.
package com.mci.play.localinput.keyboard;

public interface ConnectionListener {
    void commitText(CharSequence text, int newCursorPosition);

    void sendKeyEvent(int keyCode);
}
