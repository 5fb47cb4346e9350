// Stand-in for the Baidu-type cloud player SDK's video view: a plain frame the player would draw in.
// With local input active it holds a focused DeviceInputEditText; what is typed there is kept in
// committedText / sentKeyCodes (what the player would send to the device).
package com.baidu.armvm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mci.play.localinput.DeviceInputEditText;
import com.mci.play.localinput.keyboard.ConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class SdkView extends FrameLayout {
    public final List<CharSequence> committedText = new ArrayList<>();
    public final List<Integer> sentKeyCodes = new ArrayList<>();
    private DeviceInputEditText inputBox;

    public SdkView(Context context) {
        super(context);
    }

    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalInputActive(boolean active) {
        if (active) {
            if (inputBox == null) {
                inputBox = new DeviceInputEditText(getContext(), new ConnectionListener() {
                    @Override
                    public void commitText(CharSequence text, int newCursorPosition) {
                        committedText.add(text);
                    }

                    @Override
                    public void sendKeyEvent(int keyCode) {
                        sentKeyCodes.add(keyCode);
                    }
                });
                addView(inputBox, new LayoutParams(1, 1));
            }
            inputBox.requestFocus();
        } else if (inputBox != null) {
            removeView(inputBox);
            inputBox = null;
        }
    }
}
