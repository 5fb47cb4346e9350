/*
 * Hosts four upload pages (installed apps, APKs, pictures, files) in a ViewPager2 whose swiping is
 * turned off, so pages change only through the four tab text views. The target cloud VMs, the
 * starting tab and the web-mode flag come from an UploadExtras parcelable stored under "_extra_",
 * and the VM list is passed on to each page fragment in its arguments. Fragments report picks
 * through SelectOperatorCallback, which keeps mSelectedItemList and the selected-count bar in
 * step. The close button, tab switches and back press clear the selection and post
 * "cvm_upload_clean_selected_item" on the global event bus so the pages drop their marks. The
 * bottom button either returns one item to the caller in web mode, or checks the limit and cloud
 * space before running UploadSubmission.
 */
package cn.galtator.cloudphone.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.adapter.ViewPager2Adapter
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo
import cn.galtator.cloudphone.service.vo.WebItemInfo
import cn.galtator.cloudphone.upload.listener.SelectOperatorCallback
import cn.galtator.cloudphone.upload.sub.ApkUploadFragment
import cn.galtator.cloudphone.upload.sub.FileUploadFragment
import cn.galtator.cloudphone.upload.sub.InstalledAppUploadFragment
import cn.galtator.cloudphone.upload.sub.PicUploadFragment

import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityCvmUploadBinding
import com.galtator.user.UserManager
import com.galtator.user.util.IUserAction
import com.galtator.utils.function.SafeClickListener
import com.galtator.utils.gone
import com.galtator.utils.visible
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.FragmentContainerActivity
import com.britenia.baseview.MessageAlertDialog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pers.pslilysm.sdk_library.util.ViewUtil
import pers.pslilysm.sdk_library.util.reflection.ReflectionUtil

/**
 * 云盘文件上传
 * 最多上传5个文件
 */
