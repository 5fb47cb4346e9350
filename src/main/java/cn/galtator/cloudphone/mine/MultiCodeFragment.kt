/*
 * Splits the text field into codes with codeLines and sends them with the channel name in one
 * batch request. The per-code results are turned into text with failedCodesText. An empty failure
 * text, meaning every code was accepted or no results came back, toasts success and finishes the
 * host activity. Otherwise the failures are shown under the field. A failed request only toasts
 * and keeps the typed codes.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponseV3
import cn.galtator.cloudphone.service.vo.ExchangeActiveCodeListRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.MainApplication
import com.galtator.R
import com.galtator.databinding.FragmentMultiCodeBinding
import com.britenia.baseview.BaseCompatFragment
import com.lxj.androidktx.core.click
import kotlinx.coroutines.launch

/**
 * 批量激活: one activation code per line, all redeemed for new devices at once. Codes the backend
 * refuses are listed under the field; when all go through the screen closes.
 */
class MultiCodeFragment : BaseCompatFragment<FragmentMultiCodeBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMultiCodeBinding {
        return FragmentMultiCodeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until a batch comes back with refused codes.
        mBinding.tvFail.visibility = View.GONE
        mBinding.activeNowMulti.click {
            // For example, "A1\r\n\n B2 " becomes [A1, B2]: the CR is dropped, the empty line is
            // filtered out and the spaces are trimmed.
            val codes = mBinding.queryCodeMulti.text.codeLines()
            if (codes.isEmpty()) {
                ToastUtils.showShort("请输入激活码")
                return@click
            }
            viewLifecycleOwner.lifecycleScope.launch {
                val result = vmosHttpRequest<BaseResponseV3> {
                    setApiServer {
                        ServiceManager.retrofit.exchangeActiveCodeList(
                            ExchangeActiveCodeListRequest(codes, MainApplication.getChannelName())
                        )
                    }
                    // On error the result is null, which ends the coroutine below without touching
                    // the failure text.
                    setErrorHandler { ToastUtils.showShort(it.message) }
                } ?: return@launch
                val failed = result.result.failedCodesText()
                if (failed.isEmpty()) {
                    ToastUtils.showLong(getString(R.string.text_active_success))
                    // This closes the whole hosting activity, not only this fragment.
                    requireActivity().finish()
                } else {
                    mBinding.tvFail.visibility = View.VISIBLE
                    // A later attempt overwrites this text; it is not cleared before a new request
                    // is sent.
                    mBinding.tvFail.text = failed
                }
            }
        }
    }

    companion object {
        fun newInstance() = MultiCodeFragment()
    }
}
