/*
 * Opens PermissionManagerActivity with the camera flag set but the camera not granted, and with
 * the microphone granted. The screen clears the camera flag and switch on start. The microphone
 * switch stores true once the looper idles. The vibrator switch, with no Android permission behind
 * it, stores its state in KVPool.vibratorPermission.
 */
package cn.galtator.cloudphone.mine

import android.Manifest
import cn.galtator.cloudphone.helper.KVPool
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Permissions, as Settings opens it: Android permissions behind switches, and plain flags. */
@RunWith(RobolectricTestRunner::class)
class PermissionManagerActivityTest {
    @Test
    fun grantedMicrophoneIsKeptRevokedCameraIsClearedFlagsAreStored() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        KVPool.cameraPermission = true
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(PermissionManagerActivity::class.java).setup().get()
        assertFalse(KVPool.cameraPermission)
        assertFalse(activity.mBinding.cameraButton.isChecked)

        activity.mBinding.microphoneButton.isChecked = true
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(KVPool.microPhonePermission)
        // Flips the switch to the opposite of the stored flag, so the assert passes only if the
        // change was stored.
        activity.mBinding.vibratorSwitchButton.isChecked = !KVPool.vibratorPermission
        assertTrue(activity.mBinding.vibratorSwitchButton.isChecked == KVPool.vibratorPermission)
    }
}
