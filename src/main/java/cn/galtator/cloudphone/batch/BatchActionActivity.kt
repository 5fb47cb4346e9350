/*
 * Lets the user pick apps installed across a set of cloud phones and run one batch action on them:
 * start, force stop or uninstall. The action is chosen by an integer type passed in the launching
 * intent. setUp reads the type and phone list from the intent and sets the title and confirm text.
 * It then loads the installed apps over the network, wires the buttons and attaches the search
 * watcher. Selection lives in each GetAppsResponse's selected flag; the adapter shows either
 * appList or the filtered searchList, while the count label and select-all box are recomputed from
 * appList. On confirm, one request carrying the phones' pad codes and the selected package names
 * is sent; success posts an event-bus message and closes the screen.
 */
package cn.galtator.cloudphone.batch

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BatchAppsReq
import cn.galtator.cloudphone.service.vo.GetAppsReq
import cn.galtator.cloudphone.service.vo.GetAppsResponse
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityBatchActionBinding
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatchActionActivity : BaseCompatActivity<ActivityBatchActionBinding>() {

    companion object {
        @JvmStatic
        fun startSelf(context: Context, type: Int, cvmList: ArrayList<CloudVM>? = null) {
            val intent = Intent(context, BatchActionActivity::class.java).apply {
                this.putExtra("type", type)
                this.putParcelableArrayListExtra("list", cvmList)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Builds the binding from an inflater obtained from this activity, not from the inflater
     * argument.
     */
    override fun inflateViewBinding(inflater: LayoutInflater): ActivityBatchActionBinding =
        ActivityBatchActionBinding.inflate(LayoutInflater.from(this))

    //10:启动应用，11：强制停止，其他：卸载应用
    var type: Int? = 10
    /**
     * Full app list from the server; it stays null until a load succeeds with data, and every
     * handler below reads it null-safely.
     */
    var appList: List<GetAppsResponse>? = null
    /**
     * Non-null only while the search box holds text; select-all uses it to limit which items it
     * toggles.
     */
    private var searchList: List<GetAppsResponse>? = null
    /**
     * Snapshot of the selected apps, taken when the confirm button is pressed.
     */
    var chooseList: List<GetAppsResponse>? = null
    var cvmList: ArrayList<CloudVM>? = null
    /**
     * Created with the activity but attached to the RecyclerView only after non-empty data
     * arrives.
     */
    var batchAppAdapter: BatchAppAdapter = BatchAppAdapter(this)
    override fun setUp(savedInstanceState: Bundle?) {
        // A missing extra falls back to 10, so the screen then starts apps.
        type = intent.getIntExtra("type", 10)
        cvmList = intent.getParcelableArrayListExtra("list")
        mBinding.batchAction.iconBackIcon.click { finish() }

        // Chooses the texts with the same three-way split that the confirm handler uses to pick
        // the request: 10 is start, 11 is stop, and anything else is uninstall.
        if (type == null || type != 10) {
            if (type == null || type != 11){
                mBinding.batchAction.titleText.text = resources.getString(R.string.uninstall_app)
                mBinding.tvSure.text = resources.getString(R.string.confirm_uninstall)
            } else {
                mBinding.batchAction.titleText.text = resources.getString(R.string.stop_app)
                mBinding.tvSure.text = resources.getString(R.string.confirm_stop)
            }
        } else {
            mBinding.batchAction.titleText.text = resources.getString(R.string.start_app)
            mBinding.tvSure.text = resources.getString(R.string.confirm_start)
        }
        // The load runs asynchronously, so the click and search handlers can fire while appList is
        // still null.
        initData()
        initClick()
        initSearch()
    }

    private fun initData() {
        // Phones without a padCode are dropped; with no phone list the request gets null.
        val padCodeList = cvmList?.mapNotNull { it.padCode }
        lifecycleScope.launch(Dispatchers.IO) {
            // Errors are not toasted here; on failure nothing further happens, so the list stays
            // empty.
            val v = httpCall2(showToast = false) {
                getListInstalledApp(GetAppsReq(padCodeList))
            }
            if (v.isOk()) {
                // View updates are switched to the main thread because this coroutine runs on IO.
                withContext(Dispatchers.Main) {
                    // Null or empty data leaves the adapter unattached and appList null.
                    if (v.data.isNullOrEmpty().not()) {
                        mBinding.rvApps.adapter = batchAppAdapter
                        appList = v.data?.filterNotNull()
                        batchAppAdapter.setList(appList)
                        // The checkbox and the whole row both toggle the item.
                        batchAppAdapter.addChildClickViewIds(R.id.cb_choose, R.id.ll_main)
                        batchAppAdapter.setOnItemChildClickListener { adapter, view, position ->
                            val id = view.id
                            val item = batchAppAdapter.getItem(position)
                            if (id == R.id.cb_choose || id == R.id.ll_main) {
                                // Selection is stored on the item itself; the count and select-all
                                // state below are then recomputed from appList.
                                item.selected = !item.selected
                                batchAppAdapter.notifyItemChanged(position)
                                appList?.filter {
                                    it.selected
                                }.apply {
                                    // With nothing selected the count is hidden. Otherwise
                                    // select-all is ticked only when every app is selected: 3 of 3
                                    // ticks it, while 2 of 3 unticks it.
                                    if (this.isNullOrEmpty()) {
                                        mBinding.tvCount.gone()
                                    } else {
                                        mBinding.tvCount.visible()
                                        setColorfulText()
                                        mBinding.cbChooseAll.isSelected = appList?.size == appList?.filter { it.selected }?.size
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置多样色文案
     */
    fun setColorfulText(){
        // Builds "(selected/total)" text: 2 selected out of 5 apps gives "(2/5)", with the 2 in
        // blue and the 5 in dark grey.
        val leftStr = appList?.filter { it.selected }?.size.toString()
        val rightStr = appList?.size.toString()
        val leftColor = Color.parseColor("#3563F7")
        val rightColor = Color.parseColor("#333640")
        val spannable = SpannableStringBuilder()

        spannable.append("(")

        // Each start index is taken before its append, so the span covers exactly that number.
        // Exclusive bounds keep text appended later from taking on the color.
        val start = spannable.length
        spannable.append(leftStr)
        spannable.setSpan(ForegroundColorSpan(leftColor), start, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.append("/")

        val start2 = spannable.length
        spannable.append(rightStr)
        spannable.setSpan(ForegroundColorSpan(rightColor), start2, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.append(")")

        mBinding.tvCount.text = spannable
    }

    private fun initClick() {
        // Clearing the text also fires the watcher with empty text, which restores the full list.
        // The search state is reset and select-all is recomputed against all apps.
        mBinding.ivSearchClear.click {
            mBinding.etSearch.text?.clear()
            searchList = null
            mBinding.cbChooseAll.isSelected = appList?.size == appList?.filter { it.selected }?.size
        }
        mBinding.tvSure.click {
            // Filters the full appList, so apps selected before a search narrowed the list are
            // still included.
            chooseList = appList?.filter { it.selected }
            if (chooseList.isNullOrEmpty()){
                ToastUtils.showShort("请先选择应用")
                return@click
            }
            lifecycleScope.launch(Dispatchers.IO) {
                // One request pairs every phone's pad code with every selected package name.
                val request = BatchAppsReq(cvmList?.map { it.padCode }, chooseList?.map { it.packageName })
                if (type == null || type != 10) {
                    if (type == null || type != 11){
                        val r = httpCall2(showToast = false) {
                            uninstallApp(request)
                        }
                        if ((r.isOk())) {
                            // Listeners tell the actions apart by the message name; the screen
                            // closes only after a successful call.
                            GlobalEventBus.getInstance().publisher.post(
                                EventMessage("BATCH_UNINSTALL_APP")
                            )
                            finish()
                        } else {
                            // Failure keeps the screen open so the user can retry, and shows the
                            // toast on the main thread.
                            withContext(Dispatchers.Main) {
                                ToastUtils.showShort(resources.getString(R.string.request_failure))
                            }
                        }
                    } else {
                        val r = httpCall2(showToast = false) {
                            forceStopApps(request)
                        }
                        if ((r.isOk())) {
                            GlobalEventBus.getInstance().publisher.post(
                                EventMessage("BATCH_STOP_APP")
                            )
                            finish()
                        } else {
                            withContext(Dispatchers.Main) {
                                ToastUtils.showShort(resources.getString(R.string.request_failure))
                            }
                        }
                    }
                } else {
                    val r = httpCall2(showToast = false) {
                        restartApp(request)
                    }
                    if ((r.isOk())) {
                        GlobalEventBus.getInstance().publisher.post(
                            EventMessage("BATCH_START_APP")
                        )
                        finish()
                    } else {
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort(resources.getString(R.string.request_failure))
                        }
                    }
                }
            }
        }
        // Flips its own state first, then applies it either to every app or, during a search, only
        // to the visible results.
        mBinding.cbChooseAll.click {
            mBinding.cbChooseAll.isSelected = !mBinding.cbChooseAll.isSelected
            if (mBinding.cbChooseAll.isSelected) {
                mBinding.tvCount.visible()
                if (searchList == null){
                    val datas = appList?.apply {
                        this.forEach { it.selected = true }
                    }
                    batchAppAdapter.setList(datas)
                } else {
                    searchList.let {
                        val datas = appList?.filter {
                            searchList!!.contains(it)
                        }?.apply {
                            this.forEach { it.selected = true }
                        }
                        // Only the search results change; apps hidden by the search keep their
                        // selection, and the adapter keeps showing the filtered list.
                        searchList?.forEach {
                            it.selected = true
                        }
                        batchAppAdapter.setList(searchList)
                    }
                }
                // The count is refreshed after select-all. It stays visible because at least the
                // visible items are now selected.
                setColorfulText()
            } else {
                if (searchList == null){
                    val datas = appList?.apply {
                        this.forEach { it.selected = false }
                    }
                    batchAppAdapter.setList(datas)
                } else {
                    searchList.let {
                        val datas = appList?.filter {
                            searchList!!.contains(it)
                        }?.apply {
                            this.forEach { it.selected = false }
                        }
                        searchList?.forEach {
                            it.selected = false
                        }
                        batchAppAdapter.setList(searchList)
                    }
                }
                // The count is hidden only when nothing in the whole appList is selected.
                // Selections made outside the current search therefore keep it shown.
                val isNullOrEmpty = appList?.filter { it.selected }.isNullOrEmpty()
                if (isNullOrEmpty){
                    mBinding.tvCount.gone()
                }
                setColorfulText()
            }
        }
    }

    private fun initSearch(){
        mBinding.etSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchText = s.toString()
                // Empty text is left to afterTextChanged, which restores the full list.
                if (TextUtils.isEmpty(searchText)){
                    return
                }
                // Case-sensitive substring match on the app name: typing "Ma" keeps "Maps" but not
                // "maps".
                searchList = appList?.filter { it.appName!!.contains(searchText) }
                batchAppAdapter.setList(searchList)
            }

            override fun afterTextChanged(s: Editable?) {
                // Once the box is emptied, searching ends: the full list returns and select-all is
                // ticked again only if every app is selected.
                if (TextUtils.isEmpty(s.toString())){
                    searchList = null
                    batchAppAdapter.setList(appList)
                    mBinding.cbChooseAll.isSelected = appList?.size == appList?.filter { it.selected }?.size
                }
            }
        })
    }
}
