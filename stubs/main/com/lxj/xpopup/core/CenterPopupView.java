// Stand-in for XPopup's CenterPopupView (the popup library is not served on Maven Central): the
// content sits in the middle of the screen over a dim shade.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
