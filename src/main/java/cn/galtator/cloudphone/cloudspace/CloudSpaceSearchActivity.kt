/*
 * Searches apps by name as the user types and lets the user install a chosen result onto cloud
 * VMs. Each text change cancels the running search job and starts a new request on the IO
 * dispatcher. Results come back on the main thread to fill the list or show the empty view. A tap
 * on a row's download button stores the app in currentClickApp, then installs it to the VMs from
 * the intent or to the VMs chosen in the group picker, whose callback reads that field. Each
 * install request shows a loading view and dismisses it on success and on failure.
 */
package cn.galtator.cloudphone.cloudspace

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.activity.GroupManageParams
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.AppItem
import cn.galtator.cloudphone.service.vo.InstallReq
import cn.galtator.cloudphone.service.vo.SearchReq
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivitySpaceSearchBinding
import com.galtator.utils.ex.generateGroupManageIntent
import com.galtator.utils.ex.waitGroupResults
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudSpaceSearchActivity : BaseCompatActivity<ActivitySpaceSearchBinding>() {

    /**
     * Set on each download-button tap and read later by the group picker callback, so it holds the
     * app that the picker result applies to.
     */
    var currentClickApp: AppItem? = null
    private var currentCvm: ArrayList<CloudVM>? = null
    var searchList: List<AppItem>? = null
    private var searchJob: Job? = null
    var searchAdapter = SearchAdapter(this)

    /**
     * The groups argument is not used; the callback installs currentClickApp onto the returned vms
     * on the main thread, and does nothing if no app was tapped.
     */
    private val mInstallAppGroupPicker =
        waitGroupResults { groups, vms ->
            lifecycleScope.launch(Dispatchers.Main) {
                currentClickApp?.let { appItem ->
                    installToCvm(appItem, vms)
                }
            }
        }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivitySpaceSearchBinding {
        // Inflates with the activity's own context rather than the inflater passed in.
        return ActivitySpaceSearchBinding.inflate(LayoutInflater.from(this))
    }

    override fun setUp(savedInstanceState: Bundle?) {
        // 从intent中获取CloudVM列表
        currentCvm = intent?.getParcelableArrayListExtra<CloudVM>("EXTRA_CLOUD_VM_LIST")
        searchAdapter.apply {
            addChildClickViewIds(R.id.download_to_vm)
        }
        getMBinding().etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchText = s.toString()
                // Empty text only cancels the pending search; afterTextChanged hides the list, and
                // tvEmpty keeps whatever visibility it had.
                if (TextUtils.isEmpty(searchText)) {
                    searchJob?.cancel()
                    return
                }
                // Each change starts its own request and cancels the previous one.
                setHotSearch(searchText)
            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    getMBinding().rvApps.visibility = View.GONE
                }
            }

        })

        getMBinding().ivBack.click { finish() }
    }


    private fun setHotSearch(appName: String) {
        // Cancelling the previous job stops its response from replacing results for newer text,
        // since withContext checks for cancellation before it switches to Main.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch(Dispatchers.IO) {
            val v = httpCall2(false) {
                hotSearch(SearchReq(appName))
            }
            if (v.isOk()) {
                withContext(Dispatchers.Main) {
                    // Null or empty data shows tvEmpty and hides the list, but the adapter keeps
                    // its previous items.
                    if (v.data.isNullOrEmpty()) {
                        getMBinding().tvEmpty.visibility = View.VISIBLE
                        getMBinding().rvApps.visibility = View.GONE
                        return@withContext
                    }
                    getMBinding().rvApps.visibility = View.VISIBLE
                    getMBinding().tvEmpty.visibility = View.GONE
                    // The same adapter instance is reattached and its click listener is set again
                    // on every successful search.
                    getMBinding().rvApps.adapter = searchAdapter
                    searchList = v.data
                    searchAdapter.setList(searchList)
                    searchAdapter.setOnItemChildClickListener { adapter, view, position ->
                        val currentApp = searchAdapter.getItem(position) as AppItem
                        currentClickApp = currentApp
                        when (view.id) {
                            R.id.download_to_vm -> {
                                doDownloadToVm(currentApp)
                            }

                        }
                    }
                }
            } else {
                // On failure only the list is hidden; tvEmpty stays as it was and no message is
                // shown.
                withContext(Dispatchers.Main) {
                    getMBinding().rvApps.visibility = View.GONE
                }
            }

        }


    }

    fun doDownloadToVm(currentApp: AppItem) {
        // When the intent brought VMs, install goes straight to them and the group picker is
        // skipped; otherwise the picker opens and mInstallAppGroupPicker finishes the install.
        if (!currentCvm.isNullOrEmpty()) {
            installToCvm(currentApp, currentCvm!!)
            return
        }

        val groupManageParams = GroupManageParams(
            null,
            null,
            false,
            false,
            StringUtils.getString(R.string.group_manage_install)
        )
        generateGroupManageIntent(this, groupManageParams)?.let {
            mInstallAppGroupPicker.launch(it)
        }
    }

    fun installToCvm(currentApp: AppItem, cvms: ArrayList<CloudVM>) {
        // Each VM contributes its padCode, and a null padCode throws here before the loading view
        // appears; for example, two VMs give two codes, sent together in one InstallReq.
        val padCodes = cvms.map { it.padCode!! }
        showCommonLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            val v = httpCall2(false) {
                installSearchApp(InstallReq(currentApp.appName, currentApp.appPackage, currentApp.appId, padCodes))
            }
            // Both branches call dismissLoading on Main, so every loading view shown above gets
            // closed.
            if (v.isOk()) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort(getString(R.string.crate_task_success))
                    dismissLoading()
                }
            } else {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort(getString(R.string.install_fail))
                    dismissLoading()
                }
            }
        }

    }

}
