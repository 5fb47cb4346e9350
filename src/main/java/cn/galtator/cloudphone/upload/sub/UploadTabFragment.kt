/*
 * Base for each upload tab: a subclass supplies loadItems, and this class runs it on the IO
 * dispatcher, shows the result, and tracks taps in a local selected set that it mirrors to the
 * host activity when that activity implements SelectOperatorCallback. The upload button sends this
 * tab's "index" argument and the fragment itself as SelectorUi, so the screen can later clear the
 * picks and toggle the button. Picks are also cleared by the "cvm_upload_clean_selected_item" bus
 * event.
 */
package cn.galtator.cloudphone.upload.sub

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
import cn.galtator.cloudphone.service.vo.FileItemInfo
import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo
import cn.galtator.cloudphone.upload.listener.SelectOperatorCallback
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One tab of the upload picker: the local items of one kind, picked by tapping (the screen counts
 * and limits them through [SelectOperatorCallback]), and the upload button. A directory (files
 * tab) opens instead of being picked. Arguments: "index" (the tab), "type".
 */
abstract class UploadTabFragment : Fragment(), SelectOperatorCallback.SelectorUi, IEventMessageReceiver {

    /**
     * Picks outlive reload; they stay here until cleanSelected, and each row's check box is drawn
     * from membership in this set.
     */
    private val selected = mutableSetOf<GlideSupportSelectableItemInfo>()
    private var uploadButton: TextView? = null

    /**
     * Registered when the fragment is constructed and unregistered only in onDestroy, so an event
     * can arrive while no view exists.
     */
    private val mSub = GlobalEventBus.getInstance().getSubscriberMain(this)
        .addAction("cvm_upload_clean_selected_item")
        .register()

    protected val adapter = object :
        BaseQuickAdapter<GlideSupportSelectableItemInfo, BaseViewHolder>(R.layout.item_cvm_upload_app) {
        override fun convert(holder: BaseViewHolder, item: GlideSupportSelectableItemInfo) {
            holder.setText(R.id.file_name, item.fileName)
            // Only FileItemInfo directories count as folders; they get no size text and a hidden
            // check box.
            val isDir = (item as? FileItemInfo)?.isDirectory() == true
            holder.setText(R.id.file_size, if (isDir) "" else ConvertUtils.byte2FitMemorySize(item.fileSize, 1))
            holder.getView<CheckBox>(R.id.uploaded_select_check_box).apply {
                visibility = if (isDir) View.INVISIBLE else View.VISIBLE
                // Taken from selected rather than from the view, because rows are recycled between
                // items.
                isChecked = item in selected
            }
        }
    }

    /** The items of this tab, read off the main thread. */
    protected abstract fun loadItems(): List<GlideSupportSelectableItemInfo>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_app_upload, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@UploadTabFragment.adapter
        }
        // position indexes adapter.data, which every reload replaces with a new list.
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter.data[position]) }
        uploadButton = view.findViewById<TextView>(R.id.tv_upload).apply {
            // Only the page index is sent, so autoInstall keeps its false default;
            // requireArguments throws if the fragment has no arguments.
            setOnClickListener {
                (activity as? SelectOperatorCallback)?.onBottomButtonClick(
                    SelectOperatorCallback.SelectConfig(requireArguments().getInt("index")),
                    this@UploadTabFragment
                )
            }
        }
        // The first load starts only after the list, adapter and click listeners are wired.
        reload()
    }

    protected fun reload() {
        // Bound to the view lifecycle, so a load still running when the view is destroyed is
        // cancelled before it reaches the adapter.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception from loadItems gives an empty list instead of crashing the tab.
            val items = withContext(Dispatchers.IO) { runCatching { loadItems() }.getOrDefault(emptyList()) }
            adapter.setNewInstance(items.toMutableList())
        }
    }

    /**
     * Without a SelectOperatorCallback host the tap is ignored and selected stays unchanged;
     * remove returning true means the item was already picked, so each tap toggles it.
     */
    protected open fun onItemClick(item: GlideSupportSelectableItemInfo) {
        val callback = activity as? SelectOperatorCallback ?: return
        if (selected.remove(item)) {
            callback.onUnselected(item)
        } else {
            selected.add(item)
            callback.onSelected(item)
        }
        // Redraws only the tapped row so its check box matches selected.
        adapter.notifyItemChanged(adapter.data.indexOf(item))
    }

    /**
     * Does not call onUnselected, so the host's own count of picks is left untouched here.
     */
    override fun cleanSelected() {
        selected.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * uploadButton is null before onViewCreated, so this and the next call do nothing then.
     */
    override fun clearButtonLoadingStatus() {
        uploadButton?.isEnabled = true
    }

    override fun setButtonLoadingStatus() {
        uploadButton?.isEnabled = false
    }

    /**
     * Only the action registered above clears the picks; any other action is ignored.
     */
    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        if (eventMessage?.action == "cvm_upload_clean_selected_item") cleanSelected()
    }

    override fun onDestroy() {
        super.onDestroy()
        mSub.unregister()
    }
}
