// Stand-in for XPopup's PopupAnimator (the popup library is not served on Maven Central): the type
// callers pass to Builder.customAnimator; the stand-in shows popups without animation.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    public View targetView;

    public PopupAnimator(View target) {
        this.targetView = target;
    }

    public abstract void animateShow();

    public abstract void animateDismiss();
}
