/*
 * Hosts the cloud space screen, which has four upload-list tabs (apps, install packages, images
 * and files) in a non-swipeable pager, a storage usage and expansion panel, and a hot-search hint.
 * Selection mode always targets the pager's current fragment. Selected files are installed or
 * downloaded either to the VM list passed in the launch intent or, when that list is empty, to VMs
 * chosen in a group picker whose result arrives asynchronously. Global bus events switch tabs,
 * toggle selection mode, trigger uploads and reload storage data, and the subscription lives from
 * construction until onDestroy.
 */
package cn.galtator.cloudphone.cloudspace

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.activity.GroupManageParams
import cn.galtator.cloudphone.adapter.ViewPager2Adapter
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.AppItem
import cn.galtator.cloudphone.service.vo.StorageResponse
import cn.galtator.cloudphone.upload.UploadActivity
import cn.galtator.cloudphone.upload.UploadExtras
import cn.galtator.cloudphone.upload.util.FileUploadManage
import cn.galtator.cloudphone.widget.CloudSpaceExpandView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.TabEntity
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityCloudSpaceBinding
import com.galtator.user.UserManager
import com.galtator.utils.gone
import com.galtator.utils.setVisible
import com.galtator.utils.ex.generateGroupManageIntent
import com.galtator.utils.ex.requestManageExternalStoragePermissionAndDo
import com.galtator.utils.ex.waitGroupResults
import com.galtator.utils.function.SafeClickListener
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ActivityUtils
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.BaseConfirmWarringDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudSpaceActivity : BaseCompatActivity<ActivityCloudSpaceBinding>(),
    SafeClickListener,
    IEventMessageReceiver {

    /**
     * Read only by mInstallAppGroupPicker when the group picker returns; if it is null at that
     * moment, nothing is installed.
     */
    internal var currentClickApp: AppItem? = null

    /**
     * Holds the selection made at click time so that mWaitGroupResults can use it after the group
     * picker returns, when the fragment's selection may have changed.
     */
    private var mCurrentSelectedItem: List<TaskContent>? = null

    /**
     * Reads the current fragment's selected files again at call time and passes them with the task
     * list. Only a response code of 200 clears the selection and shows a toast, switching to Main
     * because callers run this on IO as well as on Main; a failure or null response is silent.
     */
    suspend fun doInstallTasks(item: List<TaskContent>, cloudVMList: ArrayList<CloudVM>) {
        val fragment = getCurrentFragment()
        val list = fragment.uploadedList?.filter { it.isSelected }
        val response = CloudFileInstallOrDownloadHelper.installOrDownloadToRemote(
            item,
            cloudVMList,
            getTaskType(),
            list
        )
        if (response?.code == 200) {
            withContext(Dispatchers.Main) {
                //上传成功之后，退出展示选择状态，退出选择状态
                fragment.isAllSelected(false)
                ToastUtils.showShort(R.string.upload_success)
            }
        }
    }

    companion object {
        const val TAG = "CloudSpaceActivity_TAG"

        const val DEFAULT_INDEX = "selectedIndex"

        const val SHOW_UPLOAD = "showUpload"

        const val IS_PREINSTALL_MODE = "isPreInstallMode"

        const val JSON_DATA = "JSON_DATA"

        const val SHOW_EXPAND_DIALOG_TYPE = "showExpandDialogType"

        /**
         * JvmOverloads gives Java callers overloads for the trailing defaults. Every extra key
         * written here is read back in setUp or showExpandDialogIfExist.
         */
        @JvmOverloads
        fun startCloudSpaceActivity(
            context: Context,
            selectedIndex: Int = 0,
            currentCvm: ArrayList<CloudVM>? = null,
            showUpload: Boolean = true,
            toJson: String? = null,
            showExpandDialogType: Int? = null,
            isPreInstallMode: Boolean? = false
        ) {
            val intent = Intent(context, CloudSpaceActivity::class.java).apply {
                putExtra(SHOW_UPLOAD, showUpload)
                putExtra(DEFAULT_INDEX, selectedIndex)
                putExtra(JSON_DATA, toJson)
                // This literal key must match the one read in setUp and written for the search
                // screen.
                putParcelableArrayListExtra("EXTRA_CLOUD_VM_LIST", currentCvm)
                putExtra(SHOW_EXPAND_DIALOG_TYPE, showExpandDialogType)
                putExtra(IS_PREINSTALL_MODE, isPreInstallMode)
            }
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Created with the activity and delivered on the main thread to onEventMessageReceive, which
     * handles each action listed here; onDestroy unregisters it.
     */
    private val mSub = GlobalEventBus.getInstance().getSubscriberMain(this)
        .addAction("recovery_cvm_action")
        .addAction("select_upload_type")
        .addAction("SEND_NEED_UPLOAD_LIST")
        .addAction("longClickUploadedItem")
        .addAction("CLOUD_SPACE_EXPAND_SUCCESS")
        .addAction("cancelSelect")
        .register()

    /**
     * mTitles, mTabEntities and mFragments are index-aligned: tab position i shows mFragments[i].
     */
    private var mTitles: Array<String> = arrayOf()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val mFragments = mutableListOf<Fragment>()

    /**
     * A non-empty list means the screen acts on these VMs directly, with no group picker.
     */
    private var currentCvm: ArrayList<CloudVM>? = null

    private var fragmentLazyStateAdapter: ViewPager2Adapter? = null

    //  初始值为自动展示上传按钮
    private var showUpload: Boolean = true
    private val mViewModel by viewModels<CloudSpaceViewModel>()

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityCloudSpaceBinding {
        return ActivityCloudSpaceBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Intent extras are read first because the fragments, the upload button visibility and the
     * initial tab all depend on them.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        showUpload = intent?.getBooleanExtra(SHOW_UPLOAD, true) ?: true
        currentCvm = intent?.getParcelableArrayListExtra("EXTRA_CLOUD_VM_LIST")
        val isPreInstallMode = intent?.getBooleanExtra(IS_PREINSTALL_MODE, false)

        val defaultIndex = intent?.getIntExtra(DEFAULT_INDEX, 0) ?: 0
        lifecycleScope.launch(Dispatchers.IO) {
        }

        mTitles = arrayOf(getString(R.string.app), getString(R.string.install_package), getString(R.string.image), getString(R.string.files))
        mFragments.clear()
        // Fragment types 1 to 4 follow the order of mTitles, so pager position equals type minus
        // one.
        mFragments.add(UploadListFragment.newInstance(1, currentCvm, isPreInstallMode))
        mFragments.add(UploadListFragment.newInstance(2, currentCvm, isPreInstallMode))
        mFragments.add(UploadListFragment.newInstance(3, currentCvm, isPreInstallMode))
        mFragments.add(UploadListFragment.newInstance(4, currentCvm, isPreInstallMode))

        mBinding.toolbar.setBackClickListener {
            finish()
        }
        mBinding.chooseUpload.setOnClickListener(this)
        mBinding.deleteFile.setOnClickListener(this)
        mBinding.installOrDownload.setOnClickListener(this)
        mBinding.tvSearch.setOnClickListener(this)

        for (item in mTitles) {
            mTabEntities.add(TabEntity(item))
        }
        mBinding.chooseUpload.isVisible = showUpload
        fragmentLazyStateAdapter = ViewPager2Adapter(this, mFragments)
        mBinding.viewPager.adapter = null
        mBinding.viewPager.adapter = fragmentLazyStateAdapter
        // Swiping is disabled, so the page changes only through tab selection or setCurrentIndex.
        mBinding.viewPager.isUserInputEnabled = false
        // With a limit equal to the page count, off-screen pages are not torn down, so switching
        // tabs does not rebuild their lists.
        mBinding.viewPager.offscreenPageLimit = mFragments.size
        mBinding.tabLayout.setTabData(mTabEntities)
        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // The fragment is fetched before the pager moves, so it is the page being left: it
            // leaves selection mode only if it is at least STARTED. The isSelectMode call then
            // resets the newly shown page and the bottom buttons.
            override fun onTabSelect(position: Int) {

                val fragment = getCurrentFragment()
                mBinding.tabLayout.currentTab = position
                mBinding.viewPager.setCurrentItem(position, false)
                if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    fragment.isSelectMode(false)
                }
                isSelectMode(false)
                fragmentLazyStateAdapter?.notifyDataSetChanged()

                // Positions 0 and 1 (apps, install packages) are labelled install; images and
                // files are labelled download.
                if (position <= 1) {
                    mBinding.installOrDownload.text = getString(R.string.install)
                } else {
                    mBinding.installOrDownload.text = getString(R.string.download)
                }

            }

            override fun onTabReselect(position: Int) {
            }
        })
        setCurrentIndex(defaultIndex)


        // Pending uploads are pushed only when the screen was opened for specific VMs.
        currentCvm?.let { list -> if (list.isNotEmpty()) {
                FileUploadManage.uploadToService()
            } }

        setupExpandSpacingUI()
        setHotSearch()
    }

    /**
     * The hint is the first hot-search entry as text. A failed response, empty data or null data
     * leaves the hint null.
     */
    private fun setHotSearch() {
        lifecycleScope.launch(Dispatchers.IO) {
            val response = httpCall2(false) {
                CloudSpaceService.getHotSearch()
            }
            if (response.isOk()) {
                val data = response.data
                withContext(Dispatchers.Main) {
                    mBinding.tvSearch.hint = data?.firstOrNull()?.toString()
                }
            } else {
                withContext(Dispatchers.Main) {
                    mBinding.tvSearch.hint = null
                }
            }
        }
    }

    /**
     * With VMs from the intent, the install starts at once. Otherwise the group picker opens, and
     * its callback installs currentClickApp rather than item, so the caller must set that field
     * first. A null picker intent does nothing.
     */
    fun doDownloadToVm(item: AppItem) {
        if (!currentCvm.isNullOrEmpty()) {
            installToCvm(item, currentCvm!!)
            return
        }
        val intent = generateGroupManageIntent(
            this,
            GroupManageParams(
                botFuncText = StringUtils.getString(R.string.group_manage_install),
            ))
        if (intent != null) {
            mInstallAppGroupPicker.launch(intent)
        }
    }

    fun installToCvm(item: AppItem, currentCvm: ArrayList<CloudVM>) {
        // The !! throws if any VM has a null padCode.
        val padCodes = currentCvm.map { it.padCode!! }
        showCommonLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            // The loading indicator shown above is dismissed on Main once this call returns.
            installToCvm(item, padCodes)
            withContext(Dispatchers.Main) {
                dismissLoading()
            }
        }
    }

    /**
     * The observer is attached before loadCloudSpaceInfo runs, so the first state it emits is
     * handled.
     */
    private fun setupExpandSpacingUI() {
        mViewModel.cloudSpaceState.observe(this) { state ->
            when (state) {
                is CloudSpaceViewModel.CloudSpaceState.Success -> {
                    // buyFlag false hides the expand panel and offers add-storage. True fills the
                    // panel and may open a dialog requested by the intent. A null buyFlag or null
                    // data changes nothing.
                    if (state.data?.buyFlag == false) {
                        mBinding.cloudSpaceExpand.gone()
                        mBinding.cloudSpaceUsage.setAddStorageVisible(true)
                        // data is non-null here because buyFlag compared equal to false.
                        mBinding.cloudSpaceUsage.setTopRightTip(state.data!!.subscriptTips)
                        return@observe
                    } else if (state.data?.buyFlag == true) {
                        mBinding.cloudSpaceExpand.setData(state.data)
                        mBinding.cloudSpaceUsage.setAddStorageVisible(false)
                        showExpandDialogIfExist()
                    }

                }

                is CloudSpaceViewModel.CloudSpaceState.Error -> {
                    mBinding.cloudSpaceUsage.setAddStorageVisible(false)
                    ToastUtils.showShort(StringUtils.getString(R.string.failed_to_get_information))
                    Log.w("Utils", "Warning: ${state.message ?: "fetch cloud space info error"}")
                }
            }
        }
        // Both callbacks open the same dialog with a different type, under distinct fragment tags.
        mBinding.cloudSpaceExpand.mOnExpandClickListener = object : CloudSpaceExpandView.OnExpandClickListener {
            override fun onExpandClick(storage: StorageResponse) {
                CloudSpaceExpandDialog()
                    // 云空间管理
                    .setStorage(storage)
                    // 弹窗类型：扩容、续费、升级
                    .setExpandType(CloudSpaceExpandDialog.ExpandType.EXPAND)
                    .show(supportFragmentManager, "${TAG}-onExpandClick")
            }

            override fun onRechargeClick(storage: StorageResponse) {
                CloudSpaceExpandDialog()
                    // 云空间管理
                    .setStorage(storage)
                    // 弹窗类型：扩容、续费、升级
                    .setExpandType(CloudSpaceExpandDialog.ExpandType.RENEWAL)
                    .show(supportFragmentManager, "${TAG}-onRechargeClick")
            }
        }

        loadCloudSpaceInfo()
    }

    /**
     * The finally block dismisses loading even when the request throws or the coroutine is
     * cancelled, but only while the activity is active and its window is attached.
     */
    private fun loadCloudSpaceInfo() {
        lifecycleScope.launch {
            try {
                showCommonLoading()
                mViewModel.getCloudSpaceInfo()
            } finally {
                if (isActivityActive() && isAttachedToWindow) {
                    dismissLoading()
                }
            }
        }
    }

    /**
     * The default of -1 matches no type, so nothing opens. A matching type simulates a click on
     * the panel's expand or renewal text.
     */
    private fun showExpandDialogIfExist() {
        intent.getIntExtra(SHOW_EXPAND_DIALOG_TYPE, -1).let {
            when (it) {
                CloudSpaceExpandDialog.ExpandType.EXPAND.index -> {
                    mBinding.cloudSpaceExpand.mBinding.tvCloudSpaceExplanation.callOnClick()
                }
                CloudSpaceExpandDialog.ExpandType.RENEWAL.index -> {
                    mBinding.cloudSpaceExpand.mBinding.tvCloudSpaceRenewal.callOnClick()
                }
            }
        }

        // 清除extra
        intent.removeExtra(SHOW_EXPAND_DIALOG_TYPE)
    }

    private fun setCurrentIndex(index: Int) {
        mBinding.tabLayout.setCurrentTab(index)
        mBinding.viewPager.setCurrentItem(index, false)
    }

    /**
     * The cast holds because setUp fills mFragments only with UploadListFragment instances.
     */
    private fun getCurrentFragment(): UploadListFragment {
        return mFragments[mBinding.viewPager.currentItem] as UploadListFragment
    }


    override fun onSafeClick(v: View) {
        when (v.id) {
            // The selected list is captured before the dialog opens. The confirm button is
            // disabled on the first tap, and the list is deselected once deleteFiles calls back.
            R.id.delete_file -> {
                val fragment = getCurrentFragment()
                val list = fragment.uploadedList?.filter { it.isSelected }
                if (list.isNullOrEmpty()) {
                    ToastUtils.showShort(getString(R.string.place_choose_file))
                    return
                }
                BaseConfirmWarringDialog(this)
                    .setMessage(R.string.delete_confirm_msg)
                    .setDialogTitle(R.string.delete_alert)
                    .setConfirmClickListener(R.string.commons_delete) { dialog, view ->
                        view.isEnabled = false
                        lifecycleScope.launch {
                            fragment.deleteFiles(dialog, view, list) {
                                fragment.isAllSelected(false)
                            }
                        }
                    }.showDialog()
            }
            R.id.tv_search -> {
                val intent = Intent(this, CloudSpaceSearchActivity::class.java)
                intent.putParcelableArrayListExtra("EXTRA_CLOUD_VM_LIST", currentCvm)
                startActivity(intent)
            }
            // Selected files become TaskContent entries, keeping their URL, name, type and id.
            R.id.install_or_download -> {
                val fragment = getCurrentFragment()
                val list =
                    fragment.uploadedList?.filter { it.isSelected }
                if (list.isNullOrEmpty()) {
                    ToastUtils.showShort(getString(R.string.place_pick_file))
                    return
                }
                val selectedItems = list.map {
                    TaskContent(it.downloadUrl,it.fileName,it.fileType,it.fileId)
                }
                mCurrentSelectedItem = selectedItems
                // This path leaves selection mode after the install attempt whether or not it
                // succeeded, while the picker path does the same in mWaitGroupResults.
                if (!currentCvm.isNullOrEmpty()){
                    lifecycleScope.launch {
                        doInstallTasks(selectedItems,currentCvm ?: arrayListOf())
                        isSelectMode(false)
                    }
                } else {
                    val intent = generateGroupManageIntent(
                        this,
                        GroupManageParams(
                            botFuncText = StringUtils.getString(R.string.group_manage_install),
                        ))
                    if (intent != null) {
                        mWaitGroupResults.launch(intent)
                    }
                }
            }
            // The current tab index is passed so that the upload screen opens on the matching file
            // type.
            R.id.choose_upload -> {
                requestManageExternalStoragePermissionAndDo(onPermissionGranted = {
                    UploadActivity.startSelf(this, UploadExtras(mBinding.tabLayout.currentTab))
                })
            }
        }
    }

    private fun showPermissionExplanationDialog(
        context: Context,
        permission: String,
        onPositiveButtonClick: () -> Unit
    ) {
        AlertDialog.Builder(context)
            .setTitle("需要权限")
            .setMessage(R.string.premission_desc)
            .setPositiveButton("允许") { _, _ ->
                onPositiveButtonClick()
            }
            .setNegativeButton("取消") { dialog, _ ->
                // 用户选择取消，关闭对话框
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Runs when the group picker returns. A null saved selection ends the coroutine without
     * installing.
     */
    private val mWaitGroupResults: ActivityResultLauncher<Intent> = waitGroupResults { _, cvmList ->
        lifecycleScope.launch(Dispatchers.IO) {
            doInstallTasks(mCurrentSelectedItem ?: return@launch, cvmList)
            withContext(Dispatchers.Main) {
                isSelectMode(false)
            }
        }
    }

    /**
     * Switches to Main because installToCvm shows the loading UI before starting its own IO work.
     */
    private val mInstallAppGroupPicker: ActivityResultLauncher<Intent> = waitGroupResults { _, cvmList ->
        lifecycleScope.launch(Dispatchers.IO) {
            val item = currentClickApp ?: return@launch
            withContext(Dispatchers.Main) {
                installToCvm(item, cvmList)
            }
        }
    }

    /**
     * Every pager position currently yields 10000.
     */
    private fun getTaskType(): Int {
        return when (mBinding.viewPager.currentItem) {
            else -> 10000
        }
    }

    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        eventMessage ?: return
        when (eventMessage.action) {
            "select_upload_type" -> {
                // An index outside the tab range, including the default of -1, is ignored.
                val index = eventMessage.getIntExtra("upload_type_index", -1)
                if(index in mTabEntities.indices){
                    setCurrentIndex(index)
                }
            }
            "recovery_cvm_action" -> {
                val padCodes = eventMessage.getStringArrayExtra("group_manage_pad_array_extra")
                // The screen closes only when the event carries at least one pad code; a null or
                // empty array asks the user to retry.
                if (padCodes?.isNotEmpty() == true) {
                    this@CloudSpaceActivity.finish()
                } else {
                    ToastUtils.showLong(R.string.please_retry)
                }
            }
            "SEND_NEED_UPLOAD_LIST" -> {
                FileUploadManage.uploadToService()
            }
            "longClickUploadedItem" -> {
                isSelectMode(true)
            }

            "cancelSelect" -> {
                isSelectMode(false)
            }
            "CLOUD_SPACE_EXPAND_SUCCESS" -> {
                // 扩容、续费、或云空间互刷
                // 1.刷新云空间数据
                loadCloudSpaceInfo()
                // 2.刷新剩余存储空间
                UserManager.getUserAction()?.updateUserInfo()
            }
        }
    }
    /**
     * Applies to the page currently shown. The upload button reappears only when leaving selection
     * mode and when the intent allowed uploads, and the delete and install layout is visible only
     * while selecting.
     */
    fun isSelectMode(isSelected: Boolean) {
        getCurrentFragment().isSelectMode(isSelected)
        mBinding.chooseUpload.setVisible(!isSelected && showUpload)
        mBinding.deleteOptionLayout.setVisible(isSelected)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered after super so that no further bus events reach a destroyed activity.
        mSub.unregister()
    }
}
