// Stand-in for XXPermissions' OnPermissionCallback (the library is not served on Maven Central).
// onGranted gets the permissions granted (allGranted when none was refused); onDenied gets those
// refused, with doNotAskAgain when Android will no longer show its prompt for them.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
