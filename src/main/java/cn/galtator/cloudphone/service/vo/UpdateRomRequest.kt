package cn.galtator.cloudphone.service.vo

/** Upgrades the system image of the devices [padCodes] to [imageId]. */
data class UpdateRomRequest(
    val padCodes: List<String?>? = null,
    val imageId: String? = null,
)
