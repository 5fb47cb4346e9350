// Stand-in for XPopup's BubbleAttachPopupView (the popup library is not served on Maven Central): an
// attached popup drawn on a rounded bubble of the set colour, with a shadow margin and an arrow
// allowance of the set sizes.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

public class BubbleAttachPopupView extends AttachPopupView {
    private int bubbleBgColor = Color.WHITE;
    private int shadowSize;
    private int shadowColor = Color.TRANSPARENT;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowRadius;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubbleBgColor = color;
        applyBubble();
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        shadowSize = size;
        applyBubble();
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowColor(int color) {
        shadowColor = color;
        applyBubble();
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        applyBubble();
        return this;
    }

    public BubbleAttachPopupView setArrowRadius(int radius) {
        arrowRadius = radius;
        applyBubble();
        return this;
    }

    private void applyBubble() {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(bubbleBgColor);
        bubble.setCornerRadius(Math.max(arrowRadius, shadowSize) * 2f);
        if (shadowSize > 0) bubble.setStroke(shadowSize, shadowColor);
        popupContentView.setBackground(bubble);
        popupContentView.setPadding(shadowSize, shadowSize + arrowHeight, shadowSize, shadowSize);
    }
}
