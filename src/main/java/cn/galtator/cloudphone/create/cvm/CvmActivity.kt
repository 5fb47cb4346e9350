/*
 * Runs the cloud-phone creation screen. A ViewPager2 holds a standard combo page and a custom-made
 * page, and it changes page only through the segment tabs. Both fragments receive the launch
 * extras as their arguments. start() builds those extras and reports the jump. setUp() reads the
 * charge type and month id to choose the first tab and the billing mode, and asks NewCvmModel for
 * retention info. The monthly/timed header drives comboFragment, and a back press may show a
 * retention dialog built from that info before leaving.
 */
package cn.galtator.cloudphone.create.cvm

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import cn.galtator.cloudphone.adapter.ViewPager2Adapter
import cn.galtator.cloudphone.create.cvm.fragment.ComboFragment
import cn.galtator.cloudphone.create.cvm.fragment.CustomMadeFragment
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.invisible
import com.lxj.androidktx.core.post
import com.lxj.androidktx.core.visible
import com.galtator.R
import com.galtator.databinding.ActivityNewCvmBinding
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatActivity
import pers.pslilysm.sdk_library.util.ScreenUtil
import java.io.Serializable

class CvmActivity : BaseCompatActivity<ActivityNewCvmBinding>(), IEventMessageReceiver {
    companion object {

        const val KEY_CLOUD_CONFIG_ID = "key_cloud_config_id"

        const val KEY_CLOUD_GOOD_MONTH_ID = "key_cloud_good_month_id"
        const val KEY_CLOUD_GOOD_TIME_ID = "key_cloud_good_time_id"

        const val KEY_CLOUD_GOOD_CHARGE_TYPE = "key_cloud_good_charge_type"
        const val KEY_CLOUD_GROUP_ID = "KEY_CLOUD_GROUP_ID"
        const val KEY_CREATE_TAB_JUMP = "key_create_tab_jump"

        private const val TAG = "CvmActivity"

        /**
         * Only goodMonthId is always written, and it may be written as null through the
         * Serializable cast. The other extras are added only when non-null, so the getIntExtra
         * defaults in setUp cover any that are missing.
         */
        fun start(
            context: Context,
            goodMonthId: Int? = null,
            goodConfigId: Int? = null,
            goodTimeId: Int? = null,
            rememberGroupId: Long? = null,
            chargeType: Int? = null
        ) {
            context.startActivity(Intent(context, CvmActivity::class.java).apply {
                putExtra(KEY_CLOUD_GOOD_MONTH_ID, goodMonthId as Serializable?)

                goodConfigId?.let {
                    putExtra(KEY_CLOUD_CONFIG_ID, it)
                }
                goodTimeId?.let {
                    putExtra(KEY_CLOUD_GOOD_TIME_ID, it)
                }
                rememberGroupId?.let {
                    putExtra(KEY_CLOUD_GROUP_ID, it)
                }
                chargeType?.let {
                    putExtra(KEY_CLOUD_GOOD_CHARGE_TYPE, it)
                }
            })
            // When no config id is passed, the reported configId is the string "null".
            Reporter.fire(
                REvent.ON_JUMP_CREATE_VM(
                    toPage = TAG,
                    configId = goodConfigId.toString()
                )
            )
        }
    }

    private val mViewModel: NewCvmModel by viewModels()

    private lateinit var comboFragment: ComboFragment
    private lateinit var customMadeFragment: CustomMadeFragment

    /**
     * setUp overwrites this from the extra, with a default of 1. A value of 2 makes setUp select
     * the timed billing option.
     */
    private var mChargeType: Int? = 0

    /**
     * Root insets are not applied; setUp pads titleLayout by the status bar height instead.
     */
    override fun shouldApplyRootNavigationBarInsets() = false

