package com.galtator.utils

import android.content.res.Resources

/** dp to px on the system density, unrounded. */
fun Int.getDp(): Float = this * Resources.getSystem().displayMetrics.density
