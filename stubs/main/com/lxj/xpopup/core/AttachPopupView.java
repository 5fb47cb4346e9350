// Stand-in for XPopup's AttachPopupView (the popup library is not served on Maven Central): the
// content is placed just below the Builder's atView (above it when there is no room below), moved
// by offsetX/offsetY, over a clear layer.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getShadowColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void placeContent() {
        super.placeContent();
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        popupContentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = popupContentView.getMeasuredHeight();
        int below = at[1] + anchor.getHeight();
        boolean fitsBelow = below + height <= screenHeight || at[1] < height;
        LayoutParams lp = (LayoutParams) popupContentView.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = Math.max(0, at[0] + popupInfo.offsetX);
        lp.topMargin = Math.max(0, (fitsBelow ? below : at[1] - height) + popupInfo.offsetY);
        popupContentView.setLayoutParams(lp);
    }
}