    override fun shouldApplyRootStatusBarInsets(): Boolean = false

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityNewCvmBinding {
        return ActivityNewCvmBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mChargeType = intent.getIntExtra(KEY_CLOUD_GOOD_CHARGE_TYPE, 1)
        mBinding.titleLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        // While retainInfo is still null, onBackPressed leaves the page without showing a dialog.
        mViewModel.fetchRetainInfo()

        // Both fragments get the same extras bundle, so the config, month, time, group and
        // charge-type values reach each page.
        comboFragment = ComboFragment().apply {
            arguments = intent.extras
        }
        customMadeFragment = CustomMadeFragment().apply {
            arguments = intent.extras
        }
        val fragmentList = listOf(comboFragment, customMadeFragment)
        val adapter = ViewPager2Adapter(this, fragmentList)
        mBinding.viewPager.apply {
            setAdapter(null)
            setAdapter(adapter)
            // Swiping is disabled, so the page changes only in onTabSelect, which also saves the
            // tab index to KVPool.
            isUserInputEnabled = false
        }
        mBinding.segmentLayout.setTabData(
            arrayOf(
                getString(R.string.standard),
                getString(R.string.custom_made),
            )
        )
        // A month id of 0 or more forces the standard tab. A missing or null extra reads as -1 and
        // reuses the saved tab. For example, month id 3 gives tab 0, and no month id gives
        // KVPool.lastCreateTabIndex.
        val index = if (intent.getIntExtra(KEY_CLOUD_GOOD_MONTH_ID, -1) >= 0) 0 else KVPool.lastCreateTabIndex
        mBinding.segmentLayout.currentTab = index
        mBinding.viewPager.setCurrentItem(index, false)
        mBinding.segmentLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                KVPool.lastCreateTabIndex = position
                mBinding.viewPager.setCurrentItem(position, false)

                // Index 1 is the custom-made tab, following the order of the tab data above.
                if (position == 1) {
                    Reporter.fire(REvent.PV_BUY("custom"))
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // Runs after both fragments are assigned and before the posted performClick below, which
        // depends on the layoutTimed handler set here.
        onClick()

        if (mChargeType == 2) {
            // Posting defers the click to a later main-thread pass instead of running it inside
            // setUp.
            post {
                // 选中指定时间订阅
                mBinding.layoutTimed.performClick()
            }
        }
    }

    /**
     * The two headers exclude each other. The chosen one gets the visible underline and darker
     * 16sp text, and it tells comboFragment whether monthly items (true) or timed items (false)
     * apply.
     */
    private fun onClick() {
        mBinding.layoutMonthly.click {
            mBinding.ivMonthlyLine.visible()
            mBinding.ivTimedLine.invisible()
            mBinding.tvMonthly.setTextColor(Color.parseColor("#2D3240"))
            mBinding.tvMonthly.textSize = 16f
            mBinding.tvTimed.setTextColor(Color.parseColor("#596380"))
            mBinding.tvTimed.textSize = 14f
            comboFragment.updateData(true)
        }
        mBinding.layoutTimed.click {
            mBinding.ivMonthlyLine.invisible()
            mBinding.ivTimedLine.visible()
            mBinding.tvTimed.setTextColor(Color.parseColor("#2D3240"))
            mBinding.tvTimed.textSize = 16f
            mBinding.tvMonthly.setTextColor(Color.parseColor("#596380"))
            mBinding.tvMonthly.textSize = 14f
            comboFragment.updateData(false)
        }
        mBinding.ivBack.click {
            onBackPressed()
        }
    }

    override fun onBeforeCreate() {
        ScreenUtil.setSystemUiFlag(window, true, false, true, false)
    }

    /**
     * 有挽留文案且配置开启时弹出挽留弹窗，否则直接返回
     */
    override fun onBackPressed() {
        // Every branch that returns early falls through to super.onBackPressed. The dialog also
        // needs commonConfig to be non-null and userBuyPageBackFlag to equal 1.
        val retainInfo = mViewModel.retainInfo
        when {
            retainInfo == null -> {}
            retainInfo.popupText.isNullOrBlank() -> {}
            else -> VmosHelper.commonConfig?.let commonConf@{ commonConfig ->

                if (commonConfig.userBuyPageBackFlag != 1) {
                    // This leaves only the let lambda, so a disabled flag still reaches
                    // super.onBackPressed.
                    return@commonConf
                }

                DialogPacks.showConfirm(
                    context = this,
                    content = retainInfo.popupText,
                    cancel = retainInfo.leftButtonText,
                    confirm = retainInfo.rightButtonText ?: getString(R.string.commons_confirm),
                    options = {
                        it.binding.dialogCancel.click { _ ->
                            it.dismiss()
                            Reporter.fire(
                                REvent.ON_CLICK_CREATE_GOOD_RETAIN(
                                    retainInfo.popupType.toString(),
                                    "cancel"
                                )
                            )
                            // Cancel closes the page, while confirm only dismisses the dialog and
                            // keeps the user here.
                            finish()
                        }

                        it.binding.dialogConfirm.click { _ ->
                            Reporter.fire(
                                REvent.ON_CLICK_CREATE_GOOD_RETAIN(
                                    retainInfo.popupType.toString(),
                                    "ok"
                                )
                            )
                            it.dismiss()
                        }
                    }
                )
                // Each report tags popupType with "show", "cancel" or "ok".
                Reporter.fire(
                    REvent.ON_CLICK_CREATE_GOOD_RETAIN(
                        retainInfo.popupType.toString(),
                        "show"
                    )
                )
                // let is inline, so this is a non-local return from onBackPressed, and
                // super.onBackPressed is skipped while the dialog is open.
                return
            }
        }

        super.onBackPressed()
    }

    override fun onEventMessageReceive(message: EventMessage) {
    }

}
