/*
 * Lets the user pick devices and start a group-control session. load fetches the pad list and the
 * runtime states, merges them, stores the devices in MobileGroupPresentation.devices and calls
 * render, which rebuilds the list in the chosen sort order. Taps go through toggle into an
 * insertion-ordered selection whose first id is the master. startSession checks the selection
 * locally, then asks the server for the limit, the policy and a new session before opening
 * MobileGroupNativeActivity and finishing.
 */
package cn.galtator.cloudphone.groupcontrol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.ServiceManager
import com.blankj.utilcode.util.ToastUtils
import com.galtator.user.UserManager
import com.lxj.xpopup.XPopup
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/** Group control entry: pick the devices (the first picked is the master) and start a session. */
class MobileGroupSelectActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MobileGroupSelectActivity::class.java))
        }
    }

    lateinit var list: ListView
    lateinit var confirm: Button
    /**
     * Equipment ids in load order. shown holds the same ids after sorting and maps list positions
     * back to ids.
     */
    private var loaded = emptyList<Long>()
    private var shown = emptyList<Long>()
    /**
     * Insertion order matters: the first id selected is labelled and started as master, and
     * deselecting it promotes the next one.
     */
    private val selected = linkedSetOf<Long>()
    private var sortType = GroupSortPopup.SortType.DEFAULT
    /**
     * Blocks a second start while one is in flight; cleared in finally.
     */
    private var starting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "选择群控设备"
        val sort = TextView(this).apply {
            text = "排序"
            gravity = Gravity.END
            setPadding(32, 24, 32, 24)
        }
        list = ListView(this).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        confirm = Button(this).apply { text = "开始群控" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(sort)
            addView(list, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(confirm)
        })
        sort.setOnClickListener {
            XPopup.Builder(this).atView(sort).asCustom(GroupSortPopup(this, sortType).apply {
                callback = object : GroupSortPopup.Callback {
                    override fun onSort(sortType: GroupSortPopup.SortType) {
                        this@MobileGroupSelectActivity.sortType = sortType
                        render()
                    }
                }
            }).show()
        }
        list.setOnItemClickListener { _, _, position, _ -> toggle(shown[position]) }
        confirm.setOnClickListener { startSession() }
        load()
    }

    private fun load() = lifecycleScope.launch {
        try {
            // Pads without an equipment id are dropped and each id is kept once, so the later !!
            // never throws.
            val pads = ServiceManager.retrofit.userCVMGroupListV2("-1").required()
                .flatMap { it.userPads.orEmpty() }
                .filter { it.equipmentId != null }
                .distinctBy { it.equipmentId }
            // A pad missing from the runtime list gets withRuntime(null).
            val runtime = ServiceManager.retrofit.userCVMRuntimeStateListV2().required().associateBy { it.equipmentId }
            val devices = pads.map { it.withRuntime(runtime[it.equipmentId]) }
            // Stored in the shared object so that render, toggle and startSession all read the
            // same devices.
            MobileGroupPresentation.devices = devices.associateBy { it.equipmentId!! }
            loaded = devices.map { it.equipmentId!! }
            render()
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            ToastUtils.showShort(error.message ?: "设备列表加载失败，请重试")
        }
    }

    private fun render() {
        val devices = MobileGroupPresentation.devices
        shown = mobileGroupSortedDeviceIds(loaded, devices, sortType, UserManager.getUserInfo()?.userId)
        // A new adapter is built on each render, and the checked states are then re-applied from
        // selected.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, shown.map { id ->
            val member = devices.getValue(id).groupMember()
            // A label is the display name, the blocked reason in brackets if there is one, and the
            // master mark on the first selected id.
            member.displayName() + (member.blockedReason?.let { "（$it）" } ?: "") + if (selected.firstOrNull() == id) "  主控" else ""
        })
        shown.forEachIndexed { index, id -> list.setItemChecked(index, id in selected) }
        confirm.text = "开始群控（${selected.size}）"
    }

    private fun toggle(id: Long) {
        val member = MobileGroupPresentation.device(id)?.groupMember() ?: return
        // remove returning false means the device was not selected. A supported device is then
        // added; an unsupported one shows its blocked reason.
        if (!selected.remove(id)) {
            if (member.supported) selected += id else ToastUtils.showShort(member.blockedReason)
        }
        render()
    }

    private fun startSession() {
        if (starting) return
        // Selected ids with no device in the presentation are dropped.
        val members = selected.mapNotNull { MobileGroupPresentation.device(it)?.groupMember() }
        if (members.isEmpty()) return ToastUtils.showShort("请选择群控设备")
        members.firstOrNull { !it.supported }?.let { return ToastUtils.showShort(it.blockedReason) }
        // Every member must share the first member's supplier type; for example, types 5, 5, 1 are
        // refused.
        if (members.any { it.supplierType != members[0].supplierType }) return ToastUtils.showShort("群控设备须为同一类型")
        starting = true
        lifecycleScope.launch {
            try {
                val limit = MobileGroupApi.limit()
                // check throws with this message, which the catch shows as a toast. For example, a
                // limit of 5 with 6 selected is refused.
                check(members.size <= limit) { "最多可同时群控${limit}台设备" }
                val ids = members.map { it.equipmentId }
                val policy = MobileGroupApi.policy(ids)
                // A null allowed counts as allowed; only an explicit false refuses.
                check(policy.allowed != false) { policy.reason ?: "当前设备暂不支持群控" }
                policy.maxMembers?.let { max -> check(members.size <= max) { "最多可同时群控${max}台设备" } }
                // The first id is the master, and it also stays first in the member list passed
                // on.
                val session = MobileGroupApi.start(ids.first(), ids)
                // checkNotNull turns a missing session id into an error toast rather than opening
                // a screen without a session.
                MobileGroupNativeActivity.start(this@MobileGroupSelectActivity, checkNotNull(session.sessionId), members)
                finish()
            } catch (error: Exception) {
                if (error is CancellationException) throw error
                ToastUtils.showShort(error.message ?: "群控启动失败，请重试")
            } finally {
                starting = false
            }
        }
    }
}
