// Stand-in for XPopup's BottomPopupView (the popup library is not served on Maven Central): the
// content spans the screen's width at its bottom edge over a dim shade.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    protected int getDefaultContentWidth() {
        return LayoutParams.MATCH_PARENT;
    }
}
