/*
 * A FrameLayout that draws a progress drawable under a centred column made of a title and a
 * subtitle. The look for each status code comes from the statusList table. setProgressStatusList
 * and setButtonStatus both reapply the look for the current code through applyStatus. setProgress
 * stores a value, and applyLevel turns that value into the drawable's level. Because applyStatus
 * ends with applyLevel, a new progress drawable starts at the progress already stored.
 */
package com.galtator.pro.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A button that fills with progress. Its look per status code comes from a table of
 * ProgressStatus (text colour, subtitle colour, background, progress drawable); the progress
 * drawable is drawn behind the centred title and subtitle with level = progress (0-100) * 100.
 */
public class ProgressButton extends FrameLayout {

    /** The look of one status. */
    public static class ProgressStatus {
        /**
         * A null text colour keeps the title's current colour, because applyStatus skips it. A
         * null background or progress drawable clears that background instead.
         */
        final ColorStateList textColor;
        final ColorStateList subtitleColor;
        final Drawable background;
        final Drawable progressDrawable;

        public ProgressStatus(ColorStateList textColor, ColorStateList subtitleColor,
                              @Nullable Drawable background, @Nullable Drawable progressDrawable) {
            this.textColor = textColor;
            this.subtitleColor = subtitleColor;
            this.background = background;
            this.progressDrawable = progressDrawable;
        }
    }

    /**
     * This view is added first, so it draws beneath the texts. Its background is the progress
     * drawable, and applyLevel reads it back from there.
     */
    private final View progressView;
    private final TextView tvProgressStatus;
    private final TextView tvSubtitle;
    /**
     * Keys are status codes. setProgressStatusList copies the entries into this map, so later
     * edits to the caller's map are not seen.
     */
    private final Map<Integer, ProgressStatus> statusList = new HashMap<>();
    /**
     * This starts at 0, so a table set before any setButtonStatus is looked up under code 0.
     */
    private int buttonStatus;
    private float progress;

    public ProgressButton(@NonNull Context context) {
        this(context, null);
    }

    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressView = new View(context);
        addView(progressView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        tvProgressStatus = new AppCompatTextView(context);
        tvProgressStatus.setGravity(Gravity.CENTER);
        tvSubtitle = new AppCompatTextView(context);
        tvSubtitle.setGravity(Gravity.CENTER);
        tvSubtitle.setVisibility(GONE);
        texts.addView(tvProgressStatus);
        texts.addView(tvSubtitle);
        addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @NonNull
    public TextView getTvProgressStatus() {
        return tvProgressStatus;
    }

    @NonNull
    public TextView getTvSubtitle() {
        return tvSubtitle;
    }

    /**
     * The old table is cleared before the new one is copied in, so codes missing from the new map
     * no longer match anything.
     */
    public void setProgressStatusList(@NonNull Map<Integer, ProgressStatus> list) {
        statusList.clear();
        statusList.putAll(list);
        applyStatus();
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    /** Switches to status and applies its look from the table (an unknown code keeps the look). */
    public void setButtonStatus(int status) {
        buttonStatus = status;
        applyStatus();
    }

    public int getCurrentStatus() {
        return buttonStatus;
    }

    public void setProgress(float progress) {
        setProgress(progress, true);
    }

    /** progress in 0..100 (larger is capped); changed false only stores it without redrawing. */
    public void setProgress(float progress, boolean changed) {
        // Only the top is capped here, so 150 becomes 100. A negative value is stored as given and
        // drawn as level 0 by applyLevel.
        this.progress = Math.min(progress, 100f);
        // With changed false, the value is drawn at the next applyLevel, which comes from
        // setProgress(…, true) or from a status change that matches the table.
        if (changed) {
            applyLevel();
        }
    }

    public int getProgressVisibility() {
        return progressView.getVisibility();
    }

    public void setProgressVisibility(int visibility) {
        progressView.setVisibility(visibility);
    }

    public CharSequence getText() {
        return tvProgressStatus.getText();
    }

    public void setText(CharSequence text) {
        tvProgressStatus.setText(text);
    }

    @Nullable
    public CharSequence getSubtitle() {
        return tvSubtitle.getText();
    }

    /** Empty or null hides the subtitle line. */
    public void setSubtitle(@Nullable CharSequence subtitle) {
        tvSubtitle.setText(subtitle);
        // Visibility follows the text, so an empty subtitle leaves no blank line under the title.
        tvSubtitle.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
    }

    private void applyStatus() {
        // An unknown code returns null. The method then returns early, so the colours, backgrounds
        // and level all stay as they were.
        ProgressStatus status = statusList.get(buttonStatus);
        if (status == null) {
            return;
        }
        if (status.textColor != null) {
            tvProgressStatus.setTextColor(status.textColor);
        }
        if (status.subtitleColor != null) {
            tvSubtitle.setTextColor(status.subtitleColor);
        }
        setBackground(status.background);
        // Replacing the drawable resets nothing here, so the next line sets the stored level on
        // the new drawable.
        progressView.setBackground(status.progressDrawable);
        applyLevel();
    }

    private void applyLevel() {
        Drawable drawable = progressView.getBackground();
        if (drawable != null) {
            // The level runs from 0 to 10000 and the cast truncates. For example, 33.337 × 100 =
            // 3333.7 becomes level 3333.
            drawable.setLevel((int) (Math.max(progress, 0f) * 100));
        }
    }
}
