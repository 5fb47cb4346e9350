// Stand-in for XPopup's InputConfirmPopupView (the popup library is not served on Maven Central): a
// centred card with a title, a text field and cancel/confirm buttons; confirm hands the text to the
// listener and dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Builds a white card in code on each onCreate, with 16 dp padding and half that as its corner
 * radius. It holds a title, a field filled with content only when content is non-null, and
 * equal-width cancel and confirm buttons. The card is 0.8 of the screen width, so 864 px on a 1080
 * px display.
 */
public class InputConfirmPopupView extends CenterPopupView {
    private final CharSequence title;
    private final CharSequence content;
    private final OnInputConfirmListener listener;
    private EditText editText;

    public InputConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                                 OnInputConfirmListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context ctx = getContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        card.setBackground(bg);
        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        card.addView(titleView);
        editText = new EditText(ctx);
        if (content != null) editText.setText(content);
        card.addView(editText);
        LinearLayout buttons = new LinearLayout(ctx);
        Button cancel = new Button(ctx);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(ctx);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm(editText.getText().toString());
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        card.addView(buttons);
        popupContentView.addView(card, new LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.8f),
                LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
