/*
 * Lists the accounts saved on this device, lets the user delete one, switch to one, or add a new
 * one through the login screen. Saved accounts live as a JSON array in KVPool.accountList. setUp
 * wires the adapter callbacks first, then parses that JSON and drops entries with no user id,
 * writing the list back if anything was dropped, and only then hands it to the adapter. Switching
 * and adding both end by rebuilding the activity stack so that only MainActivity or LoginActivity
 * remains.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.adapter.AccountAdapter
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.service.vo.UserInfoResponse.DataBean
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.lxj.androidktx.core.click
import com.umeng.analytics.MobclickAgent
import com.galtator.databinding.ActivitySwitchAccountBinding
import com.galtator.user.UserManager
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

class SwitchAccountActivity : BaseCompatActivity<ActivitySwitchAccountBinding>() {

    companion object {

        private const val TAG = "SwitchAccountActivity"

        fun startSwitchAccountActivity(context: Context) {
            context.startActivity(Intent(context, SwitchAccountActivity::class.java))
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivitySwitchAccountBinding {
        return ActivitySwitchAccountBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        val adapter = AccountAdapter()
        mBinding.title.setBackClickListener { finish() }
        mBinding.rvAccount.adapter = adapter
        // Deleting asks for confirmation; the row is removed only when KVPool.removeAccount
        // reports success, so the list never shows fewer entries than storage holds.
        adapter.setItemListener { _, data ->
            DialogPacks.showConfirm(
                this,
                content = "确定删除该账号的登录信息吗？\n删除后，该账户的登录信息将从当前设备内清除掉！",
            ) { pop ->
                pop.binding.dialogConfirm.click {
                    pop.dismiss()
                    if (KVPool.removeAccount(data)) {
                        adapter.remove(data)
                    }
                }
            }
        }
        Log.e(TAG, "setUp: stored account data length ${KVPool.accountList.length}")
        val list: MutableList<DataBean> =
            if (KVPool.accountList.isNotEmpty()) {
                // The TypeToken supplies the generic list type, and a null parse result falls back
                // to an empty list.
                GsonUtils.fromJson(KVPool.accountList, object : TypeToken<MutableList<DataBean>>() {}.type)
                    ?: mutableListOf()
            } else {
                mutableListOf()
            }
        // Drop saved entries without a user id and persist the cleaned list
        val newList = list.filter { !it.userId.isNullOrBlank() }.toMutableList()
        // Storage is rewritten only when something was dropped; for example, three stored entries
        // with one blank userId leave two, the sizes differ, and the two survivors are saved.
        if (newList.size != list.size) {
            KVPool.accountList = GsonUtils.toJson(newList)
        }
        Log.e(TAG, "setUp: ${newList.size} accounts")
        // Checks run in order: a missing id removes the entry, a missing token sends the user to
        // login, and a valid entry switches only when it differs from the current user.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            lifecycleScope.launch {
                val item = quickAdapter.getItem(position) as DataBean
                if (item.userId.isNullOrBlank()) {
                    ToastUtils.showShort("账号信息异常，请重新登录")
                    if (KVPool.removeAccount(item)) {
                        adapter.remove(item)
                    }
                    return@launch
                }
                if (item.token.isNullOrBlank()) {
                    ToastUtils.showShort("登录已失效，请重新登录")
                    ActivityUtils.startActivity(Intent(Utils.getApp(), LoginActivity::class.java))
                    return@launch
                }
                // If UserManager has no current user, the comparison is against null, so any entry
                // with an id switches.
                if (item.userId != UserManager.getUserInfo()?.userId) {
                    switchAccount(item)
                }
            }
        }
        // Adding an account logs out the current profile, broadcasts "userLogout", closes
        // MainActivity and leaves LoginActivity as the only activity.
        mBinding.clAddAccount.click {
            VMOSMMKV.default().remove("userProfile")
            GlobalEventBus.getInstance().publisher.post(EventMessage("userLogout"))

            MobclickAgent.onProfileSignOff()
            ActivityUtils.finishActivity(MainActivity::class.java, false)
            ActivityUtils.startActivity(Intent(Utils.getApp(), LoginActivity::class.java))
            ActivityUtils.finishAllActivitiesExceptNewest()
        }
        adapter.setNewInstance(newList)
    }

    /**
     * A null userId returns before anything is changed; otherwise the account is saved, made
     * current and announced as "userLogin".
     */
    fun switchAccount(item: DataBean) {
        val userId = item.userId ?: return
        KVPool.addAccount(item)

        MobclickAgent.onProfileSignIn("pwdLogin", userId)
        UserManager.setCurrentUserInfo(item)
        GlobalEventBus.getInstance().publisher.post(EventMessage("userLogin"))
        ActivityUtils.finishActivity(MainActivity::class.java, false)
        // The new MainActivity must be started before finishAllActivitiesExceptNewest, so that it
        // is the newest activity and survives while everything older, including this screen, is
        // closed.
        MainActivity.startMainActivityActivity(this, MainActivity.HOME_INDEX)
        ActivityUtils.finishAllActivitiesExceptNewest()
        finish()
    }
}
