/*
 * Finishes the activity, then reports onConnectFailed to renderState with this activity.
 */
package cn.galtator.cloudphone.activity

internal fun CvmBaiduActivity.onStartConnectingError() {
    finish()
    renderState.onConnectFailed(this)
}
