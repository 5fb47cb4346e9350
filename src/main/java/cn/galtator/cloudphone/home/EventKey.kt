package cn.galtator.cloudphone.home

/** Event-bus actions posted by the home tab. */
object EventKey {
    const val REFRESH_NOTIFICATION = "REFRESH_NOTIFICATION"
}
