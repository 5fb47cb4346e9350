package cn.galtator.cloudphone.service.vo

/**
 * An activity popup: how often it may show ([frequency], a [FREQUENCY] value) and what it shows.
 * [mmkvKey] is where the time it last showed is kept.
 */
data class ActivityResp(
    var id: Int? = null,
    var frequency: Int? = null,
    var imageUrl: String? = null,
    var targetUrl: String? = null,
) {
    val mmkvKey: String
        get() = "activity_popup_$id"

    enum class FREQUENCY(val value: Int) {
        EVERY_TIME(1),
        ONLY_ONE(2),
        EVERY_DAY(3),
    }
}
