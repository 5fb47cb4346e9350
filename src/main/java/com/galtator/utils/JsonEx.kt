package com.galtator.utils

import com.google.gson.Gson

private val gson by lazy { Gson() }

/** The value as JSON ("null" for null). */
fun Any?.toJson(): String = gson.toJson(this)
