/*
 * Feeds the banner library's image adapter with activity banners, loading each banner's image URL
 * through Glide.
 */
package cn.galtator.cloudphone.mine.adapter

import cn.galtator.cloudphone.service.vo.GetActivityBannerResp
import com.galtator.utils.GlideUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** The home banner: one image per activity banner. */
class ImageAdapter(list: List<GetActivityBannerResp?>?) : BannerImageAdapter<GetActivityBannerResp>(list?.filterNotNull()) {
    override fun onBindView(holder: BannerImageHolder, data: GetActivityBannerResp, position: Int, size: Int) {
        GlideUtils.load(holder.imageView, data.bannerUrl)
    }
}
