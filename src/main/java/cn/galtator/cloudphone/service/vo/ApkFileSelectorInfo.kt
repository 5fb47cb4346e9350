package cn.galtator.cloudphone.service.vo

import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable

/**
 * An APK that can be picked for upload: an installed app's package file or an APK found on the
 * phone, shown with its app icon.
 */
class ApkFileSelectorInfo(filePath: String, val icon: Drawable?) : GlideSupportSelectableItemInfo(filePath) {
    /** The installed app's package name. */
    var pageName: String? = null

    /** The package's application info, for an APK file not installed. */
    var applicationInfo: ApplicationInfo? = null

    override fun getGlideLoadableSource(): Any = icon ?: super.getGlideLoadableSource()
}
