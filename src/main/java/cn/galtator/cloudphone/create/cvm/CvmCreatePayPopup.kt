/*
 * Drives a bottom-sheet purchase flow for cloud machines: the user picks a time option (hourly or
 * monthly), a count, a coupon, a payment method and a group, then pays. Each choice of time option
 * goes through nonCustomized, which loads the per-order count limit, redraws the price area,
 * rewires the click handlers and reloads coupons. Hourly options are paid from the account balance
 * through cvmViewModel. Monthly options are paid through PayManager with Alipay or WeChat, and
 * switch to a preorder when the chosen config is sold out. Payment results come back through
 * LiveData observers that are registered once; a successful monthly payment triggers cloud pod
 * creation, whose result is posted back into the same status stream. The selected config, good id,
 * time option and group are shared with the caller through currCvmState, while mCount and
 * couponListResp feed every price calculation.
 */
package cn.galtator.cloudphone.create.cvm

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.create.UsableCouponPopup
import cn.galtator.cloudphone.create.adapter.GoodTimeAdapter
import cn.galtator.cloudphone.create.adapter.GoodTimeWrap
import cn.galtator.cloudphone.create.preorder.PreorderConfirmView
import cn.galtator.cloudphone.create.request.CreatePreorderRequest
import cn.galtator.cloudphone.dialog.AgreementConfirmDialog
import cn.galtator.cloudphone.helper.message.receiver.WxMessageReceiver
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.pay.PayManager
import cn.galtator.cloudphone.pay.PayStatue
import cn.galtator.cloudphone.pay.PayType
import cn.galtator.cloudphone.pay.PrepayInfoData
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.CouponItem
import cn.galtator.cloudphone.service.vo.PaymentPageCouponListResp
import cn.galtator.cloudphone.service.vo.isPauseBuy
import cn.galtator.cloudphone.service.vo.isSellOut
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThrowableUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.enableAll
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.databinding.PopupCvmCreateBinding
import com.galtator.user.UserManager
import com.galtator.utils.ClickableSpan
import com.galtator.utils.ex.isFirstExecutionPreorder
import com.galtator.utils.ex.onInsufficientInventory
import com.galtator.utils.ex.onPauseBuy
import com.galtator.utils.ex.onPreorder
import com.galtator.utils.ex.setFirstExecutionPreorder
import com.galtator.utils.ex.toCloudVMOSBigDecimal
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.Subscriber
import com.britenia.ability.utils.AppContext
import com.britenia.ability.utils.ResUtil
import com.britenia.ability.utils.ViewUtils
import com.britenia.baseview.GridSpaceItemDecoration
import com.britenia.baseview.MessageAlertDialog
import com.britenia.baseview.NavigationSafeBottomPopupView
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * currCvmState is written by this popup (currGoodTimeWrap, rememberGroupId), so the caller sees
 * the final selection; goodTimeWrapList is only shown, as a grid, when isCustomCvm is true.
 */
