// Stand-in for the Baidu-type cloud player SDK's input connection: wraps the edit box's own
// connection and hands committed text and key presses to its ConnectionListener (the cloud device)
// instead of the local box; with no listener set, the local box gets them.
package com.mci.play.localinput.keyboard;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class InputConnectionHelper extends InputConnectionWrapper {
    private ConnectionListener connectionListener;

    public InputConnectionHelper(InputConnection target, ConnectionListener listener) {
        super(target, true);
        connectionListener = listener;
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (connectionListener == null) return super.commitText(text, newCursorPosition);
        connectionListener.commitText(text, newCursorPosition);
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (connectionListener == null) return super.sendKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) connectionListener.sendKeyEvent(event.getKeyCode());
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (connectionListener == null) return super.deleteSurroundingText(beforeLength, afterLength);
        for (int i = 0; i < beforeLength; i++) connectionListener.sendKeyEvent(KeyEvent.KEYCODE_DEL);
        return true;
    }
}
