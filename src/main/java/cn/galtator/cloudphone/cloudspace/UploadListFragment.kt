/*
 * Shows the uploaded cloud files of one type and lets the hosting screen drive selection and
 * deletion. Once the view exists, every change of UploadViewModel.uploadList reloads the tab from
 * the server into the adapter, whose rows show a name, a size and a checkbox. A tap toggles a row
 * only in select mode, and a long press marks the row and announces it on the global event bus.
 * The host switches modes with isSelectMode and isAllSelected and reads uploadedList. It calls
 * deleteFiles from a coroutine with a confirm dialog, and the deleted entries leave the tab only
 * after the server accepts.
 */
package cn.galtator.cloudphone.cloudspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.apiService
import cn.galtator.cloudphone.service.vo.CloudFileEntity
import cn.galtator.cloudphone.upload.UploadViewModel
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * One tab of the cloud drive: the uploaded files of one type (1 app, 2 APK, 3 image, 4 file).
 * A long press starts the selection mode (the screen shows delete / install for the selection).
 */
class UploadListFragment : Fragment() {

    /**
     * newInstance stores the type and the pre-install flag under the keys below and the device
     * list under "EXTRA_CLOUD_VM_LIST". Only the type is read back in this class, by load. A null
     * isPreInstallMode is stored as false.
     */
    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_PRE_INSTALL = "isPreInstallMode"

        fun newInstance(type: Int, cvms: ArrayList<CloudVM>?, isPreInstallMode: Boolean?): UploadListFragment {
            return UploadListFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TYPE, type)
                    putParcelableArrayList("EXTRA_CLOUD_VM_LIST", cvms)
                    putBoolean(KEY_PRE_INSTALL, isPreInstallMode == true)
                }
            }
        }
    }

    /**
     * The adapter reads this when it binds a row to show or hide the checkbox, so a change appears
     * only after a notify call such as the one in isSelectMode.
     */
    private var selectMode = false

    /**
     * A null fileSize shows as zero. The size is formatted by ConvertUtils in the best-fitting
     * unit with one decimal place.
     */
    private val adapter = object : BaseQuickAdapter<CloudFileEntity, BaseViewHolder>(R.layout.item_cvm_upload_file) {
        override fun convert(holder: BaseViewHolder, item: CloudFileEntity) {
            holder.setText(R.id.tv_name, item.fileName)
            holder.setText(R.id.tv_size, ConvertUtils.byte2FitMemorySize(item.fileSize ?: 0L, 1))
            holder.getView<CheckBox>(R.id.uploaded_select_check_box).apply {
                visibility = if (selectMode) View.VISIBLE else View.GONE
                isChecked = item.isSelected
            }
        }
    }

    /** The files shown in this tab; null before the first load. */
    val uploadedList: List<CloudFileEntity>?
        get() = if (isAdded) adapter.data else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_upload_file_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val empty = view.findViewById<TextView>(R.id.tv_empty)
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@UploadListFragment.adapter
        }
        // Outside select mode a tap does nothing. Inside it, the row's flag flips and only that
        // row rebinds.
        adapter.setOnItemClickListener { _, _, position ->
            if (!selectMode) return@setOnItemClickListener
            adapter.data[position].isSelected = !adapter.data[position].isSelected
            adapter.notifyItemChanged(position)
        }
        // The pressed row is marked before the event is posted. If select mode is then turned on
        // through isSelectMode(true), which keeps existing marks, that row rebinds already
        // checked.
        adapter.setOnItemLongClickListener { _, _, position ->
            adapter.data[position].isSelected = true
            GlobalEventBus.getInstance().publisher.post(EventMessage("longClickUploadedItem"))
            true
        }
        // Loads now and again whenever the upload queue changes (a finished upload enters the drive).
        UploadViewModel.uploadList.observe(viewLifecycleOwner) { load(empty) }
    }

    /**
     * Runs in the fragment's lifecycleScope, so it can overlap an earlier load, and the last
     * answer to arrive sets the list.
     */
    private fun load(empty: TextView) {
        lifecycleScope.launch {
            val type = requireArguments().getInt(KEY_TYPE)
            // A CancellationException is rethrown, so a cancelled scope ends the coroutine instead
            // of counting as a failure. Any other error becomes null and leads to the retry toast
            // below.
            val response = runCatching { apiService.getStorageFileList(1, type) }
                .onFailure { if (it is CancellationException) throw it }.getOrNull()
            if (response?.isOk != true) {
                ToastUtils.showShort(getString(R.string.please_retry))
                return@launch
            }
            // Each element is written to JSON and read back through Gson as a CloudFileEntity, so
            // whatever type the API returns becomes the entity that this adapter binds.
            val list = response?.data.orEmpty()
                .map { GsonUtils.fromJson(GsonUtils.toJson(it), CloudFileEntity::class.java) }
            // The whole list is replaced, so selection flags set before the reload are not carried
            // over.
            adapter.setNewInstance(list.toMutableList())
            empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Leaving select mode clears every mark so that the next selection starts empty. Entering
     * keeps marks such as the one a long press set.
     */
    fun isSelectMode(isSelected: Boolean) {
        selectMode = isSelected
        if (!isSelected) adapter.data.forEach { it.isSelected = false }
        adapter.notifyDataSetChanged()
    }

    fun isAllSelected(isSelected: Boolean) {
        adapter.data.forEach { it.isSelected = isSelected }
        adapter.notifyDataSetChanged()
    }

    /** Deletes [list] on the server; on success they leave the tab, the dialog closes and [onDone] runs. */
    suspend fun deleteFiles(dialog: BaseAlertDialogKt, view: View, list: List<CloudFileEntity>, onDone: () -> Unit) {
        // Only entries that have a fileId go into the request.
        val ids = list.mapNotNull { it.fileId }
        val response = runCatching { apiService.deleteCloudFile(ids) }.getOrNull()
        // The caller's view is re-enabled whatever the outcome, so it can be pressed again after a
        // failure.
        view.isEnabled = true
        if (response?.isOk == true) {
            adapter.data.removeAll(list)
            adapter.notifyDataSetChanged()
            dialog.dismissDialog()
            onDone()
        } else {
            // The server's message is preferred. With no response at all, the generic retry text
            // is shown, and in both cases the dialog stays open.
            ToastUtils.showShort(response?.msg ?: getString(R.string.please_retry))
        }
    }
}
