/*
 * getCloudSpaceInfo suspends on the caller's coroutine and asks for the bought storage without a
 * toast. It then publishes Success or Error to cloudSpaceState, which observers read; nothing is
 * published until the first call.
 */
package cn.galtator.cloudphone.cloudspace

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.StorageResponse

/** The cloud drive's storage: what the user bought, for the usage and expansion cards. */
class CloudSpaceViewModel : ViewModel() {

    sealed class CloudSpaceState {
        class Success(val data: StorageResponse?) : CloudSpaceState()
        class Error(val message: String?) : CloudSpaceState()
    }

    private val _cloudSpaceState = MutableLiveData<CloudSpaceState>()
    val cloudSpaceState: LiveData<CloudSpaceState> = _cloudSpaceState

    /**
     * The result is assigned with LiveData's value setter, which must run on the main thread, so
     * callers must resume there.
     */
    suspend fun getCloudSpaceInfo() {
        val response = httpCall2(showToast = false) { getUserBuyStorageV2() }
        _cloudSpaceState.value = if (response.isOk) {
            // Success can carry null data when the server reports ok without a body.
            CloudSpaceState.Success(response.data)
        } else {
            CloudSpaceState.Error(response.msg)
        }
    }
}
