// Stand-in for XPopup's FullScreenPopupView (the popup library is not served on Maven Central): the
// content fills the whole screen.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getDefaultContentWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDefaultContentHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getShadowColor() {
        return Color.TRANSPARENT;
    }
}
