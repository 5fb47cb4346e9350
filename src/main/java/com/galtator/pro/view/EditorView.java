/*
 * Wraps one AppCompatEditText in a FrameLayout so the input box can be set up from XML attributes
 * read in the constructor. The constructor strips the edit text's background and padding, copies
 * each attribute that is present and adds the edit text to fill the frame. Callers then reach the
 * text through getKeyword and setKeyword, or the inner widget through getEditText.
 */
package com.galtator.pro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.galtator.R;

/**
 * An input box: a borderless EditText filling the view, styled from the EditorView attributes
 * (hint, text size and colours, gravity, max length/lines, input type, IME options).
 */
public class EditorView extends FrameLayout {
    private final AppCompatEditText editText;

    public EditorView(@NonNull Context context) {
        this(context, null);
    }

    public EditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new AppCompatEditText(context);
        editText.setBackground(null);
        editText.setPadding(0, 0, 0, 0);
        // The TypedArray is recycled in finally, so it is released even if one of the setters
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditorView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.EditorView_android_textSize)) {
                // getDimensionPixelSize has already converted the value to pixels, so the size is
                // set in px units; 14sp at a scale of 2 gives 28, which stays 28px rather than
                // being scaled again.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimensionPixelSize(R.styleable.EditorView_android_textSize, 0));
            }
            if (a.hasValue(R.styleable.EditorView_android_textColor)) {
                editText.setTextColor(a.getColorStateList(R.styleable.EditorView_android_textColor));
            }
            if (a.hasValue(R.styleable.EditorView_android_textColorHint)) {
                editText.setHintTextColor(a.getColorStateList(R.styleable.EditorView_android_textColorHint));
            }
            if (a.hasValue(R.styleable.EditorView_android_gravity)) {
                editText.setGravity(a.getInt(R.styleable.EditorView_android_gravity, 0));
            }
            editText.setHint(a.getText(R.styleable.EditorView_android_hint));
            // Without a maxLines attribute the box defaults to one line and is also made
            // single-line, so the text runs on one line.
            int maxLines = a.getInt(R.styleable.EditorView_android_maxLines, 1);
            editText.setMaxLines(maxLines);
            if (maxLines == 1) {
                editText.setSingleLine(true);
            }
            // -1 marks an absent maxLength; 0 or more installs a LengthFilter, which replaces any
            // filters already set, so a maxLength of 20 stops typing or pasting past 20
            // characters.
            int maxLength = a.getInt(R.styleable.EditorView_android_maxLength, -1);
            if (maxLength >= 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (a.hasValue(R.styleable.EditorView_android_inputType)) {
                editText.setInputType(a.getInt(R.styleable.EditorView_android_inputType, 0));
            }
            if (a.hasValue(R.styleable.EditorView_android_imeOptions)) {
                editText.setImeOptions(a.getInt(R.styleable.EditorView_android_imeOptions, 0));
            }
        } finally {
            a.recycle();
        }
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @NonNull
    public EditText getEditText() {
        return editText;
    }

    /** The text typed so far. */
    @NonNull
    public String getKeyword() {
        // Returns an empty string rather than null, so callers need no null check.
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /** Replaces the text (null clears it) and puts the cursor at its end. */
    public void setKeyword(@Nullable String keyword) {
        editText.setText(keyword);
        // Moving the cursor to length puts it after the last character: setting "abc" leaves it at
        // 3, and null gives an empty text and position 0.
        editText.setSelection(editText.length());
    }
}
