/*
 * Shows a bottom sheet for renewing a set of cloud devices: the caller passes the good, config,
 * device ids and name through setId, then the view loads renewal durations from the server and
 * selects the first one. Each selection clears the coupon flags, redraws the price panel, and
 * reloads both the server price for that duration and the coupon list. The chosen coupon is the
 * one entry of couponListResp whose selected flag is set. The UI and the price methods read that
 * flag together with the adapter's selected duration and the device count. Confirming checks the
 * agreement box, skips the call while a payment is in progress, and sends a prepay order. The pay
 * manager's status LiveData then closes the dialog and goes home on success, or resets to INIT on
 * failure.
 */
package cn.galtator.cloudphone.home.renew

import android.app.Dialog
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.toSpannable
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.create.UsableCouponPopup
import cn.galtator.cloudphone.create.adapter.GoodTimeAdapter2
import cn.galtator.cloudphone.create.adapter.GoodTimeWrap
import cn.galtator.cloudphone.create.cvm.CvmStateHolder
import cn.galtator.cloudphone.dialog.AgreementConfirmDialog
import cn.galtator.cloudphone.helper.message.receiver.WxMessageReceiver
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.pay.PayStatue
import cn.galtator.cloudphone.pay.PayType
import cn.galtator.cloudphone.pay.PrepayInfoData
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CloudGood
import cn.galtator.cloudphone.service.vo.GetGoodPriceReq
import cn.galtator.cloudphone.service.vo.GetGoodPriceResp
import cn.galtator.cloudphone.service.vo.GoodTime
import cn.galtator.cloudphone.service.vo.PaymentPageCouponListReq
import cn.galtator.cloudphone.service.vo.Config
import cn.galtator.cloudphone.service.vo.CouponItem
import cn.galtator.cloudphone.service.vo.PaymentPageCouponListResp
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lxj.androidktx.core.click
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.databinding.DialogRenewalBinding
import com.galtator.utils.ClickableSpan
import com.galtator.utils.gone
import com.galtator.utils.visible
import com.galtator.utils.ex.secondToDays
import com.galtator.utils.ex.toCloudVMOSBigDecimal
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.Subscriber
import com.britenia.ability.utils.AppContext
import com.britenia.ability.utils.ResUtil
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * 续费-支付
 *
 * 续费-支付
 */
class RenewPayDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Tag for every log line written by this dialog.
         */
        val TAG = "RenewPayDialog"
    }

    /**
     * Assigned in onCreateView, so any use before the view exists throws for an uninitialized
     * lateinit.
     */
    private lateinit var mBindings: DialogRenewalBinding
    /**
     * Replaced by every fetchCoupons reply, even a bad one whose data may be null. The selected
     * flags of its entries are the only record of which coupon is chosen.
     */
    private var couponListResp: PaymentPageCouponListResp? = null

    /**
     * These four fields are filled only by setId and are not kept in the fragment arguments. The
     * size of mDeviceIds is the purchase quantity, and updateUI does nothing while it is null or
     * empty.
     */
    private var mGoodId: Int? = null
    private var mConfigId: Int? = null
    private var mDeviceIds: List<String>? = null
    private var mGoodName: String? = null

    /**
     * Built lazily from the host activity, so its first use (the subscriber in onCreate) must
     * happen while the fragment is attached.
     */
    private val mPayContext by lazy { PayContext(requireActivity()) }
    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    private val mEventMessageReceiver: WeChatEventMessageReceiver by lazy {
        WeChatEventMessageReceiver(mPayContext)
    }
    /**
     * The default is overwritten in setupUI, which ends with WeChat selected.
     */
    private var mPayType: PayType = PayType.ALIPAY

    /** 用户协议 */
    private val protocolText by lazy {
        // Precondition: the agreement title must occur inside the protocol sentence, because the
        // clickable span runs from its first index to that index plus its length.
        val protocol = ResUtil.getString(R.string.vmos_vip)
        val vmosAgreement = ResUtil.getString(R.string.vmos_vip_purchase_agreement)
        val start = protocol!!.indexOf(vmosAgreement!!)
        val spannableStringBuilder = protocol.toSpannable()
        val end = start + vmosAgreement.length
        spannableStringBuilder.setSpan(
            ClickableSpan(
                ResUtil.getColor(R.color.b1_color),
                false
            ) {
                // A tap on the agreement words opens the purchase agreement page in the in-app web
                // view.
                WebViewActivity.startWebViewActivity(
                    AppContext.getContext(),
                    StringUtils.getString(R.string.vmos_purchase_agreement),
                    "https://h.vendor.example/agreement/index.html?code=VIP_PURCHASE_AGREEMENT"
                )
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The same spannable is reused each time setProtocolText runs.
        spannableStringBuilder
    }

    private val mSubscriber: Subscriber by lazy {
        // Delivers "WX_PAY_FINISH" events on the main thread to a receiver bound to the pay
        // manager. It is registered in onCreate and unregistered in onDestroyView.
        GlobalEventBus.getInstance().getSubscriberMain(WxMessageReceiver(mPayContext.payManager))
            .addAction("WX_PAY_FINISH")
    }

    private val mListAdapter by lazy {
        GoodTimeAdapter2().apply {
            // Each duration card is 110 dp wide, converted to pixels.
            setItemWidth(ConvertUtils.dp2px(110f))
            // Picking another duration clears every coupon flag, because the previous coupon may
            // not apply to the new duration.
            setOnItemClickListener { _, _, position ->
                updateSelectedPosition(position) { _, _ ->
                    couponListResp?.couponList?.forEach { existingCoupon ->
                        existingCoupon.selected = false
                    }
                    // The UI is drawn first without a discount, and then the price and coupon
                    // requests run. fetchCoupons may later re-select the server's available
                    // coupon.
                    updateUI()
                    fetchGoodPrice()
                    fetchCoupons()

                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.behavior.apply {
                // A peek height of the full screen plus skipCollapsed opens the sheet fully
                // expanded and lets a downward drag dismiss it without stopping at a collapsed
                // state.
                peekHeight = ScreenUtils.getScreenHeight()
                skipCollapsed = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here; the fragment adds the returned root itself.
        mBindings = DialogRenewalBinding.inflate(inflater, container, false)
        return mBindings.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog builds the dialog, so that the bottom sheet
        // theme applies.
        setStyle(
            BottomSheetDialogFragment.STYLE_NORMAL,
            R.style.BottomSheetDialog
        )
        Log.d(TAG, "onCreate")
        mSubscriber.register()
    }

    /**
     * Returns this so it can be chained before show. The values must be set before onViewCreated,
     * because setupRenew and updateUI read them.
     */
    fun setId(
        goodId: Int,
        configId: Int? = null,
        devices: List<String>? = null,
        goodName: String? = null,
    ): RenewPayDialog {
        this.mGoodId = goodId
        this.mConfigId = configId
        this.mDeviceIds = devices
        this.mGoodName = goodName
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRenew runs before setupUI, so the adapter and the status observer exist before any
        // click handler can fire.
        mEventMessageReceiver.register()

        setupRenew()
        setupUI()
    }

    private fun setupUI() {
        mBindings.apply {
            // The two pay rows act as a radio pair: each one selects its icon, clears the other,
            // and records mPayType.
            llAlipay.setOnClickListener {
                ivAlipay.isSelected = true
                ivWeixin.isSelected = false
                mPayType = PayType.ALIPAY
            }
            llWeixin.setOnClickListener {
                ivAlipay.isSelected = false
                ivWeixin.isSelected = true
                mPayType = PayType.WEIXIN
            }
            // Clicking Alipay and then WeChat leaves WeChat selected as the initial pay type.
            llAlipay.callOnClick()
            llWeixin.callOnClick()
            setProtocolText(tvAgree)


            // Opens the coupon picker for the selected duration. It does nothing if no duration is
            // selected or the selection has no GoodTime.
            llCoupon.click {
                val model = mListAdapter.getSelectedPositionData() ?: return@click
                val goodTime = model.goodTime ?: return@click
                val cvmStateHolder = CvmStateHolder().apply {
                    currGoodId = mGoodId
                    currConfig = Config(mConfigId)
                    // Describes the selection for the popup. Price and days fall back to the
                    // literal "==" when the server gave none.
                    currGoodTimeWrap = GoodTimeWrap.Monthly(
                        money = goodTime.goodPrice?.let { goodPrice ->
                            BigDecimal.valueOf(goodPrice.toLong()).toCloudVMOSBigDecimal()?.toString()
                        } ?: "==",
                        day = goodTime.goodTime?.secondToDays()?.toString() ?: "=="
                    ).apply {
                        recommendContent = model.recommendContent
                        this.goodTime = goodTime
                    }
                }

                // The popup gets the current coupon list and the undiscounted total. Its callback
                // rewrites the selected flags on couponListResp and then redraws.
                XPopup.Builder(context)
                    // 设置是否可以拖拽挨着的View
                    .enableDrag(false)
                    .asCustom(
                        UsableCouponPopup(
                            context = requireContext(),
                            cvmStateHolder = cvmStateHolder,
                            couponList = couponListResp?.couponList,
                            totalPrice = getRawTotalPrice(),
                            mOnSelect = { selectedCoupon ->
                                if (selectedCoupon == null) {
                                    // A null choice means no coupon, so every flag is cleared.
                                    couponListResp?.couponList?.forEach { existingCoupon ->
                                        existingCoupon.selected = false
                                    }
                                } else {
                                    // The match is made by id against this dialog's own list,
                                    // because the flags on these entries are what
                                    // getSelectedCoupon reads.
                                    val filter = couponListResp?.couponList?.firstOrNull { it.id == selectedCoupon.id }
                                    filter?.apply {
                                        selected = true
                                    }
                                    // minus drops the matched entry and clears all the others. If
                                    // no id matched, minus(null) drops nothing and every coupon
                                    // ends up unselected.
                                    couponListResp?.couponList?.minus(filter)?.forEach {
                                        it?.selected = false
                                    }
                                }
                                updateUI()
                            }
                        )
                    )
                    .show()
            }
            btnConfirm.click(3000) {
                // With the agreement unchecked, a non-dismissable confirm dialog is shown instead.
                // Accepting it ticks the box and pays.
                if (cbAgree.isChecked.not()) {
                    XPopup.Builder(requireContext())
                        // 设置点击弹窗以外的区域时弹窗是否消失
                        .dismissOnTouchOutside(false)
                        // 设置弹窗消失后是否销毁
                        .isDestroyOnDismiss(true)
                        .asCustom(
                            AgreementConfirmDialog(requireContext()) {
                                cbAgree.isChecked = true
                                proceedWithPayment()
                            }
                        )
                        .show()
                    return@click
                }
                proceedWithPayment()
            }
        }
    }

    private fun setupRenew() {
        mBindings.apply {
            // tvType shows the name from setId, which may be null.
            tvType.text = mGoodName
            rvRenew.addItemDecoration(RenewItemDecoration())
            rvRenew.adapter = mListAdapter
        }
        lifecycleScope.launch {
            // Requests the durations for mGoodId, mConfigId and the device count.
            val response = httpCall2 { this@RenewPayDialog.fetchRenewGoodResponse() }
            if (response.isOk) {
                // Each GoodTime is wrapped for the adapter. A null duration or price is turned
                // into the text "null" by toString.
                val list = response.data?.goodTimeList?.map { time ->
                    GoodTimeWrap.Monthly(
                        day = time.goodTime?.secondToDays().toString(),
                        money = time.goodPrice.toString()
                    ).apply {
                        // Copies oldPrice into oldGoodPrice on the same GoodTime that the wrapper
                        // keeps.
                        time.oldGoodPrice = time.oldPrice
                        goodTime = time
                        recommendContent = time.recommendContent
                    }
                }
                mListAdapter.setList(list)
                // Only a non-empty list selects index 0, and that selection triggers the first
                // redraw and the first price and coupon loads. A failed or empty reply leaves
                // nothing selected and the pay bar untouched.
                if (!list.isNullOrEmpty()) {
                    mListAdapter.updateSelectedPosition(0) { _, _ ->
                        updateUI()
                        fetchGoodPrice()
                        fetchCoupons()
                    }
                }
            }
        }
        // Observed with the fragment as owner. It stays active until the fragment is destroyed or
        // the observers are removed.
        mPayContext.payManager.payStatue.observe(this) {
            Log.d(TAG, it.toString())
            when (it) {
                PayStatue.ALIPAY_YES,
                PayStatue.WEIXIN_YES -> {
                    ToastUtils.showLong(R.string.pay_success)
                    // After a direct Alipay or WeChat success, the status moves on to
                    // PAY_YES_BUT_NEED_CREATE_CLOUD_POD. This dialog is closing, so it stops
                    // observing first and does not handle that status a second time.
                    mPayContext.payManager.payStatue.removeObservers(this)
                    // postValue applies the new status later on the main thread, after this
                    // observer is gone.
                    mPayContext.payManager.payStatue.postValue(PayStatue.PAY_YES_BUT_NEED_CREATE_CLOUD_POD)
                    GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                    goHome()
                    dismiss()
                }

                is PayStatue.CREATE_CLOUD_POD_YES,
                PayStatue.PAY_YES_BUT_NEED_CREATE_CLOUD_POD,
                PayStatue.PAY_HOURLY_YES -> {
                    GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                    goHome()
                    dismiss()
                }

                // A failed Alipay or WeChat payment hands control to resetPayStatus with this dialog.
                PayStatue.ALIPAY_NO,
                PayStatue.WEIXIN_NO -> {
                    // Launched on the lifecycle scope, so the reset runs on the main thread.
                    lifecycleScope.launch {
                        resetPayStatus(this@RenewPayDialog)
                    }
                }


                else -> {

                }
            }
        }

    }

    /**
     * On a good reply with coupons and an availableId, exactly that coupon is flagged and the rest
     * are cleared, then the UI is redrawn. Without an availableId, the server's own flags stay and
     * no redraw happens here.
     */
    private fun fetchCoupons() {
        lifecycleScope.launch {
            val response = httpCall2 { this@RenewPayDialog.fetchCouponsResponse() }
            couponListResp = response.data
            if (!response.isBad && !couponListResp?.couponList.isNullOrEmpty()) {
                couponListResp?.availableId?.also { availableId ->
                    val filter = couponListResp?.couponList?.firstOrNull { it.id == availableId }
                    filter?.apply {
                        selected = true
                    }
                    couponListResp?.couponList?.minus(filter)?.forEach {
                        it?.selected = false
                    }
                    updateUI()
                }
            }
        }
    }

    private fun fetchGoodPrice() {
        lifecycleScope.launch {
            // The selection is read once, so the returned price is written into the GoodTime that
            // was selected when the request started.
            val data = mListAdapter.getSelectedPositionData()
            val goodTime = data?.goodTime
            val resp = httpCall2(false) { this@RenewPayDialog.fetchGoodPriceResp(goodTime) }
            if (resp.isOk) {
                // Overwrites the duration's price in the adapter's own data, which updateUI and
                // getRawTotalPrice read.
                goodTime?.goodPrice = resp.data?.goodPrice
                updateUI()
            } else {
                mBindings.apply {
                    // On failure all four price fields show "--" in the currency format.
                    tvPerPrice.text = StringUtils.getString(R.string.format_rmb, "--")
                    tvAmount.text = StringUtils.getString(R.string.format_rmb, "--")
                    tvTotal.text = StringUtils.getString(R.string.format_rmb, "--")
                    tvPayable.text = StringUtils.getString(R.string.format_rmb, "--")
                }
            }
        }
    }

    private fun updateUI() {
        // Returns at once when there are no device ids, and logs when the list is empty.
        val count = mDeviceIds?.size ?: return
        if (count == 0) {
            Log.w(TAG, "updateUI count is zero")
            return
        }
        val goodTime = mListAdapter.getSelectedPositionData()?.goodTime
        val singlePrice = goodTime?.goodPrice?.let {
            BigDecimal.valueOf(it.toLong())
        } ?: run {
            // Without a price for the selected duration, the pay bar is hidden and nothing else is
            // drawn.
            mBindings.clPayNow.gone()
            return
        }

        mBindings.clPayNow.visible()
        mBindings.tvPerPrice.text = StringUtils.getString(R.string.format_rmb, singlePrice.toCloudVMOSBigDecimal())
        // For example, 3 devices show "x3".
        mBindings.tvCount.text = "x$count"
        val totalPrice = getRawTotalPrice()
        val selectedCoupon = getSelectedCoupon()
        if (selectedCoupon == null) {
            // A coupon counts as usable if it matches this good, config and duration and its
            // condition against the total gives a value of zero or more.
            val canUseCoupons = couponListResp?.couponList?.filter {
                it.canUsable(
                    goodId = mGoodId,
                    configId = mConfigId,
                    goodTime = mListAdapter.getSelectedPositionData()?.goodTime
                ) && it.tryCalCondition(totalPrice) != null && it.tryCalCondition(totalPrice)!! >= BigDecimal(0)
            }
            if (couponListResp?.couponList.isNullOrEmpty().not()) {
                if (canUseCoupons?.isNotEmpty() == true) {
                    mBindings.tvCoupon.text = getString(R.string.have_coupon)
                    mBindings.tvCoupon.setTextColor(ColorUtils.getColor(R.color.red_primary))
                } else {
                    // In this branch no coupon is usable, so the subtraction keeps the whole list.
                    // Any coupon whose condition gives a negative value switches the label to
                    // not_enough.
                    val notEnoughCount = couponListResp?.couponList?.minus(canUseCoupons?.toSet() ?: emptySet())
                        ?.count {
                            it.tryCalCondition(totalPrice) != null && it.tryCalCondition(totalPrice)!! < BigDecimal(0)
                        } ?: 0
                    if (notEnoughCount > 0) {
                        mBindings.tvCoupon.text = StringUtils.getString(R.string.not_enough)
                        mBindings.tvCoupon.setTextColor(
                            ColorUtils.getColor(R.color.t2_color)
                        )
                    } else {
                        mBindings.tvCoupon.text = getString(R.string.no_coupon)
                        mBindings.tvCoupon.setTextColor(ColorUtils.getColor(R.color.t2_color))
                    }
                }
            } else {
                mBindings.tvCoupon.text = getString(R.string.no_coupon)
                mBindings.tvCoupon.setTextColor(ColorUtils.getColor(R.color.t2_color))
            }
        } else {
            // With a coupon chosen, the label shows its discount text in red, or no_coupon in grey
            // if there is none.
            val discountPrice = selectedCoupon.getDiscountShow(totalPrice)
            mBindings.tvCoupon.text = discountPrice ?: StringUtils.getString(R.string.no_coupon)
            mBindings.tvCoupon.setTextColor(
                ColorUtils.getColor(
                    if (discountPrice.isNullOrBlank())
                        R.color.t2_color
                    else R.color.red_primary
                )
            )
        }

        // Totals are written only when a raw total exists. A null final price is formatted as an
        // empty string.
        if (totalPrice != null) {
            mBindings.tvAmount.text = StringUtils.getString(R.string.format_rmb, totalPrice)
            val finalPrice = getFinalPrice()
            mBindings.tvTotal.text = StringUtils.getString(R.string.format_rmb, finalPrice ?: "")
            mBindings.tvPayable.text = StringUtils.getString(R.string.format_rmb, finalPrice ?: "")
        }
    }

    private fun getRawTotalPrice(): BigDecimal? {
        // The selected duration's price times the device count, then converted by
        // toCloudVMOSBigDecimal. For example, a price of 1500 and 3 devices gives 4500 before
        // conversion. It is null when no duration or price is selected.
        return mListAdapter.getSelectedPositionData()?.goodTime?.goodPrice?.let {
            BigDecimal.valueOf(it.toLong())
                .multiply(mDeviceIds?.size?.let { size -> BigDecimal.valueOf(size.toLong()) })
                ?.toCloudVMOSBigDecimal()
        }
    }

    private fun getFinalPrice(): BigDecimal? {
        val price = getRawTotalPrice() ?: return null
        // Subtracts the chosen coupon's discount, for example 20.00 − 5.00 = 15.00. Any result of
        // 1 or less, such as 20.00 − 19.50 = 0.50, becomes 1.00. Without a coupon or a computable
        // discount, the raw total is returned.
        getSelectedCoupon()?.calDiscountPrice(price)?.let { discount ->
            val discounted = price.subtract(discount)
            // 优惠后的价格最低为 1
            return if (discounted.compareTo(BigDecimal(1)) < 1) BigDecimal(1).setScale(2) else discounted
        }
        return price
    }

    /**
     * 获取选择的
     */
    private fun getSelectedCoupon(): CouponItem? {
        // The code paths above keep at most one flag set, so the first selected entry is the
        // chosen coupon.
        return couponListResp?.couponList?.firstOrNull { it.selected }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both registrations are released together when the view goes away.
        mEventMessageReceiver.unregister()
        mSubscriber.unregister()
    }

    private fun proceedWithPayment() {
        // Nothing is reported or paid when verifyStatus refuses or no duration is selected.
        verifyStatus {
            val it = mListAdapter.getSelectedPositionData()
                ?: return@verifyStatus
            // Reports the renew click with the good name, good id and pay type.
            Reporter.fire(
                REvent.ON_CLICK_RENEW_BUY(
                    mGoodName, mGoodId.toString(),
                    mPayType.toString()
                )
            )
            lifecycleScope.launch {
                proceedWithPaymentFlow(this@RenewPayDialog, it)
            }
        }

    }

    private fun verifyStatus(block: () -> Unit) {
        // When the status has no value yet, the block is not run at all. The listed in-progress
        // states only log a warning.
        mPayContext.payManager.payStatue.value?.let {
            Log.d(TAG, "verifyStatus $it")
            when (it) {
                PayStatue.PAYING_HOURLY,
                PayStatue.RE_PAY_ING,
                PayStatue.PAYING_ALIPAY,
                PayStatue.UN_STOCKING -> {
                    Log.w(TAG, "do not repeat the operation")
                }

                else -> {
                    block()
                }
            }
        }

    }

    private fun goHome() {
        // Starts MainActivity from whatever activity is on top, on the home tab.
        val shouldGoHome = ActivityUtils.getTopActivity()
        MainActivity.startMainActivityActivity(shouldGoHome, currentIndex = MainActivity.HOME_INDEX)
    }

    /**
     * 开会员协议
     */
    private fun setProtocolText(textView: TextView?) {
        // LinkMovementMethod lets the ClickableSpan in protocolText receive taps, and the hint
        // colour is made transparent.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.setHintTextColor(
            ResUtil.getColor(R.color.transparent_color)
        )
        textView?.text = protocolText
    }

    /** The durations and prices of renewing the chosen good and config for the chosen devices. */
    private suspend fun fetchRenewGoodResponse(): BaseResponseV2<CloudGood?> =
        ServiceManager.retrofit.getCloudMonthGoodById(mGoodId, mConfigId, mDeviceIds?.size)

    /**
     * The request carries only the business type. Matching coupons to the selected duration and
     * good happens in updateUI through canUsable.
     */
    private suspend fun fetchCouponsResponse(): BaseResponseV2<PaymentPageCouponListResp?> =
        ServiceManager.retrofit.paymentPageCouponListNew(PaymentPageCouponListReq(CouponItem.Business.BuyCVM.value))

    /**
     * A missing selection sends a null duration id.
     */
    private suspend fun fetchGoodPriceResp(goodTime: GoodTime?): BaseResponseV2<GetGoodPriceResp?> =
        ServiceManager.retrofit.getGoodPrice(GetGoodPriceReq(goodTime?.id, mConfigId, mGoodId))

    /** After a failed Alipay/WeChat payment: back to the start state so the user may pay again. */
    private fun resetPayStatus(dialog: RenewPayDialog) {
        // Sets the value directly rather than posting it, so it must run on the main thread, as
        // the lifecycle scope launch in the observer does.
        dialog.mPayContext.payManager.payStatue.value = PayStatue.INIT
    }

    /** Orders the renewal of every chosen device for [item]'s duration, with the chosen coupon (price in fen, as the purchase sends it), and pays. */
    private suspend fun proceedWithPaymentFlow(dialog: RenewPayDialog, item: GoodTimeWrap) {
        // The coupon and the final price are read at call time, so a change made after confirming
        // but before this line still applies.
        val coupon = dialog.getSelectedCoupon()
        // orderPrice scales the final price by 100 with no decimals, for example 15.00 → 1500.
        // setScale(0) has no rounding mode, so the final price must have at most two decimal
        // places. goodNum and goodTimeId fall back to 0, and the device ids are sent
        // comma-separated.
        dialog.mPayContext.payManager.getPay(dialog.mPayType).doPay(
            PrepayInfoData(
                goodId = dialog.mGoodId,
                goodNum = dialog.mDeviceIds?.size ?: 0,
                goodTimeId = item.goodTime.id ?: 0,
                orderPrice = dialog.getFinalPrice()?.multiply(BigDecimal(100))?.setScale(0),
                payType = dialog.mPayType.value,
                equipmentId = dialog.mDeviceIds?.joinToString(","),
                couponId = coupon?.couponId,
                couponUserId = coupon?.id,
            )
        )
    }
}
