// Stand-in for XPopup's OnInputConfirmListener (the popup library is not served on Maven Central).
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
