// Stand-in for the Baidu-type cloud player SDK's hidden edit box: while local input is active the
// player view holds it focused, so the local input method types into it; its input connection (one
// per box, made once) passes what is typed to the listener the player view gave it.
package com.mci.play.localinput;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.mci.play.localinput.keyboard.ConnectionListener;
import com.mci.play.localinput.keyboard.InputConnectionHelper;

public class DeviceInputEditText extends EditText {
    private final ConnectionListener listener;
    private InputConnectionHelper helper;

    public DeviceInputEditText(Context context, ConnectionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (helper == null) helper = new InputConnectionHelper(super.onCreateInputConnection(outAttrs), listener);
        return helper;
    }
}