class UploadActivity : BaseCompatActivity<ActivityCvmUploadBinding>(), SafeClickListener,
    IEventMessageReceiver, FragmentContainerActivity.BackPressedHandler, SelectOperatorCallback {

    /**
     * Built when the activity is constructed and delivered on the main thread; its only action,
     * finish_uploads_activity, closes the screen in onEventMessageReceive, and it is unregistered
     * in onDestroy.
     */
    private val mSub =
        GlobalEventBus.getInstance().getSubscriberMain(this).addAction("finish_uploads_activity")
            .register()

    /**
     * Null or empty when no VMs were passed; then the history icon is hidden and fragments get no
     * EXTRA_CLOUD_VM_LIST.
     */
    internal var mSelectedCvmList: ArrayList<CloudVM>? = null
    /**
     * Position 0..3 of the visible tab, in the same order as mTabTvList and mFragments; also
     * handed to CloudSpaceActivity.
     */
    private var mCurrentIndex = 0
    /**
     * Each view's position is also stored as its tag, which the click handler uses as the page
     * index.
     */
    private val mTabTvList: MutableList<TextView?> = ArrayList<TextView?>(4)
    /**
     * Indexed by the ViewPager2 current item in getCurrentFragment, so its order must match the
     * tabs.
     */
    val mFragments: MutableList<Fragment?> = ArrayList<Fragment?>(4)

    /**
     * Read first in setUp; null when started without extras, which gives tab 0 and no web mode.
     */
    private val extra by lazy {
        intent?.getParcelableExtra<UploadExtras>("_extra_")
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityCvmUploadBinding {
        return ActivityCvmUploadBinding.inflate(inflater);
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mSelectedCvmList = extra?.cvmList
        mCurrentIndex = extra?.tabIndex ?: 0

        mBinding?.ivBack?.let { ViewUtil.setDoFinishOnClickListener(it) }

        mTabTvList.add(mBinding?.tvCvmUploadTabApp)
        mTabTvList.add(mBinding?.tvCvmUploadTabApk)
        mTabTvList.add(mBinding?.tvCvmUploadTabPic)
        mTabTvList.add(mBinding?.tvCvmUploadTabFile)

        if (!mSelectedCvmList.isNullOrEmpty()) {
            mBinding?.ivCvmUploadHistory?.visible()
        } else {
            mBinding?.ivCvmUploadHistory?.gone()
        }
        mBinding?.ivCvmUploadHistory?.setOnClickListener(this)
        mBinding?.ivCvmUploadSelectedClose?.setOnClickListener(this)
        mBinding?.flCvmUploadSelectedCount?.setOnClickListener(this)
        for (i in mTabTvList.indices) {
            val view = mTabTvList[i]
            view?.tag = i
            view?.setOnClickListener(this)
            // Provisional colouring; the loop after the adapter is set recolours every tab from
            // mCurrentIndex, so the final state follows the extra.
            if (i == 0) {
                view?.setTextColor(ResUtil.getColor(R.color.primary))
            }
        }

        // The type number (1..4) forms the tag "f1".."f4" searched in the fragment manager, so a
        // fragment already present under that tag is reused; the index (0..3) is its page
        // position.
        mFragments.add(findOrCreateFmt(InstalledAppUploadFragment::class.java, 1, 0))
        mFragments.add(findOrCreateFmt(ApkUploadFragment::class.java, 2, 1))
        mFragments.add(findOrCreateFmt(PicUploadFragment::class.java, 3, 2))
        mFragments.add(findOrCreateFmt(FileUploadFragment::class.java, 4, 3))

        // Swiping is disabled so every page change goes through a tab click, which also clears the
        // selection.
        mBinding?.vp2CvmUpload?.isUserInputEnabled = false
        mBinding?.vp2CvmUpload?.offscreenPageLimit = 1
        mBinding?.vp2CvmUpload?.adapter =
            ViewPager2Adapter(this.supportFragmentManager, this.lifecycle, mFragments)

        mTabTvList.forEachIndexed { i, view ->
            val select = (mCurrentIndex == i)

            view?.isSelected = select
            view?.setTextColor(if (select) ResUtil.getColor(R.color.primary) else ResUtil.getColor(R.color.text_color_6))
        }

        mBinding?.vp2CvmUpload?.setCurrentItem(mCurrentIndex, false)
    }

    override fun onEventMessageReceive(eventMessage: EventMessage) {
        if (TextUtils.equals(eventMessage.action, "finish_uploads_activity")) {
            finish()
        }
    }

    /**
     * Either path ends by replacing the fragment's arguments with a fresh bundle; for example
     * PicUploadFragment gets type 3 and index 2, plus the VM list only when it is non-empty.
     * Reflection failures are rethrown unchecked.
     */
    private fun <T : Fragment> findOrCreateFmt(fmtClazz: Class<T>, type: Int, index: Int): T {
        var fmt = this.supportFragmentManager.findFragmentByTag("f$type")
        if (fmt == null) {
            fmt = try {
                ReflectionUtil.newInstance(fmtClazz)
            } catch (e: ReflectiveOperationException) {
                throw RuntimeException(e)
            }
        }
        if (null != fmt) {
            val bundle = Bundle()
            if (!mSelectedCvmList.isNullOrEmpty()) {
                bundle.putParcelableArrayList("EXTRA_CLOUD_VM_LIST", mSelectedCvmList)
            }
            bundle.putInt("index", index)
            bundle.putInt("type", type)

            fmt.arguments = bundle
        }
        return fmt as T
    }

    override fun onSafeClick(v: View) {
        when (v.id) {
            R.id.iv_cvm_upload_history -> {
                CloudSpaceActivity.startCloudSpaceActivity(this, mCurrentIndex, mSelectedCvmList, true)
            }

            R.id.iv_cvm_upload_selected_close -> {
                GlobalEventBus.getInstance().publisher.post(EventMessage("cvm_upload_clean_selected_item"))
                mSelectedItemList.clear()
                updateSelectUi(0)
            }

            R.id.tv_cvm_upload_tab_app,
            R.id.tv_cvm_upload_tab_apk,
            R.id.tv_cvm_upload_tab_pic,
            R.id.tv_cvm_upload_tab_file -> {
                // Re-clicking the current tab returns early, so its selection is kept.
                if (v.isSelected) return

                // Found by identity against the clicked view, then stored as mCurrentIndex and
                // broadcast.
                var index = -1
                mTabTvList.forEachIndexed { i, view ->
                    val select = (v === view)

                    view?.setTextColor(if (select) ResUtil.getColor(R.color.primary) else Color.parseColor("#FFACB2BF"))
                    view?.isSelected = select
                    if (select) index = i

                    // The page comes from the tag set in setUp, not from the loop counter.
                    mBinding?.vp2CvmUpload?.setCurrentItem((v.tag as Int), false)
                }

                mCurrentIndex = index
                // Tells listeners the new tab position under upload_type_index.
                GlobalEventBus.getInstance().publisher.run {
                    val message = EventMessage("select_upload_type")
                    message.putExtra("upload_type_index", index)
                    post(message)
                }
                // 清空上一个页面上的数据。
                GlobalEventBus.getInstance().publisher.post(EventMessage("cvm_upload_clean_selected_item"))
                // Resets the local list and hides the count bar to match the cleared pages.
                mSelectedItemList.clear()
                updateSelectUi(0)
            }
        }
    }

    fun getCurrentFragment(): Fragment? {
        // Falls back to page 0 when the binding is null.
        return mFragments[mBinding?.vp2CvmUpload?.currentItem ?: 0]
    }

    /**
     * Clears the selection only while the count bar is showing; returns false in every case, even
     * after clearing.
     */
    override fun onHandleBackPressed(): Boolean {
        if (mBinding?.flCvmUploadSelectedCount?.visibility == View.VISIBLE) {
            GlobalEventBus.getInstance().publisher.post(EventMessage("cvm_upload_clean_selected_item"))
            mSelectedItemList.clear()
            updateSelectUi(0)
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        mSub.unregister()
    }

    /**
     * add appends even if the item is already present; remove drops only the first equal entry.
     */
    internal val mSelectedItemList = mutableListOf<GlideSupportSelectableItemInfo>()

    override fun onSelected(itemBean: GlideSupportSelectableItemInfo) {
        mSelectedItemList.add(itemBean)
        selectChange()
    }

    override fun onUnselected(itemBean: GlideSupportSelectableItemInfo) {
        mSelectedItemList.remove(itemBean)
        selectChange()
    }

    private fun selectChange() {
        val count = mSelectedItemList.size;

        updateSelectUi(count)
    }

    /**
     * A count of 0 hides the bar; a count of 3 shows it with the formatted
     * cvm_upload_selected_count text.
     */
    private fun updateSelectUi(count: Int) {
        if (count > 0) {
            mBinding?.flCvmUploadSelectedCount?.visibility = View.VISIBLE
            mBinding?.tvCvmUploadSelectedCount?.text = ResUtil.getString(R.string.cvm_upload_selected_count, count)
        } else {
            mBinding?.flCvmUploadSelectedCount?.visibility = View.GONE
        }
    }

    override fun onBottomButtonClick(config: SelectOperatorCallback.SelectConfig, ui: SelectOperatorCallback.SelectorUi) {

        // Web mode returns at most one item; with nothing selected the result still carries a
        // WebItemInfo with null name, path and size plus the current page.
        if (extra?.isWebMode == true) {
            if (mSelectedItemList.size > 1) {
                ToastUtils.showLong(R.string.only_one_file)
                return
            }
            val firstOrNull = mSelectedItemList.firstOrNull()
            val intent = Intent()
            val extra = WebItemInfo(firstOrNull?.fileName, firstOrNull?.filePath, firstOrNull?.fileSize, mBinding?.vp2CvmUpload?.currentItem ?: 0)
            intent.putExtra("_extra_", extra)
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        Reporter.fire(REvent.ON_CLICK_SPACE_UPLOAD(config.pageIndex.toString()))

        // Five items pass, six show the upload_limit toast.
        if (mSelectedItemList.size > 5) {
            ToastUtils.showLong(getString(R.string.upload_limit))
            return
        }

        // With low cloud space the user picks: continue_upload runs doUpload, while i_know
        // abandons the upload and clears the selection and button state.
        if (UserManager.getUserAction()?.cloudSpaceStatus == IUserAction.CloudSpaceStatus.LOW) {
            MessageAlertDialog(this).setMessage(getString(R.string.cloud_space_low_message))
                .setDialogTitle(getString(R.string.cloud_space_insufficient_notice))
                .setCancelClickListener(getString(R.string.continue_upload)) { dialog, view ->
                    // 继续上传
                    doUpload(config, ui)
                    dialog.dismissDialog()
                }.setConfirmClickListener(getString(R.string.i_know)) { dialog, view ->
                    // 我知道了
                    dialog.dismissDialog()
                    dismissLoading()
                    ui.cleanSelected()
                    ui.clearButtonLoadingStatus()
                    mSelectedItemList.clear()
                    updateSelectUi(0)
                }.showDialog()
            return
        }

        doUpload(config, ui)
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the activity; the body switches straight
     * back to Main, so UploadSubmission and the cleanup run on the UI thread. The selection is
     * cleared only when run returns normally.
     */
    private fun doUpload(
        config: SelectOperatorCallback.SelectConfig,
        ui: SelectOperatorCallback.SelectorUi
    ) {
        dismissLoading()
        ui.setButtonLoadingStatus()
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
            runOnUiThread {
                dismissLoading()
                ui.clearButtonLoadingStatus()
            }
        }) {
            withContext(Dispatchers.Main) {
                UploadSubmission(this@UploadActivity, ui, config).run()
                ui.clearButtonLoadingStatus()
                ui.cleanSelected()
                mSelectedItemList.clear()
                updateSelectUi(0)
            }
        }
    }

    /**
     * True when UploadViewModel's upload list holds an item with the same path; a null list gives
     * false, and a null path matches only items whose path is null.
     */
    fun containerFile(filePath: String?): Boolean {
        val value = UploadViewModel.uploadList.value
        if (null == value) return false
        return value.any {
            filePath == it.filePath
        }
    }

    companion object {
        const val TAG: String = "UploadActivity"

        @JvmStatic
        fun startSelf(context: Context, uploadExtras: UploadExtras?) {
            context.startActivity(newIntent(context, uploadExtras))
        }

        /**
         * The extra is stored even when null; the activity then falls back to its defaults.
         */
        fun newIntent(context: Context, uploadExtras: UploadExtras?): Intent =
            Intent(context, UploadActivity::class.java).apply {
                putExtra("_extra_", uploadExtras)
            }

    }
}
