/*
 * Holds the package's shared helpers, signIn and waitFor, along with the Mine tab tests. signIn
 * logs in over HTTP as the login screen would and stores the returned user in UserManager. waitFor
 * idles the main looper until a condition holds. Each test signs in 13700000001, opens
 * MainActivity on the Mine tab through mineTab, and follows one entry: customer service, coupon
 * and speed test, orders, or device transfer. Screens the tab starts are only recorded by
 * Robolectric, so the tests build them from the recorded intents and pass results back by hand.
 */
package cn.galtator.cloudphone.mine

import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import cn.galtator.cloudphone.webview.WebViewActivity
import com.galtator.R
import com.galtator.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.activity.GroupManageActivity
import cn.galtator.cloudphone.adapter.GroupManageAdapter
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.mine.granttransfer.transfer.DeviceTransferFragment
import cn.galtator.cloudphone.mine.order.OrderManageActivity
import cn.galtator.cloudphone.mine.order.OrderManageAdapter
import cn.galtator.cloudphone.mine.order.OrderManageDetailActivity
import cn.galtator.cloudphone.pay.PrepayInfoData
import cn.galtator.cloudphone.service.ServiceManager
import com.britenia.baseview.FragmentContainerActivity
import com.galtator.databinding.ItemOrderManageBinding
import com.galtator.databinding.PopupPhoneSmsVerifyBinding
import com.galtator.model.CVMGroupNode
import kotlinx.coroutines.runBlocking
import java.math.BigDecimal

/** Signs [phone] in at the backend stand-in as the login screen does and keeps the user. */
fun signIn(backend: BackendStandIn, phone: String): UserInfoResponse.DataBean {
    // what the utility library's init provider does on Android (the AAR manifests are not merged here)
    com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
    // The user is added with password "pw" just before logging in with it, so the credentials sent
    // below match.
    backend.addUser(phone, "pw")
    // loginType "1" is the login that LoginHistoryActivityTest expects to see listed as a password
    // login.
    val body = "{\"mobilePhone\":\"$phone\",\"password\":\"pw\",\"loginType\":\"1\"}".toRequestBody("application/json".toMediaType())
    // A blocking OkHttp call on the test thread; the response's data object is parsed as the user.
    val answer = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "elfcloud/api/user/login").post(body).build()).execute().body!!.string()
    val user = Gson().fromJson(JsonParser().parse(answer).asJsonObject.get("data"), UserInfoResponse.DataBean::class.java)
    UserManager.setCurrentUserInfo(user)
    return user
}

