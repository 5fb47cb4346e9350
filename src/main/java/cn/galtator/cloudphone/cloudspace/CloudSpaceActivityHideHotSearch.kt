/*
 * Hides the hot-search recommendation label by setting it to GONE.
 */
package cn.galtator.cloudphone.cloudspace

import android.view.View

private suspend fun CloudSpaceActivity.hideHotSearch() {
    mBinding.tvRecommend.visibility = View.GONE
}
