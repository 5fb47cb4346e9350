/*
 * Defines the closed set of analytics events the app can report, covering page jumps, clicks on
 * tabs, home items, purchase and renewal flows, float-ball and render controls, stream sessions,
 * SDK checks, pod entry and crashes. Each event is a plain class that carries only its own payload
 * fields, and the event's identity is its type. Several fields fill themselves from app state:
 * fromPage from PageRecorder, userId and userType from UserManager's current user info, and
 * channel from MainApplication. Because Kotlin evaluates default arguments when the object is
 * constructed, an event captures that state at the moment it is built, not at some later point.
 */
package cn.galtator.cloudphone.helper.report

import com.galtator.MainApplication
import com.galtator.user.UserManager

/**
 * Sealed, so every implementation is declared here and a `when` over REvent can be exhaustive
 * without an else branch. A new event added here makes such `when` expressions non-exhaustive
 * until they handle it. None of the members are data classes, so two events with equal fields are
 * not equal and have no field-based toString.
 */
sealed interface REvent {

    /**
     * fromPage defaults to the last entry PageRecorder holds when this object is created, or null
     * if it holds none. Because toPage comes after a defaulted parameter, a caller that omits
     * fromPage must pass toPage by name, as in ON_JUMP_COMMON(toPage = "renew").
     */
    class ON_JUMP_COMMON(
        val fromPage: String? = PageRecorder.getPages().lastOrNull(),
        val toPage: String?,
    ) : REvent

    /**
     * configId and goodId default to null, so a jump that has no product context can pass toPage
     * alone.
     */
    class ON_JUMP_RENEW(
        val fromPage: String? = PageRecorder.getPages().lastOrNull(),
        val toPage: String?,
        val configId: String? = null,
        val goodId: String? = null,
    ) : REvent

