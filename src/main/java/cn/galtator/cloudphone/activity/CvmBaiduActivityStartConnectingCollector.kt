/*
 * Suspend extension that hands control straight to the activity's connecting().
 */
package cn.galtator.cloudphone.activity

internal suspend fun CvmBaiduActivity.onStartConnectingCollected() {
    connecting()
}
