/*
 * Opens PersonalInformationActivity, signed in with a fresh number, and follows each entry into
 * the screen it starts: password reset, nickname, phone rebinding, account deletion and avatar.
 * next builds whatever activity a screen recorded as started, since Robolectric does not launch
 * it. Where a code is needed, it is read from the backend after the test taps child 1 of the code
 * view. Wrong codes are chosen to differ from the real one, and the backend record is checked
 * unchanged before the right code is sent.
 */
package cn.galtator.cloudphone.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.blankj.utilcode.util.UriUtils
import com.britenia.baseview.FragmentContainerActivity
import com.galtator.R
import com.galtator.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import com.britenia.baseview.MessageAlertDialog

/** Personal information, as the Mine tab opens it, and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationActivityTest {
    private val backend = BackendStandIn.shared()
    /**
     * nanoTime % 9_000_000 keeps the number at eleven digits; for example, 123_456 gives "137" +
     * 10_123_456 = "13710123456".
     */
    private var phone = "137" + (10_000_000 + System.nanoTime() % 9_000_000)

    @Before
    fun setUp() {
        signIn(backend, phone)
    }

    private fun personal() = Robolectric.buildActivity(PersonalInformationActivity::class.java).setup().get()

    /**
     * Loads the recorded intent's class by name and sets it up; a class that is not a
     * FragmentActivity fails in asSubclass.
     */
    private fun next(from: android.app.Activity): FragmentActivity {
        val intent = shadowOf(from).nextStartedActivity
        val cls = Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun passwordResetNeedsTheCodeAndTwoEqualPasswordsThenIsStored() {
        val activity = personal()
        activity.mBinding.changePassword.performClick()
        val container = next(activity) as FragmentContainerActivity
        val form = container.supportFragmentManager.fragments.filterIsInstance<ResetPasswordFragment>().single().mBinding
        (form.verifyCode.getChildAt(1)).performClick()
        // Waits up to 3000 rounds of 10 ms for the code; once it arrives, the remaining rounds do
        // nothing.
        repeat(3000) { if (backend.smsCode(phone) == null) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        form.verifyCode.editText.setText(backend.smsCode(phone))
        form.newPassword.editText.setText("secret1")
        form.confirmPassword.editText.setText("secret2")
        form.saveBtn.performClick()
        // Mismatched passwords leave the password that signIn set.
        assertEquals("pw", backend.user(phone).password)
        form.confirmPassword.editText.setText("secret1")
        form.saveBtn.performClick()
        repeat(3000) { if (!container.isFinishing) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals("secret1", backend.user(phone).password)
        assertTrue(container.isFinishing)
    }

    @Test
    fun nicknameEmptyIsRefusedAndANewOneIsKept() {
        val activity = personal()
        activity.mBinding.nickname.performClick()
        val container = next(activity) as FragmentContainerActivity
        val name = container.findViewById<EditText>(R.id.et_nickname)
        name.setText("  ")
        container.findViewById<TextView>(R.id.tv_save).performClick()
        // A blank name is not saved; the nickname stays the default, "用户" followed by the last
        // four digits of the phone.
        assertEquals("用户" + phone.takeLast(4), UserManager.userInfo?.nickName)
        name.setText("小明")
        container.findViewById<TextView>(R.id.tv_save).performClick()
        assertEquals("小明", UserManager.userInfo?.nickName)
        assertTrue(container.isFinishing)
    }

    @Test
    fun rebindPhoneRefusesAWrongCodeThenRebindsOncePer30Days() {
        val activity = personal()
        activity.mBinding.clChangePhone.performClick()
        val step1 = next(activity) as ChangePhoneActivity
        step1.mBinding.svCode.getChildAt(1).performClick()
        waitFor { backend.smsCode(phone) != null }
        step1.mBinding.svCode.editText.setText(backend.smsCode(phone))
        step1.mBinding.tvNext.performClick()
        val step2 = next(step1) as ChangePhoneConfirmActivity
        // Keeps the last eight digits and swaps the prefix: 13710123456 → 13610123456.
        val newPhone = "136" + phone.drop(3)
        step2.mBinding.evPhone.setKeyword(newPhone)
        step2.mBinding.svCode.getChildAt(1).performClick()
        waitFor { backend.smsCode(newPhone) != null }
        step2.mBinding.svCode.editText.setText("000000".takeIf { it != backend.smsCode(newPhone) } ?: "111111")
        step2.mBinding.tvConfirm.performClick()
        waitFor { backend.lastRequest("/user/changeBindingMobile") != null }
        // Once the request has been answered, the wrong code must have left the user under the old
        // number.
        assertEquals(phone, backend.user(phone).phone)

        step2.mBinding.svCode.editText.setText(backend.smsCode(newPhone))
        step2.mBinding.tvConfirm.performClick()
        waitFor { UserManager.userInfo?.mobilePhone == newPhone }
        assertEquals(newPhone, backend.user(newPhone).phone)
        assertNull(backend.user(phone))
        // A freshly built screen shows the 30-day wait after a rebind.
        assertEquals("30天后可修改", personal().mBinding.tvChangePhoneInfo.text.toString())
    }

    @Test
    fun deleteAccountRefusesAWrongCodeThenDeletesAndOpensLogin() {
        val activity = personal()
        activity.mBinding.logout.performClick()
        val container = next(activity)
        val binding = com.galtator.databinding.FragmentDisableAccountBinding.bind(container.supportFragmentManager.fragments.single().requireView())
        binding.verifyCode.getChildAt(1).performClick()
        waitFor { backend.smsCode(phone) != null }
        val right = backend.smsCode(phone)!!
        // Each submit types the code, taps the delete button, and confirms the MessageAlertDialog
        // that opens.
        fun submit(code: String) {
            binding.verifyCode.editText.setText(code)
            binding.disableAccount.performClick()
            (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        }
        // Picks a code that differs from the real one.
        submit(if (right == "000000") "111111" else "000000")
        waitFor { backend.lastRequest("/user/logoutUser") != null }
        assertEquals(phone, backend.user(phone).phone)
        submit(right)
        waitFor { !UserManager.isLogin() }
        assertNull(backend.user(phone))
        // LoginActivity is started from the application, so it is read from the application's
        // shadow rather than the screen's.
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun aGalleryPictureBecomesTheAvatarShownOnTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val picture = File(app.filesDir, "picked.png")
        // A 64×64 PNG in filesDir is the picture returned as picked.
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = personal()
        activity.mBinding.personalInformation.performClick()
        // The selector takes a pick within 600 ms of boot time as a double click; a device is up longer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The sheet's first content child holds the options; every one of its children must be a
        // TextView for the cast below.
        val sheet = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.single { it.text == "从相册选择" }.performClick()
        var pick: Intent? = null
        waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.also { pick = it.intent } != null }
        assertEquals(Intent.ACTION_PICK, pick!!.action)
        // The pick result carries the file's URI as its data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(UriUtils.file2Uri(picture)))
        waitFor { UserManager.getCurrentUserInfo()?.userImg != null }
        assertTrue(UserManager.getCurrentUserInfo()!!.userImg!!.endsWith("picked.png"))
        val toast = ShadowToast.getLatestToast()
        // The toast text is read from its own view if it has one, otherwise from ShadowToast.
        assertEquals("头像已更新", toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast())
    }
}