    /**
     * podCode is required first, then fromPage is defaulted, so every argument after podCode must
     * be named once fromPage is skipped.
     */
    class ON_JUMP_RENDER(
        val podCode: String?,
        val fromPage: String? = PageRecorder.getPages().lastOrNull(),
        val toPage: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * Unlike ON_JUMP_RENEW, configId has no default here, so every call must pass it, even if the
     * value is null.
     */
    class ON_JUMP_CREATE_VM(
        val fromPage: String? = PageRecorder.getPages().lastOrNull(),
        val toPage: String?,
        val configId: String?,
    ) : REvent

    class ON_JUMP_CREATE_VM_INFO(
        val fromPage: String? = PageRecorder.getPages().lastOrNull(),
        val toPage: String?,
        val goodName: String?,
    ) : REvent

    /**
     * The URL is carried unchanged; nothing here shortens or checks it.
     */
    class ON_JUMP_WEBVIEW(
        val fromPage: String? = PageRecorder.getPages().lastOrNull(),
        val toPage: String?,
        val webViewUrl: String?,
    ) : REvent

    /**
     * Field-less events like this one are still classes, not objects, so each report constructs a
     * fresh instance, such as ON_CLICK_MAIN_TAB_VM().
     */
    class ON_CLICK_MAIN_TAB_VM : REvent

    class ON_CLICK_MAIN_TAB_CREATE : REvent

    class ON_CLICK_MAIN_TAB_AGENCY : REvent

    class ON_CLICK_MAIN_TAB_MINE : REvent

    class ON_CLICK_HOME_SEARCH : REvent

    class ON_CLICK_HOME_BATCH : REvent

    class ON_CLICK_HOME_SORT : REvent

    class ON_CLICK_HOME_SORT_MANAGER : REvent

    /**
     * Home-item events carry the same podCode, supplierType and equipmentId trio as the render and
     * float-ball events, so a consumer can join them on those fields.
     */
    class ON_CLICK_HOME_IMAGE_VERSION(
        val podCode: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_HOME_ITEM_OP(
        val podCode: String?,
        val vmOpName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_HOME_BATCH_OP(
        val batchOpName: String?
    ) : REvent

    class ON_CLICK_HOME_ITEM_ENTER(
        val podCode: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_HOME_ITEM_CREATE : REvent

    class ON_CLICK_HOME_BULLETIN : REvent

    class ON_CLICK_HOME_BULLETIN_CLOSE : REvent

    class ON_CLICK_HOME_BANNER : REvent

    class ON_CLICK_HOME_VIEWSLOT : REvent

    class ON_CLICK_HOME_VIEWSLOT_TYPE(
        val viewSlotType: String?
    ) : REvent

    class ON_CLICK_HOME_VIEWSLOT_POPUP : REvent

    /**
     * Nullable Boolean, so null, true and false are three distinct values; null is not the same as
     * false.
     */
    class ON_CLICK_HOME_VIEWSLOT_BOOT(
        val viewSlotOnlyBoot: Boolean?
    ) : REvent

    class ON_CLICK_MINE_INVITE_CODE : REvent

    class ON_CLICK_RENEW_CHANGE_SINGLE(
        val goodGroupName: String?,
    ) : REvent

    class ON_CLICK_RENEW_BATCH(
        val goodGroupName: String?,
    ) : REvent

    class ON_CLICK_RENEW_RENEW(
        val goodGroupName: String?,
        val goodName: String?,
    ) : REvent

    class ON_CLICK_RENEW_BUY(
        val goodGroupName: String?,
        val goodName: String?,
        val payWay: String?,
    ) : REvent

    /**
     * One of only two fields in this interface declared non-null, so the page must always be
     * supplied.
     */
    class ON_CLICK_USER_CODE_PAGE(
        val page: String
    ) : REvent

    class ON_CLICK_MINE_MESSAGE : REvent

    class ON_CLICK_MINE_INVITE_GIFT : REvent

    class ON_CLICK_MINE_SETTINGS : REvent

    class ON_CLICK_MINE_CUSTOMER : REvent

    class ON_CLICK_MINE_SPACE : REvent

    class ON_CLICK_MINE_PERMISSTION : REvent

    class ON_CLICK_MINE_GRANT : REvent

    class ON_CLICK_MINE_NET_SPEED : REvent

    class ON_CLICK_MINE_BEANS : REvent

    class ON_CLICK_MINE_ACTIVITY_CENTER : REvent

    class ON_CLICK_MINE_GROUP_MANAGER : REvent

    class ON_CLICK_MINE_AGENCY : REvent

    class ON_CLICK_MINE_BANNER : REvent

    class ON_CLICK_MINE_CREATE : REvent

    class ON_CLICK_MINE_INFO : REvent

    class ON_CLICK_FEED_BACK_APP(
        val appName: String?,
        val pkg_name: String?,
        val appIcon: String?
    ) : REvent

    class ON_CLICK_BEANS_GOOD_CHOOSE(
        val goodName: String?,
    ) : REvent

    class ON_CLICK_BEANS_GOOD_BUY(
        val goodName: String?,
        val payWay: String?,
    ) : REvent

    class ON_CLICK_BEANS_HISTORY : REvent

    class ON_CLICK_SPACE_GOOD_CHOOSE(
        val goodName: String?,
    ) : REvent

    class ON_CLICK_CREATE_CREATE(
        val goodGroupName: String?,
    ) : REvent

    class ON_CLICK_CREATE_GOOD_CHOOSE(
        val tabName: String?,
        val goodGroupName: String?,
        val goodName: String?,
    ) : REvent

    class ON_CLICK_CREATE_RENEW(
        val goodGroupName: String?,
    ) : REvent

    class ON_CLICK_CREATE_DETAIL_CREATE(
        val goodGroupName: String?,
    ) : REvent

    /**
     * vmCount is a String, not a number, so any count arithmetic needs a conversion first.
     */
    class ON_CLICK_CREATE_GOOD_BUY(
        val goodGroupName: String?,
        val goodName: String?,
        val payWay: String?,
        val vmCount: String?
    ) : REvent

    class ON_CLICK_CREATE_CHARGE : REvent

    class ON_CLICK_CREATE_GOOD_RETAIN(
        val retainType: String?,
        val retainButtonType: String?,
    ) : REvent

    class ON_CLICK_SPACE_CENTER : REvent

    class ON_CLICK_SPACE_CENTER_HISTORT : REvent

    class ON_CLICK_SPACE_CENTER_MENU : REvent

    class ON_CLICK_SPACE_CENTER_RESTORE : REvent

    class ON_CLICK_SPACE_CENTER_RENAME : REvent

    class ON_CLICK_SPACE_CENTER_DELETE : REvent

    class ON_CLICK_SPACE_UPLOAD(
        val uploadType: String?
    ) : REvent

    /**
     * Records the outcome of the grant together with the click: isSuccess is the result and msg
     * holds the accompanying text.
     */
    class ON_CLICK_GRANT_DEVICE(
        val goods: String?,
        val isSuccess: Boolean?,
        val msg: String?
    ) : REvent

    class ON_CLICK_TRANSFER_DEVICE(
        val goods: String?,
        val isSuccess: Boolean?,
        val msg: String?
    ) : REvent

    /**
     * userId converts the current user's id with toLongOrNull, so "10452" becomes 10452L, while a
     * non-numeric id or a missing user gives null instead of throwing. clientType defaults to
     * "app". Every other field has no default, so the caller supplies each one, with duration as a
     * Long alongside the string start and end times.
     */
    class ON_EVENT_STREAM(
        val userId: Long? = UserManager.userInfo?.userId?.toLongOrNull(),
        val equipmentId: Int?,
        val padCode: String?,
        val configCode: String?,
        val supplierType: String?,
        val eventTime: String?,
        val streamId: String?,
        val streamType: String?,
        val startTime: String?,
        val endTime: String?,
        val duration: Long?,
        val endReason: String?,
        val clientType: String? = "app",
        val controlType: Int?
    ) : REvent

    /** A check before entering the stream SDK at the named step; status 1 or 2 is a failure. */
    class ON_SDK_CHECK(val podCode: String?, val step: String?, val status: Int?, val msg: String?) : REvent

    /**
     * label is non-null, unlike nearly every other field here, so a PV_BUY cannot be built without
     * one.
     */
    class PV_BUY(val label: String) : REvent
    class TEST : REvent

    class ON_CLICK_SPACE_GOOD_BUY(
        val goodName: String?,
    ) : REvent

    class ON_CLICK_SPACE_GOOD_BUY_LOW_BALANCE(
        val goodName: String?,
    ) : REvent

    class ON_CLICK_SPACE_GOOD_BUY_BALANCE_CHARGE : REvent

    class ON_CLICK_SPACE_GOOD_BUY_BALANCE_CANCEL : REvent

    class ON_CLICK_SPACE_GOOD_BUY_SUCCESS(
        val goodName: String?,
    ) : REvent

    /**
     * crashType is an Int here, whereas CLIENT_CRASH_REPORT_EVENT declares its crashType as a
     * String, so the two crash events cannot share a field mapping without a conversion.
     */
    class ON_CRASH(
        val crashType: Int?,
        val errorType: String?,
        val errorMessage: String?,
        val errorStack: String?
    ) : REvent

    /**
     * The float-ball events from here through EXIT all share these four fields in this order.
     * AUDIO and QUALITY each insert one extra field in the third position.
     */
    class ON_CLICK_FLOAT_BALL_CUSTOMER(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_NEXT(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_PREVIOUS(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_REBOOT(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_CLIPBOARD(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * isOpen sits third, before supplierType, so positional arguments copied from a four-field
     * sibling would not line up. Named arguments avoid the shift.
     */
    class ON_CLICK_FLOAT_BALL_AUDIO(
        val podCode: String?,
        val supplierName: String?,
        val isOpen: Boolean?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * videoQuality is passed through as an Int and is not range-checked here.
     */
    class ON_CLICK_FLOAT_BALL_QUALITY(
        val podCode: String?,
        val supplierName: String?,
        val videoQuality: Int?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_UPLOAD(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_SCREENSHOT(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_SHAKER(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    class ON_CLICK_FLOAT_BALL_EXIT(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * Has no supplierType or equipmentId, unlike the other float-ball events.
     */
    class ON_CLICK_FLOAT_BALL_TAB(
        val podCode: String?,
        val supplierName: String?,
        val tabName: String?
    ) : REvent

    class ON_CLICK_RENDER_BALL(
        val podCode: String?,
        val supplierName: String?,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * supplierName, vmOpName and toggleState default to null so each drawer action passes only
     * what applies. supplierType and equipmentId have no default and must be given on every call.
     */
    class ON_CLICK_RENDER_DRAWER_OP(
        val podCode: String?,
        val supplierName: String? = null,
        val vmOpName: String? = null,
        val toggleState: String? = null,
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * userId, userType and channel are read from UserManager and MainApplication when the event is
     * built, so an event constructed after the user info is cleared carries null for both user
     * fields. The userType conversion runs inside the constructor, so any failure in it surfaces
     * at the call site that creates the event.
     */
    class ON_EVENT_ENTER_POD(
        val userId: String? = UserManager.userInfo?.userId,
        /**
         * pad code
         */
        val podCode: String?,
        val label: String?,
        val clientType: String? = "app",
        val code: Int?,
        val channel: String? = MainApplication.getChannelName(),
        val userType: Int? = UserManager.userInfo?.userType?.toInt(),
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * Same fields as ON_EVENT_ENTER_POD plus errmsg, which defaults to null, so existing enter-pod
     * call sites can switch to this class without passing a message.
     */
    class ON_EVENT_ENTER_POD_ERR(
        val userId: String? = UserManager.userInfo?.userId,
        /**
         * pad code
         */
        val podCode: String?,
        val label: String?,
        val errmsg: String? = null,
        val clientType: String? = "app",
        val code: Int?,
        val channel: String? = MainApplication.getChannelName(),
        val userType: Int? = UserManager.userInfo?.userType?.toInt(),
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * ON_EVENT_EXIT_POD
     *
     * @property userId 用户id
     * @property podCode pad code
     * @property clientType 客户端类型
     * @property code 退出业务码
     * @property reason 退出时状态
     */
    class ON_EVENT_EXIT_POD(
        val userId: String? = UserManager.userInfo?.userId,
        /**
         * pad code
         */
        val podCode: String?,
        val label: String?,
        val clientType: String? = "app",
        /**
         * 退出业务码
         */
        val code: Int?,
        /**
         * 退出时状态
         */
        val reason: String?,
        val channel: String? = MainApplication.getChannelName(),
        val userType: Int? = UserManager.userInfo?.userType?.toInt(),
        val supplierType: String?,
        val equipmentId: Int?
    ) : REvent

    /**
     * CLIENT_CRASH_REPORT_EVENT<br/>
     * @param crashTime 崩溃时间
     * @param crashFunctionPoint 崩溃功能点(页面-功能)
     * @param crashType 崩溃类型
     * @param crashLog 崩溃日志
     * @param userId 用户ID
     * @param clientType 客户端类型
     */
    class CLIENT_CRASH_REPORT_EVENT(
        val userId: String?,
        val registerChannelCode: String?,
        /**
         * 崩溃功能点(页面-功能)
         */
        val crashFunctionPoint: String?,
        /**
         * 崩溃时间
         */
        val crashTime: String?,
        /**
         * 崩溃类型
         */
        val crashType: String?,
        /**
         * 崩溃日志
         */
        val crashLog: String?,
        val clientType: String? = "app",
        val sdkVersion: String?,
        val reportTime: String?,
        val loginTime: String?,
        val content: String?
    ) : REvent

}
