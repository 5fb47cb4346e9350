/*
 * Shows the balance in a single TextView built in code, with no layout file. The text is read once
 * in onCreate and is not refreshed.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtator.R
import com.galtator.user.UserManager

/** The user's cloud-bean balance. */
class MyBeansActivity : AppCompatActivity() {
    companion object {
        fun startMyBeansActivity(context: Context) {
            context.startActivity(Intent(context, MyBeansActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // If there is no user or no balance, "-" is placed in the formatted string.
            text = getString(R.string.balance2, UserManager.getUserInfo()?.accountBalance?.toString() ?: "-")
        })
    }
}