/** Waits (idling the main looper) until [done]. */
fun waitFor(done: () -> Boolean) {
    // The 30 s deadline is checked before each round; on timeout the loop ends without failing, so
    // callers assert after it.
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // One more idle after the condition holds lets work posted by the last change run before the
    // caller asserts.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The Mine tab of the main screen, signed in. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val backend = BackendStandIn.shared()
    private lateinit var user: UserInfoResponse.DataBean

    @Before
    fun setUp() {
        KVPool.isAgreePrivacyPolicy = true
        user = signIn(backend, "13700000001")
    }

    private fun mineTab(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.CURRENT_INDEX, MainActivity.MINE_VM_INDEX)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The Mine tab's views exist only once its fragment has inflated, and cl_customer_service
        // marks that point.
        waitFor { main.findViewById<android.view.View>(R.id.cl_customer_service) != null }
        return main
    }

    @Test
    fun customerServiceOpensTheBackendsUrlWithTheAuthParameters() {
        val main = mineTab()
        main.findViewById<android.view.View>(R.id.cl_customer_service).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == WebViewActivity::class.java.name }
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        val url = started.getStringExtra(WebViewActivity.WEB_VIEW_URL)
        // The expected URL is the backend base plus customer/chat, with the signed-in user's id in
        // both user and code.
        assertEquals(backend.baseUrl() + "customer/chat?user=${user.userId}&auth=commonAuth&code=elf-${user.userId}", url)
    }

    @Test
    fun couponOpensTheConfiguredPageAndAnUnsetSpeedTestOpensNothing() {
        // Only the coupon key is set; the speed-test key stays unset.
        backend.setSystemConfig("coupon_list_page_url", "https://h.vendor.example/coupons")
        val main = mineTab()
        main.findViewById<android.view.View>(R.id.cl_speed_test).performClick()
        waitFor { backend.lastRequest("/configure/getSystemConfig") != null }
        // Once the config request has been seen, an unset speed-test URL must have started
        // nothing.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        main.findViewById<android.view.View>(R.id.cl_coupon).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("https://h.vendor.example/coupons", shadowOf(main).nextStartedActivity.getStringExtra(WebViewActivity.WEB_VIEW_URL))
    }

    /** A view of a shown dialog or popup (XPopup shows its popups in dialogs). */
    private fun shown(id: Int): android.view.View? = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<android.view.View>(id) }

    @Test
    fun ordersListTheUsersOrdersAndARowOpensItsDetail() {
        backend.addGood(701, "Standard")
        val config = backend.addGoodConfig(701, "Basic", 10)
        // 30 × 86_400 = 2_592_000 s, 30 days, priced 3_000; the rows below show this as "30天" and
        // ¥30.00, so amounts are in hundredths: 3_000 → 30.00.
        val timeId = backend.addGoodTime(config, 30 * 86_400, 3_000)
        // The order is created through the app's own Retrofit service before the tab opens: count
        // 2 and total 6_000, which shows as ¥60.00 = 2 × ¥30.00.
        val orderId = runBlocking { ServiceManager.retrofit.createCloudOrderNew(PrepayInfoData(701, 2, timeId, BigDecimal(6_000), payType = 1)) }.data!!.orderId
        val main = mineTab()
        main.findViewById<android.view.View>(R.id.cl_order_manage).performClick()
        val list = Robolectric.buildActivity(OrderManageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rv = list.mBinding.rv
        waitFor { (rv.adapter as OrderManageAdapter).data.isNotEmpty() }
        // Exact 1080×1920 specs and a layout make the RecyclerView bind row 0, so
        // findViewHolderForAdapterPosition(0) is not null.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val row = ItemOrderManageBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf("Basic", "¥60.00", "30天", "待支付"), listOf(row.tvOrderTitle, row.tvOrderAmount, row.tvOrderDuration, row.tvOrderStatus).map { it.text.toString() })
        row.root.performClick()
        val detail = Robolectric.buildActivity(OrderManageDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor { detail.mBinding.tvValueOrderId.text.isNotEmpty() }
        // The detail must show the id returned by createCloudOrderNew, the config and good names,
        // count 2, unit ¥30.00 and total ¥60.00.
        assertEquals(listOf(orderId, "Basic", "Standard", "2", "¥30.00", "¥60.00"),
            detail.mBinding.run { listOf(tvValueOrderId, tvValueModel, tvValueVersion, tvValueCount, tvValueUnit, tvValueTotal) }.map { it.text.toString() })
    }

    @Test
    fun deviceTransferMovesThePickedDeviceToAnotherPhoneOnTheOwnersSmsCode() {
        val target = "13700000077"
        backend.addUser(target, "pw")
        val device = backend.addDevice(user.mobilePhone!!, "to-give", "1", 0, 30)
        // Set to false before the tab opens; the test later waits for popup_confirm to appear.
        VMOSMMKV.default().putBoolean("device_transfer_popup_no_remind", false)
        val main = mineTab()
        main.findViewById<android.view.View>(R.id.cl_device_transfer).performClick()
        val container = Robolectric.buildActivity(FragmentContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val transfer = container.supportFragmentManager.fragments.filterIsInstance<DeviceTransferFragment>().single()
        transfer.mBinding.clSelectDevice.performClick()
        // The device picker is started for a result, so GroupManageActivity is built from that
        // intent and its result code and intent are handed back below.
        val pick = shadowOf(container).nextStartedActivityForResult
        val groups = Robolectric.buildActivity(GroupManageActivity::class.java, pick.intent).setup().get()
        val grv = groups.findViewById<RecyclerView>(R.id.rv_group_manage)
        val adapter = grv.adapter as GroupManageAdapter
        waitFor { adapter.data.any { it is CVMGroupNode } }
        // Same exact measure and layout as for orders, so the first CVMGroupNode row has a view
        // holder to tap.
        grv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        grv.layout(0, 0, 1080, 1920)
        grv.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it is CVMGroupNode })!!.itemView.findViewById<android.view.View>(R.id.iv_item_group_selector).performClick()
        groups.findViewById<android.view.View>(R.id.button).performClick()
        shadowOf(container).receiveResult(pick.intent, shadowOf(groups).resultCode, shadowOf(groups).resultIntent)
        transfer.mBinding.etPhone.editText.setText(target)
        transfer.mBinding.cbAgree.isChecked = true
        // Confirm is awaited, not asserted, since it is enabled only after the phone and agreement
        // changes are processed.
        waitFor { transfer.mBinding.btnConfirm.isEnabled }
        transfer.mBinding.btnConfirm.performClick()
        waitFor { shown(R.id.popup_confirm) != null }
        shown(R.id.popup_confirm)!!.performClick()
        waitFor { shown(R.id.verify_code) != null }
        // The SMS popup has no binding reference of its own, so it is bound through the parent of
        // its verify_code view.
        val sms = PopupPhoneSmsVerifyBinding.bind(shown(R.id.verify_code)!!.parent as android.view.View)
        sms.verifyCode.getChildAt(1).performClick()
        // The code goes to the owner's number, not the target's.
        waitFor { backend.smsCode(user.mobilePhone!!) != null }
        sms.verifyCode.editText.setText(backend.smsCode(user.mobilePhone!!))
        sms.tvConfirm.performClick()
        waitFor { container.isFinishing }
        // By padCode, the device must now be on the target's list and gone from the owner's.
        assertEquals(listOf(device.padCode), backend.devices(target).map { it.padCode })
        assertTrue(backend.devices(user.mobilePhone!!).none { it.padCode == device.padCode })
    }
}