class CvmCreatePayPopup(
    context: Activity,
    val goodName: String?,
    val currCvmState: CvmStateHolder,
    val cvmViewModel: NewCvmModel,
    val isCustomCvm: Boolean = false,
    var goodTimeWrapList: List<GoodTimeWrap> = arrayListOf(),
) :
    NavigationSafeBottomPopupView(context) {
    private val TAG = "CvmCreatePayPopup"
    private lateinit var mBinding: PopupCvmCreateBinding
    /**
     * Replaced as a whole by each fetchCoupon call; the chosen coupon is tracked only by the
     * selected flag on its items, and getSelectedCoupon takes the first item with that flag set.
     */
    private var couponListResp: PaymentPageCouponListResp? = null
    /**
     * Alipay is the default; setupOther also clicks the Alipay row so the icons match this value.
     */
    private var mPayType = PayType.ALIPAY
    private val mPayManager by lazy { PayManager(context) }
    /**
     * Package count taken from the number editor; it becomes 0 when the text does not parse, and
     * it multiplies every price and the device total.
     */
    private var mCount = 1
    /**
     * setupOther runs again on every time-option change, so this flag keeps the LiveData observers
     * from being attached more than once.
     */
    private var payObserversSet = false
    /**
     * Main-thread subscriber that hands WX_PAY_FINISH events to a WxMessageReceiver wrapping the
     * same PayManager; it is registered in onCreate and unregistered in onDestroy.
     */
    private val mSubscriber: Subscriber by lazy {
        GlobalEventBus.getInstance().getSubscriberMain(WxMessageReceiver(mPayManager))
            .addAction("WX_PAY_FINISH")//添加需要处理的事件
    }

    private val goodTimeAdapter: GoodTimeAdapter by lazy {
        GoodTimeAdapter().apply {
            // A tap stores the tapped option in the shared holder and reruns nonCustomized, so the
            // limits, prices and coupons reload for the new option.
            setOnItemClickListener { _, _, i ->
                updateSelectIndex(i)
                currCvmState.currGoodTimeWrap = getItem(i)
                currCvmState.currGoodTimeWrap?.let { nonCustomized(it) }
            }

        }
    }
    /**
     * Reports the choice, then starts a background fetch of the per-order limit for the option's
     * type. refreshUI and setupOther run at once, before that fetch returns, so the first draw
     * uses the current mCount and whatever coupon list is already loaded. Coupons are fetched
     * last.
     */
    private fun nonCustomized(goodTimeWrap: GoodTimeWrap) {
        when (goodTimeWrap) {
            is GoodTimeWrap.Monthly -> {
                Reporter.fire(
                    REvent.ON_CLICK_CREATE_GOOD_CHOOSE(
                        goodName,
                        currCvmState.currConfig?.configName,
                        goodTimeWrap.goodTime.showContent
                    )
                )
                lifecycleScope.launch {
                    val resp = httpCall2(withMainThread = false) {
                        PaymentApi{ nonCustomizedMonthlyResp() }
                    }
                    // A missing or non-numeric config value falls back to 10; for example "abc"
                    // gives 10.
                    val maxBuyCountOneTime = resp.data?.configValue?.toIntOrNull() ?: 10
                    updateMaxBuyCountUI(maxBuyCountOneTime, goodTimeWrap)
                    // Resets the editor to one for the newly chosen option once its listener and
                    // limits are in place.
                    mBinding.numberEditor.setNumber(1)
                }
            }

            is GoodTimeWrap.Hourly -> {
                Reporter.fire(
                    REvent.ON_CLICK_CREATE_GOOD_CHOOSE(
                        goodName,
                        currCvmState.currConfig?.configName,
                        goodTimeWrap.goodTime.showContent
                    )
                )
                lifecycleScope.launch {
                    val resp = httpCall2(withMainThread = false) {
                        PaymentApi{ nonCustomizedHourlyResp() }
                    }
                    val maxBuyCountOneTime = resp.data?.configValue?.toIntOrNull() ?: 10
                    updateMaxBuyCountUI(maxBuyCountOneTime, goodTimeWrap)
                    mBinding.numberEditor.setNumber(1)
                }
            }
        }
        // Draws the sheet for the new option straight away; the price is recalculated again once
        // the count or the coupons change.
        refreshUI(goodTimeWrap)
        setupOther(goodTimeWrap)
        //获取当前可使用的优惠券
        lifecycleScope.launch {
            fetchCoupon(goodTimeWrap)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_cvm_create
    }

    override fun onCreate() {
        super.onCreate()
        // mBinding is lateinit, so it must be bound here before any other member touches the
        // views.
        mBinding = PopupCvmCreateBinding.bind(popupImplView)
        mSubscriber.register()
        // Custom mode replaces the fixed price group with a selectable grid of time options plus
        // the config name.
        mBinding.pricesGroup.visibleOrGone(!isCustomCvm)
        mBinding.rvRenew.visibleOrGone(isCustomCvm)
        mBinding.configName.visibleOrGone(isCustomCvm)
        if (isCustomCvm) {
            mBinding.rvRenew.apply {
                // Three-column grid with 6dp spacing both ways.
                layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
                val spanCount = 3
                addItemDecoration(
                    GridSpaceItemDecoration(
                        spanCount,
                        ConvertUtils.dp2px(6f),
                        ConvertUtils.dp2px(6f)
                    )
                )
                adapter = goodTimeAdapter
            }
            goodTimeAdapter.setNewInstance(goodTimeWrapList.toMutableList())
            // Custom mode starts with the first option selected and copies it into the shared
            // holder before the common loading below.
            goodTimeAdapter.updateSelectIndex(0)
            currCvmState.currGoodTimeWrap = goodTimeAdapter.getItem(goodTimeAdapter.selectIndex)
        }
        // If the caller set no time option and this is not custom mode, nothing is loaded and the
        // price area stays empty.
        currCvmState.currGoodTimeWrap?.let {
            mBinding.configName.text = currCvmState.currConfig?.configName.toString()
            nonCustomized(it)
        }

        initGroupSelectionUi()
    }

    private fun refreshUI(currGoodTimeWrap: GoodTimeWrap?) {
        if (currGoodTimeWrap is GoodTimeWrap.Hourly) {
            updateHourlyUI(currGoodTimeWrap)
        } else if (currGoodTimeWrap is GoodTimeWrap.Monthly) {
            updateMonthlyUI(currGoodTimeWrap)
        }
    }

    /**
     * A paused config or a paused time option always disables buying. A sold-out config counts
     * here only in custom mode; otherwise sold out leads to the preorder path instead.
     */
    private fun shouldShowSoldOut(goodTimeWrap: GoodTimeWrap): Boolean {
        return isPauseBuy(currCvmState.currConfig) || isPauseBuy(goodTimeWrap.goodTime) || (isCustomCvm && isSellOut(
            currCvmState.currConfig
        ))
    }

    /**
     * Installs the count listener and sets the editor's range. When the count goes above the
     * limit, the listener only shows a toast. Otherwise a monthly option refetches the price and
     * an hourly option just redraws. The device total is count times equipmentNumber; for example
     * 3 × 2 gives 6.
     */
    private fun updateMaxBuyCountUI(
        maxBuyCountOneTime: Int,
        goodTimeWrap: GoodTimeWrap?,
    ) {
        mBinding.numberEditor.setNumberChangeListener {
            mCount = it.toIntOrNull() ?: 0
            mBinding.tvVmCount.text = "${mCount * (goodTimeWrap?.goodTime?.equipmentNumber ?: 0)}台云机"
            if (mCount > maxBuyCountOneTime) {
                ToastUtils.showShort(
                    StringUtils.getString(
                        R.string.max_create_vm_tips, maxBuyCountOneTime
                    )
                )
            } else {
                if (goodTimeWrap is GoodTimeWrap.Monthly) {
                    // All coupons are cleared because their usability depends on the total, and
                    // the total changes with the count.
                    couponListResp?.couponList?.onEach { it.selected = false }
                    lifecycleScope.launch {
                        fetchGoodPrice(goodTimeWrap)
                    }
                } else {
                    currCvmState.currGoodTimeWrap = goodTimeWrap
                    refreshUI(goodTimeWrap)
                }
            }
        }
        // First-purchase monthly options fetch their own limit, which defaults to 1. The lines
        // after this block set the general limit right away, and the first-purchase limit replaces
        // it when the response arrives.
        if (goodTimeWrap is GoodTimeWrap.Monthly && goodTimeWrap.goodTime.whetherFirstPurchase == true) {
            lifecycleScope.launch {
                val resp = httpCall2 {
                    PaymentApi{ updateMaxBuyCountUIResp() }
                }
                val maxBuyCountOneTime = resp.data?.configValue?.toIntOrNull() ?: 1
                mBinding.numberEditor.setNumber(1)
                mBinding.numberEditor.setMaxNumber(maxBuyCountOneTime)// 切换首购后，需要修改购买最大数量限制
                mBinding.tvMaxCount.text =
                    context.getString(R.string.max_create_vm_tips, maxBuyCountOneTime)
            }
        } else {
            // For other options the editor buttons are re-enabled, in case a first-purchase option
            // had restricted them before.
            mBinding.numberEditor.enableAll()
            mBinding.tvMaxCount.text = context.getString(
                R.string.max_create_vm_tips, maxBuyCountOneTime
            )
        }
        // The lower bound is always 1; the upper bound is the limit passed in.
        mBinding.numberEditor.setMinNumber(1)
        mBinding.numberEditor.setMaxNumber(maxBuyCountOneTime)
    }

    /**
     * Fetches the server price for the current option, config and good. The request block returns
     * null when any id is missing. On success the price is stored and the sheet is redrawn; on
     * failure every amount shows dashes and both discount labels are hidden.
     */
    suspend fun fetchGoodPrice(item: GoodTimeWrap) {
        val v = httpCall2(false) {

            GoodTimeApi {

                val id = item.goodTime.id ?: return@GoodTimeApi null
                val configId =
                    this@CvmCreatePayPopup.currCvmState.currConfig?.configId ?: return@GoodTimeApi null
                val goodId =
                    this@CvmCreatePayPopup.currCvmState.currGoodId ?: return@GoodTimeApi null
               fetchGoodPriceResp(id,configId,goodId)
            }
        }
        if (v.isOk()) {
            // The price is written onto the shared goodTime object, so later getTotalPrice calls
            // in this popup use the fetched value.
            item.goodTime.goodPrice = v.data?.goodPrice
            mBinding.tvPerPrice.text = StringUtils.getString(
                R.string.format_rmb,
                item.goodTime.getTotalPrice(BigDecimal(1))
            )
            refreshUI(item)
        } else {
            mBinding.tvPerPrice.text = StringUtils.getString(
                R.string.format_rmb, "--"
            )
            mBinding.tvAmount.text = StringUtils.getString(
                R.string.format_rmb, "--"
            )
            mBinding.tvTotal.text = StringUtils.getString(
                R.string.format_rmb, "--"
            )
            mBinding.tvPayable.text = StringUtils.getString(
                R.string.format_rmb, "--"
            )
            mBinding.tvDiscount1.gone()
            mBinding.tvDiscount2.gone()
        }
    }

    /**
     * Built once. Finds the first occurrence of the agreement title inside the full sentence and
     * makes that span clickable; a tap opens the purchase agreement page in WebViewActivity.
     */
    private val protocolText: Spannable by lazy {
        val string1 = ResUtil.getString(R.string.vmos_vip)
        val string2 = ResUtil.getString(R.string.vmos_vip_purchase_agreement)
        val indexOf = string1.indexOf(string2)
        SpannableString.valueOf(string1).apply {
            val textEndIndex = indexOf + string2.length
            setSpan(
                ClickableSpan(ResUtil.getColor(R.color.b1_color), false) {
                    WebViewActivity.startWebViewActivity(
                        AppContext.getContext(),
                        StringUtils.getString(R.string.vmos_purchase_agreement),
                        "https://agreement.example/agreement/index.html?code=VIP_PURCHASE_AGREEMENT"
                    )
                }, indexOf, textEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Hourly options can only be paid from the balance, so the Alipay, WeChat, coupon, amount and
     * total rows are hidden and the balance row is preselected.
     */
    private fun updateHourlyUI(goodTimeWrap: GoodTimeWrap.Hourly) {
        mBinding.tvGoodName.text =
            "${goodTimeWrap.goodTime.showContent} - ${goodName}${currCvmState.currConfig?.configName}"
        mBinding.tvPerPrice.text = ResUtil.getString(
            R.string.cvm_unit_time_price, goodTimeWrap.goodTime.goodPrice
        )


        mBinding.llAlipay.gone()
        mBinding.llWeixin.gone()
        mBinding.llYundou.visible()
        mBinding.tvPayTitle.gone()
        mBinding.llAmount.gone()
        mBinding.llCoupon.gone()
        mBinding.llTotal.gone()
        // fetchCoupon reads this selection to choose the coupon business, and it runs after this
        // redraw in nonCustomized.
        mBinding.llYundou.isSelected = true

        mBinding.tvYundouBalance.text = StringUtils.getString(
            R.string.balance2, "${UserManager.getUserInfo()?.accountBalance?.toString() ?: "-"}"
        )
        // The payable amount is the unit price times the count; for example price 2 and count 3
        // give 6. When the price is null the label is hidden.
        val finalPrice = (goodTimeWrap.goodTime.goodPrice?.toBigDecimal())?.multiply(
            mCount.toBigDecimal()
        )
        ViewUtils.setVisible(mBinding.tvPayable, finalPrice != null)
        finalPrice?.let {
            mBinding.tvPayable.text = StringUtils.getString(
                R.string.format_houthly, finalPrice
            )
        }
        // Hourly options have no preorder, so a sold-out config only shows the out-of-stock state.
        if (shouldShowSoldOut(goodTimeWrap)) {
            mBinding.btnConfirm.onPauseBuy()
        } else if (isSellOut(currCvmState.currConfig)) {
            mBinding.btnConfirm.onInsufficientInventory()
        } else {
            mBinding.btnConfirm.isEnabled = true
            mBinding.btnConfirm.setText(R.string.pay_immediate)
            mBinding.btnConfirm.setBackgroundResource(R.drawable.shape_rect_solid_primary_c46)
        }
        setProtocolText(mBinding.tvAgree, protocolText)

    }

    /**
     * Redraws the monthly view: base amount, coupon label, button state, payable total and the
     * saving compared with currentPrice.
     */
    private fun updateMonthlyUI(goodTimeWrap: GoodTimeWrap.Monthly) {

        mBinding.tvGoodName.text =
            "${goodTimeWrap.goodTime.showContent} - ${goodName}${currCvmState.currConfig?.configName}"
        goodTimeWrap.goodTime.getTotalPrice(BigDecimal(1))?.let {
            mBinding.tvPerPrice.text = StringUtils.getString(R.string.format_rmb, it)
        }

        mBinding.llAlipay.visible()
        mBinding.llWeixin.visible()
        mBinding.llYundou.gone()
        mBinding.llYundou.isSelected = false
        mBinding.tvPayTitle.visible()
        mBinding.llAmount.visible()
        mBinding.llCoupon.visible()
        mBinding.llTotal.visible()


        // This is the unit total for the count read from the shared holder, before any coupon.
        val rawTotalPrice = getRawTotalPrice()
        ViewUtils.setVisible(mBinding.tvPayable, rawTotalPrice != null)
        mBinding.tvDiscount1.gone()
        mBinding.tvDiscount2.gone()
        mBinding.tvAmount.text = StringUtils.getString(
            R.string.format_rmb, rawTotalPrice
        )

        // With no coupon chosen, the label reports whether any coupon could apply. A coupon counts
        // as usable when its condition can be computed, is not negative and canUsable accepts the
        // current good, config and option.
        if (getSelectedCoupon() == null) {
            val usableCoupons =
                couponListResp?.couponList?.filter {
                    val spend = it.tryCalCondition(rawTotalPrice)
                    spend?.let { _ ->
                        val canUsable = it.canUsable(
                            currCvmState.currGoodId,
                            currCvmState.currConfig?.configId,
                            currCvmState.currGoodTimeWrap?.goodTime
                        )
                        canUsable && spend >= BigDecimal(0.0)
                    } ?: false

                }
            // The labels are checked in this order: an empty or missing list shows no coupon; any
            // usable coupon shows have coupon in red; otherwise the label depends on the coupons
            // that remain.
            if (couponListResp?.couponList.isNullOrEmpty()) {
                mBinding.tvCoupon.text = StringUtils.getString(R.string.no_coupon)
                mBinding.tvCoupon.setTextColor(ColorUtils.getColor(R.color.t2_color))
            } else if (!usableCoupons.isNullOrEmpty()) {
                mBinding.tvCoupon.text = StringUtils.getString(R.string.have_coupon)
                mBinding.tvCoupon.setTextColor(ColorUtils.getColor(R.color.red_primary))
            } else {
                // The remaining coupons are those not usable. If any of them has a negative
                // condition result, the total is too low for it, so the not-enough label is shown;
                // otherwise the no-coupon label is shown.
                val iterable = couponListResp?.couponList!! - usableCoupons.orEmpty().toSet()
                val canotUse = iterable.count {
                    val tryCalCondition = it.tryCalCondition(rawTotalPrice)
                    tryCalCondition?.let {
                        tryCalCondition < BigDecimal(0.0)
                    } ?: false

                }
                if(canotUse>0){
                    mBinding.tvCoupon.text = StringUtils.getString(R.string.not_enough)
                    mBinding.tvCoupon.setTextColor(ColorUtils.getColor(R.color.t2_color))
                } else {
                    mBinding.tvCoupon.text = StringUtils.getString(R.string.no_coupon)
                    mBinding.tvCoupon.setTextColor(ColorUtils.getColor(R.color.t2_color))
                }
            }


        } else {
            // A chosen coupon shows its own discount text for the current base amount.
            getSelectedCoupon()?.let { couponItem ->
                mBinding.tvCoupon.text = couponItem.getDiscountShow(rawTotalPrice)
            }
        }

        val btnConfirm = mBinding.btnConfirm
        // If the base amount is null, the button and the totals keep their previous state.
        rawTotalPrice?.let {
            when {
                // Paused goods still show the price, with the coupon applied, but the button is
                // disabled by onPauseBuy.
                shouldShowSoldOut(goodTimeWrap) -> {  //下架商品
                    setProtocolText(mBinding.tvAgree, protocolText)
                    mBinding.btnConfirm.onPauseBuy()
                    mBinding.tvPayable.text = StringUtils.getString(
                        R.string.format_rmb, getFinalPrice() ?: rawTotalPrice
                    )
                    mBinding.tvTotal.text=StringUtils.getString(
                        R.string.format_rmb, getFinalPrice() ?: rawTotalPrice
                    )
                }

                // A sold-out config becomes a preorder: the button shows the preorder device
                // number, the preorder agreement replaces the purchase agreement, and the payable
                // amount is the base amount without a coupon.
                isSellOut(currCvmState.currConfig) -> { //售罄
                    mBinding.btnConfirm.onPreorder(currCvmState.currConfig?.preOrderEquipmentNumber)
                    setProtocolText(mBinding.tvAgree, preorderText)
                    mBinding.tvPayTitle.gone()
                    mBinding.llAmount.gone()
                    mBinding.llCoupon.gone()
                    mBinding.llTotal.gone()
                    mBinding.tvPayable.text = StringUtils.getString(
                        R.string.format_rmb, rawTotalPrice
                    )
                }

                else -> {//正常 需要展示优惠
                    // Normal sale: the button is enabled and the payable amount and total both use
                    // getFinalPrice, so the coupon discount and the minimum price apply.
                    setProtocolText(mBinding.tvAgree, protocolText)
                    btnConfirm.isEnabled = true
                    btnConfirm.setText(R.string.pay_immediate)
                    btnConfirm.setBackgroundResource(R.drawable.shape_rect_solid_primary_c46)

                    //优惠券优惠
                    getSelectedCoupon()?.calDiscountPrice(rawTotalPrice)?.let {
                        mBinding.tvCoupon.setTextColor(ColorUtils.getColor(R.color.red_primary))
                    }

                    //最终价格
                    mBinding.tvPayable.text = StringUtils.getString(
                        R.string.format_rmb, getFinalPrice() ?: ""
                    )
                    mBinding.tvTotal.text = StringUtils.getString(
                        R.string.format_rmb, getFinalPrice() ?: ""
                    )
                    //当前价格
                    goodTimeWrap.goodTime.currentPrice?.let { currentPrice ->
                        if ((getFinalPrice() ?: (0).toBigDecimal()) > (0).toBigDecimal()) {
                            val sub = currentPrice.toBigDecimal().toCloudVMOSBigDecimal()
                                .multiply(mCount.toBigDecimal())
                                .subtract(getFinalPrice() ?: (0).toBigDecimal())
                            mBinding.tvDiscount2.text = StringUtils.getString(
                                R.string.format_rmb, sub.setScale(2, RoundingMode.FLOOR)
                            )

                            mBinding.tvDiscount1.visibleOrGone(sub > (0).toBigDecimal())
                            mBinding.tvDiscount2.visibleOrGone(sub > (0).toBigDecimal())
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the option from the shared holder rather than from a parameter, so it always reflects
     * the last selection.
     */
    private fun getRawTotalPrice(): BigDecimal? {
        return currCvmState.currGoodTimeWrap?.goodTime?.getTotalPrice(mCount.toBigDecimal())
    }

    /**
     * The final price is the base amount minus the coupon discount, and it never goes below 1.00;
     * for example 5 − 4.5 = 0.5 becomes 1.00. With no coupon, or a null discount, the base amount
     * is returned unchanged.
     */
    private fun getFinalPrice(): BigDecimal? {
        val rawTotalPrice = getRawTotalPrice() ?: return null
        val coupon = getSelectedCoupon()
        return if (coupon != null) {
            coupon.calDiscountPrice(rawTotalPrice)?.let {
                (rawTotalPrice - it).let { sub ->
                    if (sub <= BigDecimal(1)) BigDecimal(1).setScale(2) else sub
                }
            } ?: rawTotalPrice
        } else rawTotalPrice
    }

    private fun getSelectedCoupon(): CouponItem? {
        return couponListResp?.couponList?.firstOrNull { it.selected }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSubscriber.unregister()
    }

    /**
     * Called on every time-option change. It rewires all click handlers, so the coupon callback
     * redraws using the option passed in most recently.
     */
    private fun setupOther(goodTimeWrap: GoodTimeWrap) {
        val binding = mBinding
        mBinding.llAlipay.setOnClickListener {
            binding.ivAlipay.isSelected = true
            binding.ivWeixin.isSelected = false
            mPayType = PayType.ALIPAY
        }

        mBinding.llWeixin.setOnClickListener {
            binding.ivAlipay.isSelected = false
            binding.ivWeixin.isSelected = true
            mPayType = PayType.WEIXIN
        }

        mBinding.llYundou.setOnClickListener {
            binding.ivYundou.isSelected = true
        }

        mBinding.tvGoCharge.click { dismiss() }
        // Each rewiring puts the payment method back to Alipay.
        mBinding.llAlipay.performClick()
        mBinding.llCoupon.click {
            // The coupon popup receives copies of the coupons, so its own selection changes do not
            // touch this list; the chosen coupon is matched back by id.
            XPopup.Builder(context).asCustom(
                UsableCouponPopup(
                    context,
                    currCvmState,
                    couponListResp?.couponList?.map { it.copy() }
                        ?.toMutableList(),
                    getRawTotalPrice()
                ) { couponItem ->
                    if (couponItem == null) {
                        // A null choice clears every coupon, so the price goes back to the base
                        // amount.
                        couponListResp?.couponList?.forEach { it.selected = false }
                    } else {
                        val selectedItem =
                            couponListResp?.couponList?.find { item -> item.id == couponItem.id }
                        selectedItem?.selected = true
                        // Marks only the matched coupon as selected, so getSelectedCoupon stays
                        // unambiguous.
                        couponListResp?.couponList?.minus(selectedItem)?.forEach {
                            it?.selected = false
                        }
                    }

                    refreshUI(goodTimeWrap)
                }
            ).show()
        }

        // Taps are throttled to one per 3000 ms. A count of zero is rejected. An unchecked
        // agreement opens a confirm dialog that ticks the box and then continues with the payment.
        mBinding.btnConfirm.click(3000L) {


            if (mCount <= 0) {
                ToastUtils.showLong(R.string.wrong_good_count)
                return@click
            }
            if (!binding.cbAgree.isChecked) {
                XPopup.Builder(context).dismissOnTouchOutside(false).isDestroyOnDismiss(true)
                    .asCustom(
                        AgreementConfirmDialog(context, onConfirm = {
                            binding.cbAgree.isChecked = true
                            proceedWithPayment()
                        })
                    ).show()
                return@click
            }
            proceedWithPayment()
        }
        // Runs only on the first setupOther call; later calls would otherwise add more observers.
        if (!payObserversSet) {
            payObserversSet = true
            observeHourlyPayStatue()

            observeMonthlyPayStatue()
        }
    }

    /**
     * The coupon business follows the balance-row selection made by the earlier redraw.
     * couponListResp is replaced by the response data even when the call fails. When the server
     * names an available coupon id that appears in the list, that coupon is preselected and the
     * sheet is redrawn; otherwise no redraw happens here.
     */
    suspend fun fetchCoupon(goodTimeWrap: GoodTimeWrap?) {
        val business = if (mBinding.llYundou.isSelected) CouponItem.Business.BuyBean else CouponItem.Business.BuyCVM
        val v = httpCall2 {
            PaymentApi{ fetchCouponResp(business)}
        }
        couponListResp = v.data
        if(!v.isBad()){
            val couponList = couponListResp?.couponList
            if(!couponList.isNullOrEmpty()){
                val availableId = couponListResp?.availableId
                availableId?.let {
                    couponList.firstOrNull { item -> item.id == it }?.let { couponItem ->
                        couponItem.selected = true
                        refreshUI(goodTimeWrap)
                    }
                }
            }
        }
    }

    private fun setProtocolText(textView: TextView?, text: Spannable) {
        // LinkMovementMethod is needed for the clickable spans in the agreement text to respond to
        // taps.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.setHintTextColor(ResUtil.getColor(R.color.transparent_color))
        textView?.text = text
    }
    /**
     * Shows the default group name first, then resolves the remembered group in the background. An
     * unresolved group resets rememberGroupId to 0 and shows the default name. The picker callback
     * stores the chosen id and falls back to the default name when the chosen name is blank.
     */
    private fun initGroupSelectionUi() {
        mBinding.tvGroup.text = context.getString(R.string.default_group_name)
        mBinding.llGroup.click {
            val activity = context as? Activity ?: return@click
            PurchaseGroupSelectActivity.start(
                activity = activity,
                currentGroupId = currCvmState.rememberGroupId
            ) { groupId, groupName ->
                currCvmState.rememberGroupId = groupId
                mBinding.tvGroup.text = groupName.ifBlank {
                    context.getString(R.string.default_group_name)
                }
            }
        }
        lifecycleScope.launch {
            val selectedGroup = PurchaseGroupSelectActivity.resolveSelectedGroup(
                currCvmState.rememberGroupId
            )
            if (selectedGroup != null) {
                currCvmState.rememberGroupId = selectedGroup.groupId
                mBinding.tvGroup.text = selectedGroup.groupName.ifBlank {
                    context.getString(R.string.default_group_name)
                }
            } else {
                currCvmState.rememberGroupId = 0L
                mBinding.tvGroup.text = context.getString(R.string.default_group_name)
            }
        }
    }

    /**
     * Built once; the preorder agreement phrase inside the sentence opens the preorder dialog
     * instead of a web page.
     */
    private val preorderText: Spannable by lazy {
        val string1 = StringUtils.getString(R.string.preorder_agreement_1)
        val string2 = StringUtils.getString(R.string.preorder_agreement_2)
        val indexOf = string1.indexOf(string2)
        SpannableString.valueOf(string1).apply {
            val textEndIndex = indexOf + string2.length
            setSpan(
                ClickableSpan(ResUtil.getColor(R.color.b1_color), false) {
                    showPreorderDialog()
                }, indexOf, textEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 显示预约协议弹窗的方法
     */
    private fun showPreorderDialog() {
        // Confirming calls setFirstExecutionPreorder; doPreorderPay checks
        // isFirstExecutionPreorder before it sends a request.
        XPopup.Builder(context).dismissOnTouchOutside(true).isDestroyOnDismiss(true)
            .asCustom(
                PreorderConfirmView(context, onConfirm = { setFirstExecutionPreorder() })
            ).show()
    }


    internal fun goHome() {
        // Uses the topmost activity, because this popup may already be dismissed when it
        // navigates.
        val topActivity = ActivityUtils.getTopActivity()
        MainActivity.startMainActivityActivity(topActivity, MainActivity.HOME_INDEX)
    }

    /**
     * Handles only the two listed codes from the hourly payment; every other value is ignored. The
     * recharge button only dismisses the dialog.
     */
    private fun observeHourlyPayStatue() {
        cvmViewModel.payHourlyL.observe(this) {
            when (it) {
                // 云豆不足
                1015 -> {
                    MessageAlertDialog(context).setMessage(R.string.home_cvm_boot_failure_by_vbean_not_enough)
                        .setDialogTitle(R.string.home_cvm_boot_failure)
                        .setCancelClickListener(R.string.commons_cancel, null)
                        .setConfirmClickListener(R.string.go_recharge) {
                                kt, _ ->
                            kt.dismissDialog()
                        }.showDialog()
                }

                // 暂时缺货
                1017 -> {
                    ToastUtils.showLong(R.string.commons_cvm_out_of_stock)
                }
            }
        }
    }

    /**
     * Alipay or WeChat success either finishes a preorder (sold-out config), by posting
     * PREORDER_SUCCESS and going home, or starts createCloudPod. createCloudPod posts its own
     * result into this same LiveData, and that result is handled by the next branch.
     */
    private fun observeMonthlyPayStatue() {
        mPayManager.payStatue.observe(this) { payStatue ->
            Log.d(TAG, payStatue.toString())
            when (payStatue) {
                is PayStatue.ALIPAY_YES, is PayStatue.WEIXIN_YES -> {
                    ToastUtils.showLong(R.string.pay_success)
                    if (isSellOut(currCvmState.currConfig)) {
                        GlobalEventBus.getInstance().publisher.post(EventMessage("PREORDER_SUCCESS"))
                        goHome()
                        dismiss()
                    } else {
                        createCloudPod()
                    }
                }
                is PayStatue.CREATE_CLOUD_POD_YES,
                is PayStatue.PAY_YES_BUT_NEED_CREATE_CLOUD_POD, is PayStatue.PAY_HOURLY_YES, -> {
                    // Every success state announces createCvmSuccess and dismisses the sheet. Only
                    // a created pod is followed by observeCreateCloudPodYes; the other success
                    // states go home.
                    GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                    dismiss()
                    if (payStatue is PayStatue.CREATE_CLOUD_POD_YES) {
                        lifecycleScope.launch {
                            observeCreateCloudPodYes(payStatue)
                        }
                    } else {
                        goHome()
                    }
                }

                is PayStatue.CREATE_CLOUD_POD_NO -> {
                }

                is PayStatue.ALIPAY_NO, is PayStatue.WEIXIN_NO -> {
                    // A payment that is not confirmed is handed to monthlyPayNotConfirmed in a
                    // coroutine.
                    lifecycleScope.launch {
                        monthlyPayNotConfirmed()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The steps run inside PayManager.verifyStatus. Paused goods are skipped. A sold-out config
     * shows a toast for hourly options and starts a preorder for monthly ones. Everything else
     * goes to doAddPay.
     */
    private fun proceedWithPayment() {
        mPayManager.verifyStatus {
            val goodTimeWrap = currCvmState.currGoodTimeWrap ?: return@verifyStatus
            if (!shouldShowSoldOut(goodTimeWrap)) {
                if (isSellOut(currCvmState.currConfig)) {
                    if (currCvmState.currGoodTimeWrap is GoodTimeWrap.Hourly) {
                        ToastUtils.showShort(R.string.tips_hourly_not_supported_preorder)
                    } else {
                        doPreorderPay()
                    }
                } else {
                    doAddPay()
                }
            }
        }
    }

    /**
     * 支付 - 预约支付
     */
    private fun doPreorderPay() {
        // The first preorder only shows the agreement dialog; the request is sent on a later tap.
        if (isFirstExecutionPreorder()) {
            // 第一次执行预约流程，弹窗
            showPreorderDialog()
        } else {
            lifecycleScope.launch {
                val goodTimeWrap = currCvmState.currGoodTimeWrap ?: return@launch
                if (goodTimeWrap !is GoodTimeWrap.Monthly) {
                    return@launch
                }
                val config = currCvmState.currGoodId ?: return@launch
                if (goodTimeWrap.goodTime.goodPrice == null) {
                    Log.w("Utils", "Warning: loader.goodPrice is null.")
                    return@launch
                }
                val goodTimeId = goodTimeWrap.goodTime.id ?: run {
                    Log.w(TAG, "doPreorderPay id is null.")
                    return@launch
                }
                // The preorder amount is the unit price times the count, with no coupon applied.
                val request = CreatePreorderRequest(
                    config,
                    mCount,
                    goodTimeId,
                    goodTimeWrap.goodTime.goodPrice!! * mCount,
                    payType = mPayType.value.toString()
                )
                mPayManager.getPay(mPayType).createPreorder(request)
            }
        }
    }

    /**
     * 支付 - 加钟购买
     */
    private fun doAddPay() {
        lifecycleScope.launch {
            val goodTimeWrap = currCvmState.currGoodTimeWrap ?: return@launch
            // The hourly price is the unit price times the count, or 0 when the price is unknown.
            // If the balance minus that price is negative, a recharge prompt is shown instead; for
            // example balance 5 and price 6 stop here.
            if (goodTimeWrap is GoodTimeWrap.Hourly) {
                val price = goodTimeWrap.goodTime.goodPrice?.toBigDecimal()
                    ?.multiply(mCount.toBigDecimal()) ?: 0
                Reporter.fire(
                    REvent.ON_CLICK_CREATE_GOOD_BUY(
                        currCvmState.currConfig?.configName,
                        goodTimeWrap.goodTime.showContent, // 购买时长
                        mPayType.value.toString(), // 支付方式
                        mCount.toString(), // 购买数量
                    )
                )
                if ((UserManager.getCurrentUserInfo()?.accountBalance ?: 0) - price.toInt() < 0) {
                    MessageAlertDialog(context).setMessage(R.string.v_bean_insufficient)
                        .setDialogTitle(R.string.purchase_prompt)
                        .setConfirmClickListener(R.string.go_recharge) { kt, _ ->
                            kt.dismissDialog()
                        }.showDialog()
                    return@launch
                }

                val config = currCvmState.currGoodId ?: return@launch
                val goodTimeId = goodTimeWrap.goodTime.id ?: run {
                    Log.w("Utils", "Warning: payHourly id is null.")
                    return@launch
                }
                // The hourly payment also passes the remembered group so the new machines go into
                // it.
                cvmViewModel.payHourly(
                    mPayManager, price.toInt(), mCount, config, goodTimeId,
                    currCvmState.rememberGroupId
                )
            } else if (goodTimeWrap is GoodTimeWrap.Monthly) {
                try {
                    val config = currCvmState.currGoodId ?: return@launch
                    val goodTimeId = goodTimeWrap.goodTime.id ?: run {
                        Log.w(TAG, "doPay id is null.")
                        return@launch
                    }
                    // The amount is sent in cents with no fractional digits; for example a final
                    // price of 12.34 becomes 1234.
                    val data = PrepayInfoData(
                        config,
                        mCount,
                        goodTimeId,
                        getFinalPrice()?.multiply(BigDecimal(100))?.setScale(0),
                        payType = mPayType.value,
                        couponId = getSelectedCoupon()?.couponId,
                        couponUserId = getSelectedCoupon()?.id,
                        userGroupId = currCvmState.rememberGroupId,
                    )
                    Reporter.fire(
                        REvent.ON_CLICK_CREATE_GOOD_BUY(
                            currCvmState.currConfig?.configName,
                            goodTimeWrap.goodTime.showContent, // 购买时长
                            mPayType.value.toString(), // 支付方式
                            mCount.toString(), // 购买数量
                        )
                    )
                    mPayManager.getPay(mPayType).doPay(data)
                } catch (e: Exception) {
                    val message = "Failed to ${ThrowableUtils.getFullStackTrace(e)}"
                    Log.w("Utils", "Warning: $message")
                }
            }
        }
    }

    /**
     * 创建云机
     */
    private fun createCloudPod() {
        // Without an order id from PayManager nothing happens. Otherwise the creation result is
        // posted as YES with that order id, or as NO.
        val orderId = mPayManager.getOrderId()
        if (!orderId.isNullOrEmpty()) {
            lifecycleScope.launch {
                val successStatus = mPayManager.getPay(mPayType).createCloudPod(orderId)
                mPayManager.payStatue.postValue(
                    if (successStatus) PayStatue.CREATE_CLOUD_POD_YES(orderId)
                    else PayStatue.CREATE_CLOUD_POD_NO
                )
            }
        }
    }
}
