package cn.galtator.cloudphone.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * State shared by the login fragments of one LoginActivity: the phone number typed last (kept when
 * switching between SMS and password login) and the one-key login switch from the common config.
 */
class LoginViewModel : ViewModel() {
    val currInputPhone = MutableLiveData<String>()

    /** Emits once when the backend's common config turns one-key login on; fails otherwise. */
    fun isOneKeyLoginEnabled(): Flow<Unit> = flow { this.isOneKeyLoginEnabled() }
}
