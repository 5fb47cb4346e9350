package cn.galtator.cloudphone.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtator.pro.view.EditorView;

/**
 * A one-line text input box (phone numbers, activation codes, dialog input): the EditorView box
 * whose typed text callers read back as {@link #getInputText()}.
 */
public class TextInputView extends EditorView {

    public TextInputView(@NonNull Context context) {
        this(context, null);
    }

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text typed so far ("" when empty). */
    @NonNull
    public String getInputText() {
        return getKeyword();
    }
}
