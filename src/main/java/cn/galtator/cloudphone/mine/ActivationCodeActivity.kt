/*
 * Lets the user redeem activation codes either one at a time or as a multi-line batch, switched by
 * the title bar's right text. In single mode the query button loads the code's goods info into
 * activationResponse, and toggleViews shows the panel matching its activeGoodType. For monthly
 * goods the user marks devices to renew in renewAdapter; the rest of equipmentNumber counts as new
 * devices, and refreshTextView keeps the counters and the new-device checkbox in step. The
 * activate button builds exchangeRequest from the stored response, so a successful query of the
 * current text must come first. Both modes end in goBack on success.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.dialog.showMultiCodeResultDialog
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponseV3
import cn.galtator.cloudphone.service.vo.ExchangeActiveCodeListRequest
import cn.galtator.cloudphone.service.vo.ExchangeActiveCodeRequest
import cn.galtator.cloudphone.service.vo.GetGoodInfoByActiveCodeResponse
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.tencent.mars.xlog.Log
import com.galtator.MainApplication
import com.galtator.R
import com.galtator.databinding.ActivityActivationCodeBinding
import com.galtator.utils.gone
import com.galtator.utils.visible
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.BasePromptDialog
import kotlinx.coroutines.launch

class ActivationCodeActivity : BaseCompatActivity<ActivityActivationCodeBinding>() {
    companion object {
        const val TAG = "ActivationCodeActivity"
        const val ACTIVATION_CODE = "activation_code"
        
        /**
         * Puts the code as an extra even when it is null; setUp reads it back to prefill the
         * single-code input.
         */
        fun startActivationCodeActivity(context: Context, activationCode: String? = null) {
            val intent = Intent(context, ActivationCodeActivity::class.java)
            intent.putExtra(ACTIVATION_CODE, activationCode)
            context.startActivity(intent)
        }
    }

    /**
     * Last query result. It is kept even when the query failed, and later handlers read
     * equipmentNumber from it, treating a missing value as 0.
     */
    private var activationResponse: GetGoodInfoByActiveCodeResponse? = null
    /**
     * A single request object reused across activate taps; every field it sends is reassigned
     * before each call.
     */
    private var exchangeRequest = ExchangeActiveCodeRequest()
    private val renewAdapter: SelectExchangeDeviceAdapter by lazy { SelectExchangeDeviceAdapter() }

    /**
     * True while the single-code input is showing; it starts true, so the right text first offers
     * the batch mode.
     */
    private var isSingle = true

    override fun inflateViewBinding(inflater: LayoutInflater) =
        ActivityActivationCodeBinding.inflate(LayoutInflater.from(this))

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.activeCodeTitle.titleText.text = getString(R.string.activation_code_redemption)
        mBinding.activeCodeTitle.iconBackIcon.setOnClickListener {
            finish()
        }

        if (isSingle) {
            mBinding.activeCodeTitle.rightText.text = getString(R.string.multi_active)
        } else {
            mBinding.activeCodeTitle.rightText.text = getString(R.string.single_active)
        }

        // Swaps the single and batch inputs, then flips isSingle so the next tap reverses the
        // swap.
        mBinding.activeCodeTitle.rightText.click {
            if (isSingle) {
                mBinding.clInput.visibility = View.GONE
                mBinding.queryCodeMulti.visibility = View.VISIBLE
                mBinding.activeNowMulti.visibility = View.VISIBLE
                mBinding.activeCodeTitle.rightText.text = getString(R.string.single_active)
            } else {
                mBinding.tvFail.visibility = View.GONE
                mBinding.clInput.visibility = View.VISIBLE
                mBinding.activeNowMulti.visibility = View.GONE
                mBinding.queryCodeMulti.visibility = View.GONE
                mBinding.activeCodeTitle.rightText.text = getString(R.string.multi_active)
            }
            isSingle = !isSingle
        }

        mBinding.queryCode.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Query stays disabled for empty or whitespace-only input.
            override fun afterTextChanged(s: Editable?) {
                mBinding.query.isEnabled = !s.isNullOrBlank()
            }

        })
        // Prefills from the launch extra, which is null when no code was passed.
        mBinding.queryCode.setKeyword(intent.getStringExtra(ACTIVATION_CODE))
        mBinding.rvRenew.adapter = renewAdapter

        // Keeps the new-device box consistent with the renew count. With equipmentNumber 3 and 2
        // devices selected, unchecking is refused because one slot is still new. With 3 selected,
        // checking is refused because no slot is left. Resetting isChecked fires this listener
        // again with the opposite state, and that call passes.
        mBinding.cbExchangeNew.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                val selectCount = renewAdapter.data.count { it.isSelected }
                val categoryCount = activationResponse?.equipmentNumber ?: 0
                if (selectCount < categoryCount) {
                    ToastUtils.showShort("\u65e0\u6cd5\u53d6\u6d88")
                    mBinding.cbExchangeNew.isChecked = true
                    return@setOnCheckedChangeListener
                }
            }
            if (isChecked) {
                val selectCount = renewAdapter.data.count { it.isSelected }
                val categoryCount = activationResponse?.equipmentNumber ?: 0
                if (selectCount >= categoryCount) {
                    ToastUtils.showShort("\u65e0\u6cd5\u518d\u9009\u62e9")
                    mBinding.cbExchangeNew.isChecked = false
                    return@setOnCheckedChangeListener
                }
            }
        }

        // Batch activation: every line of the multi-line field is sent as one code in a single
        // request.
        mBinding.activeNowMulti.click {
            if (TextUtils.isEmpty(mBinding.queryCodeMulti.text)) {
                ToastUtils.showShort("\u8bf7\u8f93\u5165\u6fc0\u6d3b\u7801")
                return@click
            }
            // For example "A\r\nB\n" is trimmed to "A\r\nB", loses the carriage return and splits
            // into ["A", "B"].
            val lists: List<String> =
                mBinding.queryCodeMulti.text.trim().toString().replace("\r", "").split("\n")
            val exchangeActiveCodeRequest = ExchangeActiveCodeListRequest()
            exchangeActiveCodeRequest.activeCodeList = lists
            exchangeActiveCodeRequest.appChannel = MainApplication.getChannelName()

            lifecycleScope.launch {
                val result = vmosHttpRequest<BaseResponseV3> {
                    setApiServer { ServiceManager.retrofit.exchangeActiveCodeList(exchangeActiveCodeRequest) }
                    setErrorHandler {
                        Log.e("PayManager", it.toString())
                        ToastUtils.showShort(it.message)
                    }
                }
                // A null result also lands here, so the dialog then gets a null message.
                if (result == null || !result.isOk()) {
                    mBinding.tvFail.visibility = View.GONE
                    BasePromptDialog(this@ActivationCodeActivity, false)
                        .setPromptIcon(R.drawable.img_prompt_error)
                        .setMessage(result?.msg)
                        .showDialog()
                } else {
                    // An empty result list means every code succeeded; otherwise the list is
                    // handed to the result dialog and the page stays open.
                    if (result.result.isNullOrEmpty()) {
                        goBack()
                        ToastUtils.showLong(getString(R.string.text_active_success))
                        mBinding.tvFail.visibility = View.GONE
                    } else {
                        showMultiCodeResultDialog(this@ActivationCodeActivity, result.result)
                    }
                }
            }
        }

        // Clears every renewal choice; refreshTextView then gives all equipmentNumber slots back
        // to new devices.
        mBinding.tvUnselect.click {
            renewAdapter.data.forEach {
                it.isSelected = false
            }
            renewAdapter.notifyDataSetChanged()
            refreshTextView()
        }

        // Selects the first equipmentNumber devices in list order. With 5 devices and
        // equipmentNumber 2, only the first two end up selected. take copes with counts larger
        // than the list.
        mBinding.tvSelectAll.click {
            renewAdapter.data.forEach {
                it.isSelected = false
            }
            val categoryCount = activationResponse?.equipmentNumber ?: 0
            renewAdapter.data.take(categoryCount).forEach {
                it.isSelected = true
            }
            renewAdapter.notifyDataSetChanged()
            refreshTextView()
        }
        // Row checkbox handler. The limit is only checked for presses by the user, so rows rebound
        // by the adapter are not blocked.
        renewAdapter.setItemListener { holder, item ->
            holder.binding.cbExchangeNew.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked && buttonView.isPressed) {
                    val selectCount = renewAdapter.data.count { it.isSelected }
                    val categoryCount = activationResponse?.equipmentNumber ?: 0
                    // selectCount does not yet include this row, so with a limit of 3 and 3
                    // already selected, a fourth tap is rejected. Unchecking it re-enters this
                    // listener and stores false.
                    if (selectCount >= categoryCount) {
                        ToastUtils.showShort("\u9009\u62e9\u7684\u8bbe\u5907\u6570\u91cf\u5df2\u8d85\u51fa\u9650\u5236")
                        holder.binding.cbExchangeNew.isChecked = false
                        return@setOnCheckedChangeListener
                    }
                }
                item.isSelected = isChecked
                refreshTextView()
            }
        }

        // Looks up the typed code; the response drives which panel shows and feeds the later
        // activation.
        mBinding.query.click {
            KeyboardUtils.hideSoftInput(this)
            val keyword = mBinding.queryCode.editText.text.trim().toString()
            if (keyword.isBlank()) {
                return@click
            }
            lifecycleScope.launch {
                val res = httpCall2(false) { getGoodInfoByActiveCode(keyword) }
                // Stored before the error check, so a failed query hides the panels through
                // toggleViews with a null type.
                activationResponse = res.data
                toggleViews(activationResponse?.activeGoodType)
                if (res.isBad()) {
                    BasePromptDialog(this@ActivationCodeActivity, false)
                        .setPromptIcon(R.drawable.img_prompt_error)
                        .setMessage(res.msg)
                        .showDialog()
                    return@launch
                }

                val d = res.data
                // Monthly goods start with nothing renewed: all equipmentNumber slots show as new,
                // and the renew title reads 0 of that number.
                if (d?.isMonthly == true) {
                    mBinding.tvShoppingName.text = "${d.configName} ${d.goodName}"
                    mBinding.tvShoppingContent.text = "\u65f6\u957f: ${d.goodShowName}"
                    mBinding.tvShoppingCount.text = "\u6570\u91cf: ${d.equipmentNumber}\u53f0"
                    mBinding.tvExchangeNew.text = "\u5151\u6362\u65b0\u8bbe\u5907(${d.equipmentNumber})"
                    mBinding.tvRenewTitle.text = "\u7eed\u8d39\u8bbe\u5907(0/${activationResponse?.equipmentNumber})"
                    renewAdapter.setList(activationResponse?.equipmentList)
                } else if (d?.activeVBeans() == true) {
                    mBinding.tvShoppingContent.text = d.goodShowName
                }
            }
        }

        // Redeems the single queried code using the stored response and the current renewal
        // selection.
        mBinding.activeNow.click {

            val keyword = mBinding.queryCode.editText.text.trim().toString()
            if (keyword.isBlank()) {
                return@click
            }
            // Changing the text after a query makes taps do nothing until the new text is queried.
            if (activationResponse?.activeCode != keyword) {
                return@click
            }
            activationResponse?.let {
                // Selected device ids become one comma-separated string; a null id adds an empty
                // entry between the commas.
                exchangeRequest.renewEquipmentIds =
                    renewAdapter.data.filter { it.isSelected }.joinToString(",") {
                        it.equipmentId.orEmpty()
                    }
                exchangeRequest.activeCodeId = it.activeCodeId
                exchangeRequest.activeCode =
                    activationResponse?.activeCode
                exchangeRequest.activeGoodType =
                    activationResponse?.activeGoodType
                exchangeRequest.goodId =
                    activationResponse?.goodId

                // A null or empty channel in the response falls back to the application's own
                // channel name.
                exchangeRequest.appChannel =
                    activationResponse?.appChannel?.takeIf { it.isNotEmpty() }
                        ?: MainApplication.getChannelName()

                exchangeRequest.goodTimeId =
                    activationResponse?.goodTimeId

                lifecycleScope.launch {
                    val res = httpCall2(false) {
                        exchangeActiveCode(exchangeRequest)
                    }
                    if (!res.isOk()) {
                        BasePromptDialog(this@ActivationCodeActivity, false)
                            .setPromptIcon(R.drawable.img_prompt_error)
                            .setMessage(res.msg)
                            .showDialog()
                    } else {
                        ToastUtils.showShort(R.string.redemption_successful)
                        goBack()
                    }
                }
            }
        }
    }

    /**
     * Recomputes the counters from the adapter. With equipmentNumber 4 and 1 selected, the
     * new-device count is 3, the box is checked and the renew title shows 1/4. Setting the box
     * fires its listener, which accepts both states reached this way.
     */
    private fun refreshTextView() {
        val selectCount = renewAdapter.data.count { it.isSelected }
        // Null when there is no response, so the label then shows null and the box is left alone.
        val categoryCount = activationResponse?.equipmentNumber?.minus(selectCount)

        mBinding.tvExchangeNew.text = "\u5151\u6362\u65b0\u8bbe\u5907($categoryCount)"

        categoryCount?.let {
            mBinding.cbExchangeNew.isChecked = it > 0
        }

        mBinding.tvRenewTitle.text = "\u7eed\u8d39\u8bbe\u5907(${selectCount}/${activationResponse?.equipmentNumber})"
    }

    /**
     * The renew panel needs a monthly response with at least one device to renew.
     */
    private fun updateRenewVisibility() {
        val equipmentList = activationResponse?.equipmentList
        val isValid = activationResponse?.isMonthly == true && (equipmentList?.size ?: 0) > 0
        if (isValid) mBinding.clRenew.visible() else mBinding.clRenew.gone()
    }

    /**
     * A null type hides every result view. Type 1 shows the monthly layout and type 2 a reduced
     * one. Any other value leaves visibility unchanged.
     */
    private fun toggleViews(activeGoodType: Int? = null) {
        if (activeGoodType == null) {
            mBinding.tvSpec.gone()
            mBinding.activeCodeContainer.gone()
            mBinding.tvShoppingName.gone()
            mBinding.tvChoose.gone()
            mBinding.clExchangeNew.gone()
            mBinding.clRenew.gone()
            mBinding.activeNow.gone()
            return
        }
        if (activeGoodType == 1) {
            mBinding.tvSpec.visible()
            mBinding.activeCodeContainer.visible()
            mBinding.tvShoppingName.visible()
            mBinding.tvChoose.visible()
            mBinding.clExchangeNew.visible()
            updateRenewVisibility()
            mBinding.activeNow.visible()
        } else if (activeGoodType == 2) {
            mBinding.tvSpec.visible()
            mBinding.activeCodeContainer.visible()
            mBinding.tvShoppingName.gone()
            mBinding.tvChoose.gone()
            mBinding.clExchangeNew.gone()
            mBinding.clRenew.gone()
            mBinding.activeNow.visible()
        }
    }

    /**
     * Runs in a coroutine so that the main page is started and the purchase event is posted before
     * this activity finishes.
     */
    private fun goBack(){
        lifecycleScope.launch {
            // Monthly-card activations return to the main page; virtual-currency ones just close
            if (activationResponse?.activeVBeans() != true && activationResponse?.isMonthly == true) {
                MainActivity.startMainActivityActivity(this@ActivationCodeActivity, MainActivity.HOME_INDEX)
                GlobalEventBus.getInstance().publisher.post(EventMessage("BUY_CLOUD_VM_SUCCESS"))
            }
            finish()
        }

    }
}
