package cn.galtator.cloudphone.push

import androidx.annotation.Keep

/**
 * @Description: JPush安装包消息
 */
@Keep
data class AppInstall(
    val appName: String?,
    val pkgName: String?,
    val iconUrl: String?,
    val apkUrl: String,
)
