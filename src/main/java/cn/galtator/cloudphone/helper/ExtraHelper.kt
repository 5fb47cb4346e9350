package cn.galtator.cloudphone.helper

import android.app.Activity

/** The screen's argument, put in its intent under "_extra_" (Parcelable or Serializable). */
@Suppress("DEPRECATION")
inline fun <reified T> Activity.getExtra(): T? = intent?.extras?.get("_extra_") as? T
