package cn.galtator.cloudphone.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import java.io.Serializable

/** The screen's argument, put in its intent under "_extra_" (Parcelable or Serializable). */
@Suppress("DEPRECATION")
inline fun <reified T> Activity.getExtra(): T? = intent?.extras?.get("_extra_") as? T

/**
 * Registers a launcher that starts [clazz] with its input under "_extra_"; [callback] gets the
 * screen's result code and the "_extra_" it set on its result (null when it set none).
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <I, O> ComponentActivity.registerResult(
    clazz: Class<out Activity>,
    callback: (Int, O) -> Unit
): ActivityResultLauncher<I> = registerForActivityResult(object : ActivityResultContract<I, Pair<Int, O>>() {
    override fun createIntent(context: Context, input: I): Intent = Intent(context, clazz).apply {
        when (input) {
            is Parcelable -> putExtra("_extra_", input)
            is Serializable -> putExtra("_extra_", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, O> =
        resultCode to (intent?.extras?.get("_extra_") as O)
}) { callback(it.first, it.second) }

/** Ends the screen with RESULT_OK and [result] under "_extra_" for [registerResult]'s callback. */
fun Activity.finishWithResult(result: Serializable?) {
    setResult(Activity.RESULT_OK, Intent().putExtra("_extra_", result))
    finish()
}
