package cn.galtator.cloudphone.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.PadCodesRequest
import kotlinx.coroutines.launch

/** Requests a stream screen makes beside the stream itself. */
class CloudModel : ViewModel() {
    /** Asks the server to take its anti-fraud screenshot of the devices; nothing is shown. */
    fun antiFraudScreenshot(request: PadCodesRequest) {
        viewModelScope.launch {
            httpCall2(false) { it.antiFraudScreenshot(request) }
        }
    }
}
