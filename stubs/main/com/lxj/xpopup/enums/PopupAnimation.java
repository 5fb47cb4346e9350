// Stand-in for XPopup's PopupAnimation (the popup library is not served on Maven Central). The
// stand-in shows popups without animation; the value is kept for callers that pass it.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScrollAlphaFromTop,
    ScrollAlphaFromBottom,
    TranslateFromBottom,
    TranslateFromTop,
    NoAnimation
}
