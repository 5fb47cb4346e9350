// Stand-in for the vendor streaming SDK's video view: a FrameLayout the player renders into (the
// stand-in draws nothing), with a hidden input box whose text and keys go to the listener, and the
// SDK's bottom bar, whose visibility it keeps.
package com.smart.play.api;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class SdkView extends FrameLayout {
    public interface EditTextChangeListener {
        void onKeyChange(int keyCode, int action);

        void onTextChange(String text);
    }

    private final EditText inputView;
    private EditTextChangeListener editTextChangeListener;
    private int bottomBarVisibility = View.GONE;

    public SdkView(Context context) {
        this(context, null);
    }

    public SdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inputView = new EditText(context);
        inputView.setVisibility(View.GONE);
        addView(inputView, new LayoutParams(1, 1));
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && editTextChangeListener != null) {
                    String text = s.toString();
                    s.clear();
                    editTextChangeListener.onTextChange(text);
                }
            }
        });
        inputView.setOnKeyListener((v, keyCode, event) -> {
            if (editTextChangeListener == null) {
                return false;
            }
            editTextChangeListener.onKeyChange(keyCode, event.getAction());
            return true;
        });
    }

    public View getInputView() {
        return inputView;
    }

    public EditTextChangeListener getEditTextChangeListener() {
        return editTextChangeListener;
    }

    public void setEditTextChangeListener(EditTextChangeListener listener) {
        editTextChangeListener = listener;
    }

    public int getBottomBarVisibility() {
        return bottomBarVisibility;
    }

    /** Returns the video area's width and height after the change (the view's size here). */
    public int[] setBottomBarVisibility(int visibility) {
        bottomBarVisibility = visibility;
        return new int[]{getWidth(), getHeight()};
    }
}
