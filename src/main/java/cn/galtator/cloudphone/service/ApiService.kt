/*
 * Declares the Retrofit contract for the app's backend: each suspend method describes one HTTP
 * call, and its annotations fix the verb, path, query values, path segments and body. When a
 * coroutine calls a method, Retrofit's generated proxy builds the request, suspends the caller and
 * resumes it with the decoded reply. Data goes out as request objects, query values and path
 * segments. It comes back either in BaseResponse, BaseResponseV2 or BaseResponseV3 wrappers or as
 * dedicated response types. Because none of the methods returns Response<T>, Retrofit throws
 * HttpException on a non-2xx status and passes transport failures on as exceptions, so callers
 * must catch both. Some calls only make sense in order, such as opening a group-control session
 * before its heartbeat, credential and close calls.
 */
package cn.galtator.cloudphone.service

import cn.galtator.cloudphone.create.request.CreateCvmRequest
import cn.galtator.cloudphone.create.request.CreatePreorderRequest
import cn.galtator.cloudphone.groupcontrol.GroupScreenshotBatchRequest
import cn.galtator.cloudphone.groupcontrol.GroupScreenshotRefreshRequest
import cn.galtator.cloudphone.groupcontrol.GroupScreenshotUrlsResponse
import cn.galtator.cloudphone.groupcontrol.MobileGroupPolicy
import cn.galtator.cloudphone.groupcontrol.MobileGroupPolicyRequest
import cn.galtator.cloudphone.groupcontrol.MobileGroupSession
import cn.galtator.cloudphone.groupcontrol.MobileGroupStartRequest
import cn.galtator.cloudphone.pay.OrderData
import cn.galtator.cloudphone.pay.PrepayInfoData
import cn.galtator.cloudphone.pay.PrepayResponse
import cn.galtator.cloudphone.pay.PrepayResponseWrapper
import cn.galtator.cloudphone.service.vo.ActivityResp
import cn.galtator.cloudphone.service.vo.AddReplacementEquipmentTaskReq
import cn.galtator.cloudphone.service.vo.AddScreenshotTaskResp
import cn.galtator.cloudphone.service.vo.AddTaskRequest
import cn.galtator.cloudphone.service.vo.AddUserStorageRequest
import cn.galtator.cloudphone.service.vo.AddZoneChangeTaskReq
import cn.galtator.cloudphone.service.vo.AppItem
import cn.galtator.cloudphone.service.vo.AuthorizeOtherUserRequest
import cn.galtator.cloudphone.service.vo.BackupRecoverHistoryResponse
import cn.galtator.cloudphone.service.vo.BaiduGroupTokenReq
import cn.galtator.cloudphone.service.vo.BaiduGroupTokenResp
import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.BaseResponseV3
import cn.galtator.cloudphone.service.vo.BaseTaskOperRequest
import cn.galtator.cloudphone.service.vo.BatchAppsReq
import cn.galtator.cloudphone.service.vo.BatchPadTurnOffCheckResponse
import cn.galtator.cloudphone.service.vo.BatchRootRequest
import cn.galtator.cloudphone.service.vo.BeanGoodListResponse
import cn.galtator.cloudphone.service.vo.BillOrderTypeVo
import cn.galtator.cloudphone.service.vo.BootRequest
import cn.galtator.cloudphone.service.vo.CVMAutoChangeDeviceRequest
import cn.galtator.cloudphone.service.vo.CVMAutoNewDeviceRequest
import cn.galtator.cloudphone.service.vo.CancelStartUpRequest
import cn.galtator.cloudphone.service.vo.ChangeBindingMobileReq
import cn.galtator.cloudphone.service.vo.CheckUpdateResp
import cn.galtator.cloudphone.service.vo.CloudGood
import cn.galtator.cloudphone.service.vo.CloudGoodListResp
import cn.galtator.cloudphone.service.vo.CommonConfig
import cn.galtator.cloudphone.service.vo.CommonOSSReq
import cn.galtator.cloudphone.service.vo.CommonUrlResp
import cn.galtator.cloudphone.service.vo.Config
import cn.galtator.cloudphone.service.vo.ConfigCouponListReq
import cn.galtator.cloudphone.service.vo.CouponItem
import cn.galtator.cloudphone.service.vo.CreateOrderRequest
import cn.galtator.cloudphone.service.vo.CreateOrderResponse
import cn.galtator.cloudphone.service.vo.CreateUpOrDownOrderReq
import cn.galtator.cloudphone.service.vo.CreateUpOrDownOrderResp
import cn.galtator.cloudphone.service.vo.CurrZoneResp
import cn.galtator.cloudphone.service.vo.CvmStatusConfig
import cn.galtator.cloudphone.service.vo.DeleteBackUpRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import cn.galtator.cloudphone.service.vo.DeleteUserEquipmentNewReq
import cn.galtator.cloudphone.service.vo.DeviceListV2ConnectionInfo
import cn.galtator.cloudphone.service.vo.DeviceListV2Group
import cn.galtator.cloudphone.service.vo.DeviceListV2OperationState
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem
import cn.galtator.cloudphone.service.vo.DeviceListV2Screenshot
import cn.galtator.cloudphone.service.vo.EquipmentAuthorizeRecordResponse
import cn.galtator.cloudphone.service.vo.EquipmentMakeOverRecordResponse
import cn.galtator.cloudphone.service.vo.EquipmentOperateInfo
import cn.galtator.cloudphone.service.vo.ExchangeActiveCodeListRequest
import cn.galtator.cloudphone.service.vo.ExchangeActiveCodeRequest
import cn.galtator.cloudphone.service.vo.ExchangeInviteCode
import cn.galtator.cloudphone.service.vo.ExtendAuthorizationRequest
import cn.galtator.cloudphone.service.vo.FileListResponse
import cn.galtator.cloudphone.service.vo.FinishUploadRequest
import cn.galtator.cloudphone.service.vo.GetActivityBannerResp
import cn.galtator.cloudphone.service.vo.GetAppsReq
import cn.galtator.cloudphone.service.vo.GetAppsResponse
import cn.galtator.cloudphone.service.vo.GetGoodInfoByActiveCodeResponse
import cn.galtator.cloudphone.service.vo.GetGoodPriceReq
import cn.galtator.cloudphone.service.vo.GetGoodPriceResp
import cn.galtator.cloudphone.service.vo.GetOrderInfoResp
import cn.galtator.cloudphone.service.vo.GetOssInfoResponse
import cn.galtator.cloudphone.service.vo.GetReplacementEquipmentListResp
import cn.galtator.cloudphone.service.vo.GetRetainPopUpResp
import cn.galtator.cloudphone.service.vo.GetSingleTokenReq
import cn.galtator.cloudphone.service.vo.GetSingleTokenResp
import cn.galtator.cloudphone.service.vo.GetSystemConfigResp
import cn.galtator.cloudphone.service.vo.GetTaskInfoResp
import cn.galtator.cloudphone.service.vo.GetTurnsResp
import cn.galtator.cloudphone.service.vo.GetUnReadMessageSizeResp
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentListResp
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentResp
import cn.galtator.cloudphone.service.vo.GetUpOrDownPriceInfoReq
import cn.galtator.cloudphone.service.vo.GetUpOrDownPriceInfoResp
import cn.galtator.cloudphone.service.vo.GetUserLocalInputMethodReq
import cn.galtator.cloudphone.service.vo.GetUserLocalInputMethodResp
import cn.galtator.cloudphone.service.vo.GoodMonthDetailsNewResponse
import cn.galtator.cloudphone.service.vo.ICEServerResponse
import cn.galtator.cloudphone.service.vo.ImageVersionListResp
import cn.galtator.cloudphone.service.vo.InstallReq
import cn.galtator.cloudphone.service.vo.InvitationProfitDetailsResponse
import cn.galtator.cloudphone.service.vo.InvitationRecordResponse
import cn.galtator.cloudphone.service.vo.InvitationShareInfoResponse
import cn.galtator.cloudphone.service.vo.KyyPadReq
import cn.galtator.cloudphone.service.vo.LingYiAccessReq
import cn.galtator.cloudphone.service.vo.LingYiKeyBean
import cn.galtator.cloudphone.service.vo.LocationApkInfo
import cn.galtator.cloudphone.service.vo.LoginLogItem
import cn.galtator.cloudphone.service.vo.LoginRequestBean
import cn.galtator.cloudphone.service.vo.MakeOverEquipmentsRequest
import cn.galtator.cloudphone.service.vo.MigrationRequest
import cn.galtator.cloudphone.service.vo.MsgSwitch
import cn.galtator.cloudphone.service.vo.MyCouponListReq
import cn.galtator.cloudphone.service.vo.NavigationBarRequest
import cn.galtator.cloudphone.service.vo.NewUserPopupResp
import cn.galtator.cloudphone.service.vo.NoRemindRecordRequest
import cn.galtator.cloudphone.service.vo.OperateGroupRequest
import cn.galtator.cloudphone.service.vo.OrderManageListReq
import cn.galtator.cloudphone.service.vo.OrderManagePageResp
import cn.galtator.cloudphone.service.vo.PadAuthorizeInfo
import cn.galtator.cloudphone.service.vo.PadAuthorizeListRequest
import cn.galtator.cloudphone.service.vo.PadCodesRequest
import cn.galtator.cloudphone.service.vo.PadScreenshotsTaskResp
import cn.galtator.cloudphone.service.vo.PadTaskRequest
import cn.galtator.cloudphone.service.vo.PadTaskResponse
import cn.galtator.cloudphone.service.vo.PageRemainingResponse
import cn.galtator.cloudphone.service.vo.PaymentPageCouponListReq
import cn.galtator.cloudphone.service.vo.PaymentPageCouponListResp
import cn.galtator.cloudphone.service.vo.PreorderData
import cn.galtator.cloudphone.service.vo.ProduceListDataV3Wrapper
import cn.galtator.cloudphone.service.vo.ProductListEntity
import cn.galtator.cloudphone.service.vo.QueryBackupHistory
import cn.galtator.cloudphone.service.vo.QueryUnReadMessageListByTypeReq
import cn.galtator.cloudphone.service.vo.QueryUnReadMessageListByTypeResp
import cn.galtator.cloudphone.service.vo.RecoveryRequest
import cn.galtator.cloudphone.service.vo.RegisterRequest
import cn.galtator.cloudphone.service.vo.RenewActiveCodeRequest
import cn.galtator.cloudphone.service.vo.RenewPhoneGood
import cn.galtator.cloudphone.service.vo.ResetPwdRequest
import cn.galtator.cloudphone.service.vo.RunCommandRequest
import cn.galtator.cloudphone.service.vo.RunSyncCommandResp
import cn.galtator.cloudphone.service.vo.SaveEquipmentsReq
import cn.galtator.cloudphone.service.vo.SaveGroupSortRequest
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq
import cn.galtator.cloudphone.service.vo.SaveUserUsageLogReq
import cn.galtator.cloudphone.service.vo.ScreenInfoReq
import cn.galtator.cloudphone.service.vo.ScreenInfoResp
import cn.galtator.cloudphone.service.vo.ScreenShotResponse
import cn.galtator.cloudphone.service.vo.ScreenTaskReq
import cn.galtator.cloudphone.service.vo.SearchReq
import cn.galtator.cloudphone.service.vo.SeckillResponse
import cn.galtator.cloudphone.service.vo.SendSmsRequest
import cn.galtator.cloudphone.service.vo.SpaceExpandRequest
import cn.galtator.cloudphone.service.vo.SpaceRenewalRequest
import cn.galtator.cloudphone.service.vo.StartupTimeListResponse
import cn.galtator.cloudphone.service.vo.StopEquipmentAuthorizeRequest
import cn.galtator.cloudphone.service.vo.StorageGoodsResponse
import cn.galtator.cloudphone.service.vo.StorageResponse
import cn.galtator.cloudphone.service.vo.StsTokenResponse
import cn.galtator.cloudphone.service.vo.TaskResult
import cn.galtator.cloudphone.service.vo.TencentAccessReq
import cn.galtator.cloudphone.service.vo.TencentStreamInfoBean
import cn.galtator.cloudphone.service.vo.TencentTokenBean
import cn.galtator.cloudphone.service.vo.TimingRebootCreateRequest
import cn.galtator.cloudphone.service.vo.TimingRebootCreateResponse
import cn.galtator.cloudphone.service.vo.TimingRebootDeleteRequest
import cn.galtator.cloudphone.service.vo.TimingRebootDetailVo
import cn.galtator.cloudphone.service.vo.TimingRebootListRequest
import cn.galtator.cloudphone.service.vo.TimingRebootListResponse
import cn.galtator.cloudphone.service.vo.TimingRebootNextFireVo
import cn.galtator.cloudphone.service.vo.TimingRebootTargetsRequest
import cn.galtator.cloudphone.service.vo.TimingRebootTargetsResponse
import cn.galtator.cloudphone.service.vo.TimingRebootToggleRequest
import cn.galtator.cloudphone.service.vo.TimingRebootToggleResponse
import cn.galtator.cloudphone.service.vo.TimingRebootUpdateRequest
import cn.galtator.cloudphone.service.vo.UpdateAutoStopRequest
import cn.galtator.cloudphone.service.vo.UpdateBackupFileRequest
import cn.galtator.cloudphone.service.vo.UpdateCloudFileRequest
import cn.galtator.cloudphone.service.vo.UpdateCloudFileResponse
import cn.galtator.cloudphone.service.vo.UpdateMessageRidReq
import cn.galtator.cloudphone.service.vo.UpdatePadNameRequest
import cn.galtator.cloudphone.service.vo.UpdatePodPropertyReq
import cn.galtator.cloudphone.service.vo.UpdateRomRequest
import cn.galtator.cloudphone.service.vo.UpdateStartUpRequest
import cn.galtator.cloudphone.service.vo.UpdateVmStatusRequest
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import cn.galtator.cloudphone.service.vo.ValidEquipmentStat
import cn.galtator.cloudphone.service.vo.VolcanoTimeGoodsResponse
import cn.galtator.cloudphone.service.vo.WxStsTokenResponse
import cn.galtator.cloudphone.service.vo.ZoneListResp
import cn.galtator.cloudphone.upload.util.bean.CreateSliceResponse
import cn.galtator.cloudphone.upload.util.bean.FileCheckRequest
import cn.galtator.cloudphone.upload.util.bean.FileUploadRequest
import cn.galtator.cloudphone.upload.util.bean.Task
import cn.galtator.cloudphone.widget.captcha.bean.CaptchaCheckIt
import cn.galtator.cloudphone.widget.captcha.bean.CaptchaCheckOt
import cn.galtator.cloudphone.widget.captcha.bean.CaptchaGetIt
import cn.galtator.cloudphone.widget.captcha.bean.CaptchaGetOt
import cn.galtator.cloudphone.widget.captcha.bean.PadCodeQuestDto
import cn.galtator.cloudphone.widget.captcha.util.Input

import com.google.gson.JsonElement

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

import com.blankj.utilcode.util.AppUtils
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import unnamed.BatchStartEquipmentResponse
import unnamed.BillHistoryResponse

/**
 * The interface holds no state: every call is built fresh from its arguments. Paths that begin
 * with a slash resolve against the host root of the base URL. The few written without one
 * (savePullFlowLog, the captcha calls, padAssignToUser, navigationBarSwitch) resolve relative to
 * the base URL's own path, so the two forms reach the same place only when that base path is the
 * root. Kotlin default arguments are filled in at the call site before Retrofit sees the call, so
 * a default behaves exactly like a value the caller passed.
 */
interface ApiService {

    /** 获取短信验证码 */
    @POST("/elfcloud/api/sms/smsSend")
    suspend fun smsSend(@Body request: SendSmsRequest): BaseResponseV2<Unit?>

    /**
     * Returns the non-generic BaseResponse, so there is no payload to decode, and the outcome of
     * the password change is carried by that wrapper alone.
     */
    @POST("/elfcloud/api/user/updateUserPassword")
    suspend fun resetPwd(@Body request: ResetPwdRequest): BaseResponse

    /**
     * The session id fills the {id} segment, which Retrofit URL-encodes, and the token request
     * travels as the JSON body. The reply is a list, so one call can return credentials for
     * several entries. Because the id is part of the path, a session must already exist, for
     * example one opened through mobileGroupStart.
     */
    @POST("/elfcloud/api/mobileGroupControl/sessions/{id}/baiduCredentials")
    suspend fun getBaiduGroupTokens(
        @Path("id") sessionId: String,
        @Body request: BaiduGroupTokenReq
    ): BaseResponseV2<List<BaiduGroupTokenResp>>

    /**
     * Uses the same session-scoped path shape as the credential call above, but the reply is left
     * as a raw Gson JsonElement. No typed decoding happens here, so the caller must inspect the
     * structure itself and copes with any shape the server sends.
     */
    @POST("/elfcloud/api/mobileGroupControl/sessions/{id}/lingyiCredentials")
    suspend fun getGroupAccessKeys(
        @Path("id") sessionId: String,
        @Body body: LingYiAccessReq
    ): BaseResponseV2<JsonElement>

    /**
     * Opens a group-control session. The MobileGroupSession reply is the same type that heartbeat
     * returns, and heartbeat, close and both credential calls address the session through the
     * sessions/{id} family of paths.
     */
    @POST("/elfcloud/api/mobileGroupControl/sessions")
    suspend fun mobileGroupStart(
        @Body request: MobileGroupStartRequest
    ): BaseResponseV2<MobileGroupSession>

    /**
     * A POST with no body, so only the path carries data. For example, id "s1" posts to
     * /elfcloud/api/mobileGroupControl/sessions/s1/heartbeat and decodes a fresh
     * MobileGroupSession from the reply.
     */
    @POST("/elfcloud/api/mobileGroupControl/sessions/{id}/heartbeat")
    suspend fun mobileGroupHeartbeat(@Path("id") id: String): BaseResponseV2<MobileGroupSession>

    /**
     * Also bodiless, but unlike heartbeat it returns the bare BaseResponse, so no session state
     * comes back after a close.
     */
    @POST("/elfcloud/api/mobileGroupControl/sessions/{id}/close")
    suspend fun mobileGroupClose(@Path("id") id: String): BaseResponse

    /**
     * Policy lookup needs no session id; it is a plain POST of the request object, and the reply
     * decodes into MobileGroupPolicy.
     */
    @POST("/elfcloud/api/mobileGroupControl/policy")
    suspend fun mobileGroupPolicy(
        @Body request: MobileGroupPolicyRequest
    ): BaseResponseV2<MobileGroupPolicy>

    /**
     * The payload type is nullable, so a successful wrapper may still hold no input-method record,
     * and callers must handle that null.
     */
    @POST("/elfcloud/api/user/getUserLocalInputMethod")
    suspend fun getUserLocalInputMethod(@Body getUserLocalInputMethodReq: GetUserLocalInputMethodReq): BaseResponseV2<GetUserLocalInputMethodResp?>

    /**
     * The body is a RegisterRequest, so every field that class serializes is sent with this
     * account-disabling call.
     */
    @POST("/elfcloud/api/user/logoutUser")
    suspend fun disableAccount(@Body request: RegisterRequest): BaseResponse

    /**
     * All three query values are non-null Strings, so Retrofit always appends all three, as in
     * ?mobilePhone=a&openId=b&userId=c. The reply is UserInfoResponse itself, not a generic
     * wrapper.
     */
    @GET("/elfcloud/api/user/getUserInfo")
    suspend fun getUserInfo(
        @Query("mobilePhone") mobilePhone: String,
        @Query("openId") openId: String,
        @Query("userId") userId: String
    ): UserInfoResponse

    /**
     * configKey selects which system config entry to fetch. The payload type is nullable, so
     * callers must allow for a reply with no entry.
     */
    @GET("/elfcloud/api/configure/getSystemConfig")
    suspend fun getSystemConfig(
        @Query("configKey") configKey: String
    ): BaseResponseV2<GetSystemConfigResp?>

    /**
     * Wraps NewUserPopupResp in BaseResponseV2 with a nullable payload. getNewUserGuide returns
     * the same type unwrapped from a different path, so the two callers handle different shapes.
     */
    @GET("/elfcloud/api/newUserGuide/getNewUserGuideConfig_V2")
    suspend fun getNewUserGuideConfigV2(): BaseResponseV2<NewUserPopupResp?>

    /**
     * Takes no parameters and decodes straight into its own response type, with no generic
     * wrapper.
     */
    @GET("/elfcloud/api/vcCloudGood/getVolcanoTimeGoods")
    suspend fun getVolcanoTimeGoods(): VolcanoTimeGoodsResponse

    /**
     * goodMonthId is required; for example "7" requests .../getCloudGoodList_V5?goodMonthId=7. The
     * payload type CloudGoodListResp is non-null here.
     */
    @GET("/elfcloud/api/vcCloudGood/getCloudGoodList_V5")
    suspend fun getCloudGoodListV5(@Query("goodMonthId") goodMonthId: String): BaseResponseV2<CloudGoodListResp>

    /**
     * Takes no parameters and shares CloudGoodListResp with the V5 list, so the same list-handling
     * code can take either reply.
     */
    @GET("/elfcloud/api/vcCloudGood/getCloudGoodList_custom")
    suspend fun getCloudGoodListCustom(): BaseResponseV2<CloudGoodListResp>

    /**
     * renew defaults to false and, being non-null, is always sent, so the plain call requests
     * ?renew=false, while passing true sends renew=true. Both the list and its payload slot are
     * nullable.
     */
    @GET("/elfcloud/api/vcCloudGood/getGoodMonthListNew")
    suspend fun getGoodMonthListNew(@Query("renew") renew: Boolean = false): BaseResponseV2<List<CloudGood>?>

    /**
     * Returns a nullable list of Config for one month id, so callers must handle a missing list as
     * well as an empty one.
     */
    @GET("/elfcloud/api/vcCloudGood/getGoodConfigByMonthId")
    suspend fun getGoodConfigByMonthId(@Query("goodMonthId") goodMonthId: String): BaseResponseV2<List<Config>?>

    /**
     * Unlike its neighbours, this returns GoodMonthDetailsNewResponse directly rather than a
     * BaseResponseV2 wrapper.
     */
    @GET("/elfcloud/api/vcCloudGood/getGoodMonthDetailsNew")
    suspend fun getGoodMonthDetailsNew(@Query("goodMonthId") goodMonthId: String): GoodMonthDetailsNewResponse

    /**
     * The header sets Cache-Control on the outgoing request. If the client has an HTTP cache
     * installed, max-age=1800 lets that cache answer with a stored copy up to 1800 seconds (30
     * minutes) old instead of asking the server.
     */
    @GET("/elfcloud/api/beanGood/getBeanGoods")
    @Headers("Cache-Control: public, max-age=1800")
    suspend fun getBeanGoodList(): BeanGoodListResponse

    /**
     * Follows the same 30-minute request cache rule. Despite the V2 in its name, it fetches the
     * hourly-billing list path and decodes ProductListEntity.
     */
    @GET("/elfcloud/api/vcCloudGood/getHourlyBillingGoodList")
    @Headers("Cache-Control: public, max-age=1800")
    suspend fun getCloudGoodListV2(): ProductListEntity

    /**
     * Carries the same 1800-second cache header, so when a cache answers, a change on the server
     * can take up to 30 minutes to appear.
     */
    @GET("/elfcloud/api/vcCloudGood/getCloudGoodList_V3")
    @Headers("Cache-Control: public, max-age=1800")
    suspend fun getCloudGoodListV3(): ProduceListDataV3Wrapper

    /**
     * With its defaults the plain call sends activeCode plus isMonthNewVersion=1, and
     * renewEquipment is left out while it is null, because Retrofit skips null query values. For
     * example, getGoodInfoByActiveCode("A1", renewEquipment = "9") requests
     * ?activeCode=A1&isMonthNewVersion=1&renewEquipment=9.
     */
    @GET("/elfcloud/api/vcGoodActivation/getGoodInfoByActiveCode")
    suspend fun getGoodInfoByActiveCode(
        @Query("activeCode") activeCode: String,
        @Query("isMonthNewVersion") isMonthNewVersion: Int = 1,
        @Query("renewEquipment") renewEquipment: String? = null
    ): BaseResponseV2<GetGoodInfoByActiveCodeResponse?>

    /**
     * Exchanges a whole list of codes in one request and returns the non-generic BaseResponseV3.
     * The single-code exchangeActiveCode below returns BaseResponseV2<Unit> instead.
     */
    @POST("/elfcloud/api/vcGoodActivation/exchangeActiveCodeList")
    suspend fun exchangeActiveCodeList(@Body activationCodeData: ExchangeActiveCodeListRequest): BaseResponseV3

    /**
     * Single-code counterpart of exchangeActiveCodeList. The payload type is Unit, so nothing but
     * the wrapper carries the result.
     */
    @POST("/elfcloud/api/vcGoodActivation/exchangeActiveCode")
    suspend fun exchangeActiveCode(@Body activationCodeData: ExchangeActiveCodeRequest): BaseResponseV2<Unit>

    /**
     * The method name is singular, but it posts to renewActiveCodeList and returns BaseResponseV3,
     * like the list exchange.
     */
    @POST("/elfcloud/api/vcGoodActivation/renewActiveCodeList")
    suspend fun renewActiveCode(@Body activeCodeList: RenewActiveCodeRequest): BaseResponseV3

    /**
     * A price query only: it posts GetGoodPriceReq and returns a nullable GetGoodPriceResp, so
     * callers must handle a missing quote.
     */
    @POST("/elfcloud/api/vcCloudGood/getGoodPrice")
    suspend fun getGoodPrice(@Body request: GetGoodPriceReq): BaseResponseV2<GetGoodPriceResp?>

    /**
     * Posts to the buyCloudGood path. The payload is Unit?, so nothing about the purchase comes
     * back beyond the wrapper.
     */
    @POST("/elfcloud/api/vcCloudGood/buyCloudGood")
    suspend fun createCvm(@Body request: CreateCvmRequest): BaseResponseV2<Unit?>

    /**
     * Creates preorders and returns a nullable PrepayResponse. getUserPreorders below reads the
     * queue back as a list of PreorderData.
     */
    @POST("/elfcloud/api/order/createCloudPreOrder")
    suspend fun createPreorders(@Body request: CreatePreorderRequest): BaseResponseV2<PrepayResponse?>

    /**
     * A GET with no parameters. The list payload is nullable, so an absent queue and an empty
     * queue are separate cases for callers.
     */
    @GET("/elfcloud/api/orderQueue/getUserQueueInfo")
    suspend fun getUserPreorders(): BaseResponseV2<List<PreorderData>?>

    /** 创建订单 */
    @POST("/elfcloud/api/order/createCloudOrderNew")
    suspend fun createCloudOrderNew(@Body prepayInfoData: PrepayInfoData): PrepayResponseWrapper

    /**
     * havePreheat is an Int? with default 1. Leaving it out sends havePreheat=1, while an explicit
     * null drops the parameter entirely.
     */
    @GET("/elfcloud/api/sysConfig/seckillActivityConfig")
    suspend fun seckillActivityConfig(@Query("havePreheat") havePreheat: Int? = 1): BaseResponseV2<SeckillResponse?>

    /** 创建订单 */
    @POST("/elfcloud/api/order/createCloudOrder")
    suspend fun createCloudOrder(@Body prepayInfoData: PrepayInfoData): PrepayResponseWrapper

    // 创建升降配订单
    @POST("/elfcloud/api/order/createUpOrDownOrder")
    suspend fun createUpOrDownOrder(@Body request: CreateUpOrDownOrderReq): BaseResponseV2<CreateUpOrDownOrderResp?>

    /** 创建周期订单 */
    @POST("/elfcloud/api/vcCloudGood/createCloudMonthPhone")
    suspend fun createCloudMonthPhone(@Body orderData: OrderData): BaseResponse

    /**
     * Takes PrepayInfoData and returns PrepayResponseWrapper, like createCloudOrder and
     * createCloudOrderNew, so the same request object can go to any of the three; only the path
     * differs.
     */
    @POST("/elfcloud/api/order/createTimeToMonthOrder")
    suspend fun createTimeToMonthOrder(@Body request: PrepayInfoData): PrepayResponseWrapper

    /** 取消订单  orderId */
    @POST("/elfcloud/api/order/cancelCloudOrder")
    suspend fun cancelCloudOrder(@Body orderData: OrderData): BaseResponse

    /** 返回指定类型的剩余可优惠券 */
    @POST("/elfcloud/api/couponUser/configCouponList")
    suspend fun configCouponList(@Body req: ConfigCouponListReq): BaseResponseV2<List<CouponItem>>

    /** 获取我的优惠券列表 */
    @POST("/elfcloud/api/couponUser/myCouponList")
    suspend fun myCouponList(@Body myCouponListReq: MyCouponListReq): BaseResponseV2<List<CouponItem>?>

    /**
     * A GET that passes guideId as a query value, so 3 gives ?guideId=3. Because Int is non-null
     * here, the parameter is always present.
     */
    @GET("/elfcloud/api/newUserGuide/getNewUserReceiveEquipment")
    suspend fun receiveEquipment(@Query("guideId") guideId: Int): BaseResponse

    /**
     * Returns NewUserPopupResp unwrapped, whereas getNewUserGuideConfigV2 wraps the same type in a
     * nullable BaseResponseV2 payload.
     */
    @GET("/elfcloud/api/newUserGuide/getNewUserGuideConfig")
    suspend fun getNewUserGuide(): NewUserPopupResp

    /**
     * Returns UserInfoResponse directly, the same type getUserInfo returns, so code that reads
     * user info works on both replies.
     */
    @POST("/elfcloud/api/user/login")
    suspend fun login(@Body request: LoginRequestBean): UserInfoResponse

    /**
     * Both query values default to null and are then left out, so the call with no arguments
     * requests the bare getStsToken path. For example, getStsToken("2", 15) gives
     * ?supplierType=2&equipmentId=15.
     */
    @GET("/elfcloud/api/padManage/getStsToken")
    suspend fun getStsToken(@Query("supplierType") supplierType: String? = null,@Query("equipmentId") equipmentId: Int? = null): BaseResponseV2<StsTokenResponse?>

    /**
     * supplierType is required. The two booleans are always sent and default to false, while
     * equipmentType is sent only when it is non-null. For example, userCVMGroupListV2("1")
     * requests ?supplierType=1&queryAuthorizedEquipments=false&isTimeLimit=false.
     */
    @GET("/elfcloud/api/userEquipment/v2/list")
    suspend fun userCVMGroupListV2(
        @Query("supplierType") supplierType: String,
        @Query("queryAuthorizedEquipments") queryAuthorizedEquipments: Boolean = false,
        @Query("equipmentType") equipmentType: String? = null,
        @Query("isTimeLimit") isTimeLimit: Boolean = false
    ): BaseResponseV2<List<DeviceListV2Group>>

    /**
     * The Long id goes into the path, so 42 becomes /v2/operationState/42. This call and the
     * connection and screenshot calls below fetch per-equipment detail apart from the grouped
     * list.
     */
    @GET("/elfcloud/api/userEquipment/v2/operationState/{equipmentId}")
    suspend fun userCVMOperationStateV2(
        @Path("equipmentId") equipmentId: Long
    ): BaseResponseV2<DeviceListV2OperationState>

    /**
     * Uses the same path shape as operationState and returns DeviceListV2ConnectionInfo for one
     * equipment id.
     */
    @GET("/elfcloud/api/userEquipment/v2/connection/{equipmentId}")
    suspend fun userCVMConnectionInfoV2(
        @Path("equipmentId") equipmentId: Long
    ): BaseResponseV2<DeviceListV2ConnectionInfo>

    /**
     * Takes no parameters and returns a list in one call, so refreshing runtime state does not
     * take one request per device.
     */
    @GET("/elfcloud/api/userEquipment/v2/runtimeState/list")
    suspend fun userCVMRuntimeStateListV2(): BaseResponseV2<List<DeviceListV2RuntimeItem>>

    /**
     * Fetches one equipment's screenshot by Long id in the path; for whole groups, use the batch
     * calls below.
     */
    @GET("/elfcloud/api/userEquipment/v2/screenshot/{equipmentId}")
    suspend fun userCVMScreenshotV2(
        @Path("equipmentId") equipmentId: Long
    ): BaseResponseV2<DeviceListV2Screenshot>

    /**
     * Fetches screenshot URLs for many devices in one POST. The refresh call below returns the
     * same GroupScreenshotUrlsResponse, so callers can merge either reply the same way.
     */
    @POST("/elfcloud/api/userEquipment/screenshots/batch")
    suspend fun homeScreenshotBatch(@Body request: GroupScreenshotBatchRequest): BaseResponseV2<GroupScreenshotUrlsResponse>

    /**
     * Uses a different request type from the batch call but the same response type.
     */
    @POST("/elfcloud/api/userEquipment/screenshots/refresh")
    suspend fun homeScreenshotRefresh(@Body request: GroupScreenshotRefreshRequest): BaseResponseV2<GroupScreenshotUrlsResponse>

    /**
     * Posts a FileUploadRequest to cloudFile/init and decodes CreateSliceResponse directly, with
     * no generic wrapper.
     */
    @POST("/elfcloud/api/cloudFile/init")
    suspend fun initUpload(
        @Body fileUploadRequest: FileUploadRequest
    ): CreateSliceResponse

    /**
     * Submits recovery tasks in bulk and returns only the plain wrapper, so there are no task ids
     * to track from this reply.
     */
    @POST("/elfcloud/api/padTask/batchAddRecoveryTask")
    suspend fun batchAddRecoveryTask(
        @Body request: RecoveryRequest
    ): BaseResponse

    /**
     * The body is a bare list of task ids, such as [11, 12], with no wrapping object.
     */
    @POST("/elfcloud/api/padTask/removeBackupRecoveryTask")
    suspend fun deleteBackupRecoverHistory(
        @Body taskIds: List<Long>
    ): BaseResponse

    /**
     * Returns the same BackupRecoverHistoryResponse type as getBackupDataList, although this call
     * pages through a QueryBackupHistory body rather than query values.
     */
    @POST("/elfcloud/api/padTask/backupRecoveryTasks")
    suspend fun backupRecoverHistory(
        @Body query: QueryBackupHistory
    ): BackupRecoverHistoryResponse

    /**
     * page is required and pageSize defaults to 10, so page 2 requests ?page=2&pageSize=10. The
     * trailing comma after the last parameter has no effect.
     */
    @GET("/elfcloud/api/userEquipment/getEquipmentBlackUpDataList")
    suspend fun getBackupDataList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BackupRecoverHistoryResponse

    /**
     * Bill ids are Strings here, while cloud file ids in the call below are Longs. In both calls
     * the list alone is the body.
     */
    @POST("/elfcloud/api/billList/deleteBill")
    suspend fun delete(@Body billIds: List<String>): BaseResponse

    /**
     * Deletes uploaded files by Long id. As with the bill delete, only the plain wrapper comes
     * back.
     */
    @POST("/elfcloud/api/cloudFile/deleteUploadFiles")
    suspend fun deleteCloudFile(@Body fileIds: List<Long>): BaseResponse

    /**
     * Despite the general name updateName, it posts to updateBackupName with an
     * UpdateBackupFileRequest.
     */
    @POST("/elfcloud/api/cloudFile/updateBackupName")
    suspend fun updateName(
        @Body request: UpdateBackupFileRequest
    ): BaseResponse

    @GET
    suspend fun getCloudFileStsToken(@Url stsServer: String): WxStsTokenResponse

    @GET
    suspend fun getIceServerApi(
        @Url url: String
    ): ICEServerResponse

    /**
     * Updates the cloud file record and returns only the plain wrapper.
     */
    @POST("/elfcloud/api/cloudFile/updateCloudFile")
    suspend fun updateCloudFile(
        @Body request: UpdateCloudFileRequest
    ): BaseResponse

    /**
     * Sits under the padTask path rather than cloudFile and returns UpdateCloudFileResponse
     * instead of the plain wrapper.
     */
    @POST("/elfcloud/api/padTask/updateCloudFileFinish")
    suspend fun updateCloudFileFinish(
        @Body request: FinishUploadRequest
    ): UpdateCloudFileResponse

    // TC
    @POST("/elfcloud/api/tencentPadManage/getSecurityToken")
    suspend fun getTencentControlToken(@Body body: TencentAccessReq): BaseResponseV2<List<TencentTokenBean>?>

    // TC
    @POST("/elfcloud/api/tencentPadManage/getStreamToken")
    suspend fun getTencentStreamToken(@Body body: TencentAccessReq): BaseResponseV2<TencentStreamInfoBean?>

    /**
     * Sends the same request type as getGroupAccessKeys without any session path. Instead of raw
     * JSON, it returns a typed and nullable key bean.
     */
    @POST("/elfcloud/api/padManage/getSecurityToken")
    suspend fun getAccessKey(@Body body: LingYiAccessReq): BaseResponseV2<LingYiKeyBean?>

    @POST("/elfcloud/api/cloudFile/selectFilesByUserId")
    @FormUrlEncoded
    suspend fun getStorageFileList(
        @Field("operType") operType: Int,
        @Field("fileType") fileType: Int
    ): FileListResponse

    /**
     * Decodes StorageGoodsResponse directly, with no generic wrapper.
     */
    @GET("/elfcloud/api/storageGoods/getStorageGoods")
    suspend fun getStorageGoods(): StorageGoodsResponse

    /**
     * The payload type StorageResponse is non-null, unlike most of the nullable payloads in this
     * interface.
     */
    @GET("/elfcloud/api/buyStorage/getUserBuyStorageV2")
    suspend fun getUserBuyStorageV2(): BaseResponseV2<StorageResponse>

    /**
     * Posts to the v2 addUserStorage path and returns only the plain wrapper.
     */
    @POST("/elfcloud/api/buyStorage/v2/addUserStorage")
    suspend fun addUserStorage(@Body request: AddUserStorageRequest): BaseResponse

    /**
     * Uses the same path and response type as getLogOssInfo below, so both methods send an
     * identical request.
     */
    @GET("/elfcloud/api/oss/getOssInfo")
    suspend fun getOssInfo(
    ): GetOssInfoResponse

    /**
     * Returns WxStsTokenResponse wrapped and nullable, whereas getCloudFileStsToken decodes the
     * same type unwrapped from a URL the caller supplies.
     */
    @GET("/elfcloud/api/oss/getstsWx")
    suspend fun getLogStsToken(): BaseResponseV2<WxStsTokenResponse?>

    /**
     * Identical in path and type to getOssInfo; only the method name differs.
     */
    @GET("/elfcloud/api/oss/getOssInfo")
    suspend fun getLogOssInfo(
    ): GetOssInfoResponse

    /**
     * Posts a FileCheckRequest and decodes FileListResponse, the same type getStorageFileList
     * returns.
     */
    @POST("/elfcloud/api/cloudFile/uploadCheck")
    suspend fun newUploadCheck(@Body files: FileCheckRequest): FileListResponse


    /**
     * 检查更新：the update endpoint with this build's version code. Without a channelName query the
     * server takes the channel from the `channel` header every request carries.
     */
    @GET("/elfcloud/api/appVersion/checkUpdateInfo")
    suspend fun checkUpdate(
        @Query("channelName") channelName: String? = null,
        @Query("versionCode") appVersion: Int = AppUtils.getAppVersionCode()
    ): BaseResponseV2<CheckUpdateResp>

    /**
     * Hits the same endpoint as checkUpdate, but both values are required, so neither the channel
     * default nor the installed-version default applies.
     */
    @GET("/elfcloud/api/appVersion/checkUpdateInfo")
    suspend fun updateApp(
        @Query("channelName") channelName: String,
        @Query("versionCode") appVersion: Int
    ): BaseResponseV2<CheckUpdateResp>

    /**
     * Lists timed reboot tasks through a POST body. The create, update, delete, toggle, detail,
     * nextFire and targets calls below share the vcPadTimedTask prefix.
     */
    @POST("/elfcloud/api/timedtask/vcPadTimedTask/list")
    suspend fun getTimingRebootTaskList(@Body req: TimingRebootListRequest): BaseResponseV2<TimingRebootListResponse>

    /**
     * Create and update both decode TimingRebootCreateResponse, so one handler can read either
     * result.
     */
    @POST("/elfcloud/api/timedtask/vcPadTimedTask/create")
    suspend fun createTimingRebootTask(@Body req: TimingRebootCreateRequest): BaseResponseV2<TimingRebootCreateResponse>

    // 更新任务
    @POST("/elfcloud/api/timedtask/vcPadTimedTask/update")
    suspend fun updateTimingRebootTask(@Body req: TimingRebootUpdateRequest): BaseResponseV2<TimingRebootCreateResponse>

    // 删除任务
    @POST("/elfcloud/api/timedtask/vcPadTimedTask/delete")
    suspend fun deleteTimingRebootTask(@Body req: TimingRebootDeleteRequest): BaseResponseV2<Boolean>

    // 启用/暂停
    @POST("/elfcloud/api/timedtask/vcPadTimedTask/toggle")
    suspend fun toggleTimingRebootTask(@Body req: TimingRebootToggleRequest): BaseResponseV2<TimingRebootToggleResponse>

    // 任务详情
    @GET("/elfcloud/api/timedtask/vcPadTimedTask/detail")
    suspend fun getTimingRebootTaskDetail(@Query("taskId") taskId: Long): BaseResponseV2<TimingRebootDetailVo>

    // 预览下次执行（下一次触发时间）
    @GET("/elfcloud/api/timedtask/vcPadTimedTask/nextFire")
    suspend fun getTimingRebootNextFire(@Query("equipmentId") equipmentId: Long): BaseResponseV2<TimingRebootNextFireVo>

    // 获取可选设备/分组
    @POST("/elfcloud/api/timedtask/vcPadTimedTask/targets")
    suspend fun getTimingRebootTaskTargets(@Body req: TimingRebootTargetsRequest): BaseResponseV2<TimingRebootTargetsResponse>

    /**
     * Returns a nullable list of GetSingleTokenResp, so callers must handle a missing list as well
     * as an empty one.
     */
    @POST("/elfcloud/api/baidu/vcBaiduPadManage/getBaiduToken")
    suspend fun getSingleToken(
        @Body request: GetSingleTokenReq
    ): BaseResponseV2<List<GetSingleTokenResp>?>

    /**
     * This method is overloaded with the two-argument form below, and Kotlin picks between them by
     * argument count. Only the two-argument form adds a supplierType path segment; for example,
     * pad "p1" with "2" requests .../getScreenshotLink/p1/2.
     */
    @GET("/elfcloud/api/padManage/getScreenshotLink/{padId}")
    suspend fun screenShotsToDownloadWithUrl(@Path("padId") padId: String): BaseResponseV2<List<ScreenShotResponse>?>

    /**
     * The payload is typed Any?, so callers get no specific structure from it.
     */
    @GET("/elfcloud/api/padManage/saveScreenshotToLocal/{padId}")
    suspend fun screenShotsToDownload(
        @Path("padId") padId: String
    ): BaseResponseV2<Any?>

    /**
     * Adds supplierType as a second path segment; Retrofit URL-encodes both segments.
     */
    @GET("/elfcloud/api/padManage/getScreenshotLink/{padId}/{supplierType}")
    suspend fun screenShotsToDownloadWithUrl(
        @Path("padId") padId: String,
        @Path("supplierType") supplierType: String,
    ): BaseResponseV2<List<ScreenShotResponse>?>

    /**
     * Two-segment counterpart of screenShotsToDownload, with the same Any? payload.
     */
    @GET("/elfcloud/api/padManage/saveScreenshotToLocal/{padId}/{supplierType}")
    suspend fun screenShotsToDownload(
        @Path("padId") padId: String,
        @Path("supplierType") supplierType: String,
    ): BaseResponseV2<Any?>

    /**
     *  获取服务器时间
     */
    @GET("/elfcloud/api/time")
    suspend fun getServerTime(): BaseResponseV2<String>

    /**
     * billType, startTime and endTime are nullable and left out when null. For example, page 1
     * with size 20 and no filters requests ?pageNumber=1&pageSize=20. The Long times are sent as
     * plain numbers.
     */
    @GET("/elfcloud/api/billList/getBillList")
    suspend fun getBillList(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
        @Query("billType") billType: Int?,
        @Query("startTime") startTime: Long?,
        @Query("endTime") endTime: Long?
    ): BillHistoryResponse

    /**
     * Returns a non-null list of BillOrderTypeVo inside the wrapper.
     */
    @GET("/elfcloud/api/billList/getBillOrderTypes")
    suspend fun getBillOrderTypes(): BaseResponseV2<List<BillOrderTypeVo>>

    /**
     * Both query values are nullable, so a null podId or currentPodCondition is left off the
     * query.
     */
    @GET("/elfcloud/api/xiaosuan/imageVersionList")
    suspend fun imageVersionList(
        @Query("podId") podId: String?,
        @Query("currentPodCondition") currentPodCondition: String?
    ): BaseResponseV2<ImageVersionListResp>

    /** 升级镜像 */
    @POST("/elfcloud/api/xiaosuan/upgradePodImg")
    suspend fun upgradePodImg(@Body request: UpdateRomRequest): BaseResponseV2<Unit?>

    /** 升级镜像 */
    @POST("/elfcloud/api/volcano/upgradeLocalPodImg")
    suspend fun upgradeLocalPodImg(@Body request: UpdateRomRequest): BaseResponseV2<Unit?>

    /**
     * Returns CreateOrderResponse directly rather than one of the generic wrappers.
     */
    @POST("/elfcloud/api/order/createOrder")
    suspend fun createOrder(@Body request: CreateOrderRequest): CreateOrderResponse

    /**
     * A POST with no body at all; the list payload is nullable.
     */
    @POST("/elfcloud/api/cvmStatusConfig/list")
    suspend fun getCvmStatusList(): BaseResponseV2<List<CvmStatusConfig>?>

    /**
     * Takes the same AddTaskRequest and returns the same nullable task list as addTask; only the
     * path differs.
     */
    @POST("/elfcloud/api/padTask/addPadTaskByJiGuang")
    suspend fun addPadTaskByJiGuang(
        @Body request: AddTaskRequest
    ): BaseResponseV2<List<Task>?>

    /**
     * Returns the created tasks as a nullable list of Task.
     */
    @POST("/elfcloud/api/padTask/addPadTask")
    suspend fun addTask(
        @Body request: AddTaskRequest
    ): BaseResponseV2<List<Task>?>

    /**
     * Posts a BaseTaskOperRequest, the same body type padScreenshotsTaskResults uses.
     */
    @POST("/elfcloud/api/padTask/interruptTask")
    suspend fun interruptTask(
        @Body body: BaseTaskOperRequest
    ): BaseResponse

    /**
     * Submits a replacement task and returns a Unit? payload, so only the wrapper reports the
     * outcome.
     */
    @POST("/elfcloud/api/userEquipment/addReplacementEquipmentTask")
    suspend fun addReplacementEquipmentTask(@Body request: AddReplacementEquipmentTaskReq): BaseResponseV2<Unit?>

    /**
     * Zone-change task submission; getZoneChangeEquipment and getZoneChangeZoneList below supply
     * the current zone and the zone list.
     */
    @POST("/elfcloud/api/userEquipment/addZoneChangeTask")
    suspend fun addZoneChangeTask(@Body req: AddZoneChangeTaskReq): BaseResponseV2<Unit?>

    /**
     * Reuses GetUpOrDownPriceInfoReq, the price-query body, to submit the task, so one request
     * object can serve both the price check and the submission.
     */
    @POST("/elfcloud/api/userEquipment/addUpOrDownTask")
    suspend fun addUpOrDownTask(@Body request: GetUpOrDownPriceInfoReq): BaseResponseV2<Unit?>

    /**
     * Posts PadCodesRequest and returns only a Unit? payload.
     */
    @POST("/elfcloud/api/userEquipment/antiFraudScreenshot")
    suspend fun antiFraudScreenshot(@Body padCodesRequest: PadCodesRequest): BaseResponseV2<Unit?>

    /**
     * equipmentId is a String here, whereas the zone-change calls take Int? and the V2 device
     * calls take Long, so each call site must match its own type.
     */
    @GET("/elfcloud/api/userEquipment/getUpOrDownEquipment")
    suspend fun getUpOrDownEquipment(@Query("equipmentId") equipmentId: String): BaseResponseV2<GetUpOrDownEquipmentResp?>

    /**
     * Same String equipmentId query as getUpOrDownEquipment, returning the nullable list response.
     */
    @GET("/elfcloud/api/userEquipment/getUpOrDownEquipmentList")
    suspend fun getUpOrDownEquipmentList(@Query("equipmentId") equipmentId: String): BaseResponseV2<GetUpOrDownEquipmentListResp?>

    /**
     * Price lookup for the same request type that addUpOrDownTask submits.
     */
    @POST("/elfcloud/api/userEquipment/getUpOrDownPriceInfo")
    suspend fun getUpOrDownPriceInfo(@Body request: GetUpOrDownPriceInfoReq): BaseResponseV2<GetUpOrDownPriceInfoResp?>

    /**
     * String equipmentId query; the payload is nullable.
     */
    @GET("/elfcloud/api/userEquipment/getReplacementEquipmentList")
    suspend fun getReplacementEquipmentList(@Query("equipmentId") equipmentId: String): BaseResponseV2<GetReplacementEquipmentListResp?>

    /**
     * A null equipmentId is dropped from the query, which sends the bare path.
     */
    @GET("/elfcloud/api/userEquipment/getZoneChangeEquipment")
    suspend fun getZoneChangeEquipment(@Query("equipmentId") equipmentId: Int?): BaseResponseV2<CurrZoneResp?>

    /**
     * Same nullable Int query rule as getZoneChangeEquipment.
     */
    @GET("/elfcloud/api/userEquipment/getZoneChangeZoneList")
    suspend fun getZoneChangeZoneList(@Query("equipmentId") equipmentId: Int?): BaseResponseV2<ZoneListResp?>

    /**
     * autoNewEquipment, autoNewDevice and replacementLocal all decode a nullable
     * BatchStartEquipmentResponse, so one result handler can serve all three.
     */
    @POST("/elfcloud/api/userEquipment/batchNewEquipment")
    suspend fun autoNewEquipment(@Body body: CVMAutoNewDeviceRequest): BaseResponseV2<BatchStartEquipmentResponse?>

    /**
     * Posts CVMAutoChangeDeviceRequest to vcCloudOper/replacement; the local variant below takes
     * the same body.
     */
    @POST("/elfcloud/api/vcCloudOper/replacement")
    suspend fun autoNewDevice(@Body body: CVMAutoChangeDeviceRequest): BaseResponseV2<BatchStartEquipmentResponse?>

    /**
     * Same body and reply as autoNewDevice; only the replacementLocal path differs.
     */
    @POST("/elfcloud/api/vcCloudOper/replacementLocal")
    suspend fun replacementLocal(@Body body: CVMAutoChangeDeviceRequest): BaseResponseV2<BatchStartEquipmentResponse?>

    //批量打开设备
    @POST("/elfcloud/api/vcCloudOper/newBatchStartEquipment")
    suspend fun newBatchStartEquipment(@Body request: BootRequest): BaseResponseV2<BatchStartEquipmentResponse>

    //批量关闭
    @POST("/elfcloud/api/vcCloudOper/batchPadTurnOff")
    suspend fun newBatchShutdown(@Body body: BaseCVMOperRequest): BaseResponse

    //批量关闭前检查
    @POST("/elfcloud/api/vcCloudOper/batchPadTurnOffCheck")
    suspend fun batchPadTurnOffCheck(@Body body: BaseCVMOperRequest): BaseResponseV2<BatchPadTurnOffCheckResponse?>

    //批量重启
    @POST("/elfcloud/api/padManage/padReboot")
    suspend fun batchReboot(@Body body: PadTaskRequest): BaseResponseV2<PadTaskResponse>

    //批量重置
    @POST("/elfcloud/api/padManage/padReset")
    suspend fun batchReset(@Body body: PadTaskRequest): BaseResponseV2<PadTaskResponse>

    //本地重启
    @POST("/elfcloud/api/padManage/padLocalReboot")
    suspend fun padLocalReboot(@Body body: PadTaskRequest): BaseResponseV2<PadTaskResponse>

    //本地重置
    @POST("/elfcloud/api/padManage/localPadReset")
    suspend fun localPadReset(@Body body: PadTaskRequest): BaseResponseV2<PadTaskResponse>

    //批量截图
    @POST("/elfcloud/api/padManage/padScreenshots")
    suspend fun padScreenShots(@Body body: PadTaskRequest): BaseResponseV2<PadTaskResponse>

    /**
     * Deprecated at the default warning level, so calls still compile. ReplaceWith points to
     * screenTask, which posts a ScreenTaskReq to pcPadManage/screen and also returns a list of
     * TaskResult.
     */
    @Deprecated("", ReplaceWith("screenTask"))
    @POST("/elfcloud/api/pcPadManage/padScreenshotsTask")
    suspend fun padScreenshotsTask(@Body request: PadTaskRequest): BaseResponseV2<PadScreenshotsTaskResp>

    /**
     * Deprecated in favour of screenInfo. This call returns TaskResult entries, while screenInfo
     * takes ScreenInfoReq and returns ScreenInfoResp entries, so moving over changes both the
     * request and the reply type.
     */
    @Deprecated("", ReplaceWith("screenInfo"))
    @POST("/elfcloud/api/pcPadManage/padScreenshotsTaskResults")
    suspend fun padScreenshotsTaskResults(@Body request: BaseTaskOperRequest): BaseResponseV2<List<TaskResult>>

    /** 截图保存到本地：下发截图任务 (path named after the neighbouring screenshot endpoints) */
    @POST("/elfcloud/api/pcPadManage/padScreenshotsLocal")
    suspend fun padScreenshotsLocal(@Body request: PadTaskRequest): BaseResponseV2<List<TaskResult>>

    /** 任务详情，按任务 id 查询 (path named after the neighbouring padTask endpoints) */
    @POST("/elfcloud/api/padTask/padTaskDetail")
    suspend fun padTaskDetail(@Body taskIds: List<Long>): BaseResponseV2<List<TaskResult>>

    //删除单个云机
    @POST("/elfcloud/api/vcCloudOper/deleteUserEquipmentV1")
    suspend fun deletePad(@Body body: DeletePadRequest): BaseResponse

    /**
     * Takes DeleteUserEquipmentNewReq and returns BaseResponseV2<Unit>, unlike deletePad above,
     * which uses the V1 path and the plain wrapper.
     */
    @POST("/elfcloud/api/vcCloudOper/deleteUserEquipmentNew")
    suspend fun deleteUserEquipmentNew(@Body body: DeleteUserEquipmentNewReq): BaseResponseV2<Unit>


    //修改云机名称
    @POST("/elfcloud/api/userEquipment/updateUserEquipment")
    suspend fun updatePadName(@Body body: UpdatePadNameRequest): BaseResponse

    /**
     * The body is just the list of equipment id strings, sent in the order given.
     */
    @POST("/elfcloud/api/userEquipment/updateSort")
    suspend fun updateSort(@Body equipmentIdList: List<String>): BaseResponse

    /**
     * Posts UpdateVmStatusRequest and returns only the plain wrapper.
     */
    @POST("/elfcloud/api/userEquipment/updateVolcanoPodStatus")
    suspend fun updateVolcanoPodStatus(@Body body: UpdateVmStatusRequest): BaseResponse

    //云机开机自启
    @POST("/elfcloud/api/userEquipment/updateScheduledStartupTime")
    suspend fun updateScheduledStartupTime(@Body request: UpdateStartUpRequest): BaseResponse

    //取消云机开机自启
    @POST("/elfcloud/api/userEquipment/cancelScheduledStartupTime")
    suspend fun cancelScheduledStartupTime(@Body request: CancelStartUpRequest): BaseResponse

    /**
     * Decodes StartupTimeListResponse directly. The updateScheduledStartupTime and
     * cancelScheduledStartupTime calls above change what this list returns.
     */
    @GET("/elfcloud/api/userEquipment/getScheduledStartupTimeList")
    suspend fun getScheduledStartupTimeList(): StartupTimeListResponse

    //一键还原
    @POST("/elfcloud/api/padTask/addRecoveryTask")
    suspend fun addRecoveryTask(@Body body: BaseCVMOperRequest): BaseResponse

    //一键备份
    @POST("/elfcloud/api/padTask/addBackUpTask")
    suspend fun batchBackup(@Body body: BaseCVMOperRequest): BaseResponse

    //删除备份文件
    @POST("/elfcloud/api/userEquipment/deleteEquipmentBackFile")
    suspend fun deleteEquipmentBackFile(@Body body: DeleteBackUpRequest): BaseResponse

    //ROOT
    @POST("/elfcloud/api/padManage/batchRoot")
    suspend fun batchRoot(@Body request: BatchRootRequest): BaseResponse

    // 单个设备授权-授权
    @POST("/elfcloud/api/userEquipment/authorizeOtherUser")
    suspend fun authorizeOtherUser(@Body request: AuthorizeOtherUserRequest): BaseResponse

    /**
     * Posts MakeOverEquipmentsRequest and returns only the plain wrapper.
     */
    @POST("/elfcloud/api/userEquipment/makeOverEquipments")
    suspend fun makeOverEquipments(@Body request: MakeOverEquipmentsRequest): BaseResponse

    /**
     * Sits under the EquipmentInformation path, whose capital E differs from the other prefixes,
     * and returns BaseResponseV2<Unit>.
     */
    @POST("/elfcloud/api/EquipmentInformation/saveEquipments")
    suspend fun saveEquipments(@Body request: SaveEquipmentsReq): BaseResponseV2<Unit>

    /**
     * A single endpoint takes OperateGroupRequest for group operations, and the request object
     * decides which operation runs.
     */
    @POST("/elfcloud/api/userPadGroup/operateUserPadGroup")
    suspend fun operateUserPadGroup(@Body request: OperateGroupRequest): BaseResponse

    /**
     * Saves group order from SaveGroupSortRequest, separate from updateSort, which orders
     * equipment ids.
     */
    @POST("/elfcloud/api/userPadGroup/saveGroupSort")
    suspend fun saveGroupSort(@Body request: SaveGroupSortRequest): BaseResponse

    // 获取当前设备是否授权
    @GET("/elfcloud/api/userEquipment/getEquipmentPermissionsStatus")
    suspend fun getEquipmentPermissionsStatus(
        @Query("equipmentId") equipmentId: Int,
    ): BaseResponse

    /**
     * equipmentId is an Int? here, so a null leaves the query out; the payload is nullable.
     */
    @GET("/elfcloud/api/userEquipment/getEquipmentOperateInfo")
    suspend fun getEquipmentOperateInfo(
        @Query("equipmentId") equipmentId: Int?,
    ): BaseResponseV2<EquipmentOperateInfo?>

    // 获取授权记录接口
    @GET("/elfcloud/api/userEquipment/selectEquipmentAuthorizeRecord")
    suspend fun selectEquipmentAuthorizeRecord(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 10,
        @Query("searchWord") searchWord: String? = null,
    ): BaseResponseV2<EquipmentAuthorizeRecordResponse>


    // 获取转移记录接口
    @GET("/elfcloud/api/userEquipment/selectEquipmentMakeOverRecord")
    suspend fun selectEquipmentMakeOverRecord(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 10,
        @Query("searchWord") searchWord: String? = null,
    ): BaseResponseV2<EquipmentMakeOverRecordResponse>

    // 取消授权
    @POST("/elfcloud/api/userEquipment/stopEquipmentAuthorize")
    suspend fun stopEquipmentAuthorize(
        @Body request: StopEquipmentAuthorizeRequest
    ): BaseResponse

    // 接收的授权记录接口
    @GET("/elfcloud/api/userEquipment/selectEquipmentAcceptAuthorizeRecord")
    suspend fun selectEquipmentAcceptAuthorizeRecord(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 10,
        @Query("searchWord") searchWord: String? = null,
    ): BaseResponseV2<EquipmentAuthorizeRecordResponse>

    // 接收的转移记录接口
    @GET("/elfcloud/api/userEquipment/selectEquipmentAcceptMakeOverRecord")
    suspend fun selectEquipmentAcceptMakeOverRecord(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 10,
        @Query("searchWord") searchWord: String? = null,
    ): BaseResponseV2<EquipmentMakeOverRecordResponse>

    // 不再提醒
    @POST("/elfcloud/api/vpopDialog/addPopNoRemindRecord")
    suspend fun dontShowAgain(@Body channelName: NoRemindRecordRequest): BaseResponse

    // 更换绑定手机号
    @POST("/elfcloud/api/user/changeBindingMobile")
    suspend fun changeBindingMobile(@Body getUserLocalInputMethodReq: ChangeBindingMobileReq): BaseResponseV2<Unit?>

    /**
     * Both the list and its elements are nullable, so callers must skip null entries as well as
     * handle a null list.
     */
    @GET("/elfcloud/api/vpopDialog/getUserActiveBanner")
    suspend fun getUserActiveBanner(): BaseResponseV2<List<GetActivityBannerResp?>?>

    /**
     * Fetches the unread count as a nullable GetUnReadMessageSizeResp.
     */
    @GET("/elfcloud/api/vcMessage/getUnReadMessageSize")
    suspend fun getUnReadMessageSize(): BaseResponseV2<GetUnReadMessageSizeResp?>

    /**
     * Posts the type filter in the body rather than as a query value; the reply is nullable.
     */
    @POST("/elfcloud/api/vcMessage/queryUnReadMessageListByType")
    suspend fun queryUnReadMessageListByType(@Body request: QueryUnReadMessageListByTypeReq): BaseResponseV2<QueryUnReadMessageListByTypeResp?>

    /**
     * Returns a Unit? payload, so only the wrapper reports whether the update was accepted.
     */
    @POST("/elfcloud/api/vcMessage/updateMessageRid")
    suspend fun updateMessageRid(@Body request: UpdateMessageRidReq): BaseResponseV2<Unit?>

    /**
     * getMessageSystem and updateMessageSystem use MsgSwitch as the reply and the body
     * respectively, so a value that was read can be edited and posted back.
     */
    @GET("/elfcloud/api/vcMessage/getMessageSystem")
    suspend fun getMessageSystem(): BaseResponseV2<MsgSwitch?>

    /**
     * Posts the whole MsgSwitch object rather than a single changed flag.
     */
    @POST("/elfcloud/api/vcMessage/updateMessageSystem")
    suspend fun updateMessageSystem(@Body request: MsgSwitch): BaseResponseV2<Unit?>

    /**
     * Posts UpdateAutoStopRequest and returns only the plain wrapper.
     */
    @POST("/elfcloud/api/user/updateAutoStopFlag")
    suspend fun updateAutoStopFlag(@Body request: UpdateAutoStopRequest): BaseResponse

    /**
     * configId and goodId are required, padName is left out while null, and paging defaults to
     * current=1 and size=20. For example, remainingRecords("3", "8") requests
     * ?configId=3&goodId=8&current=1&size=20.
     */
    @GET("/elfcloud/api/userEquipment/pageRenewalEquipment")
    suspend fun remainingRecords(
        @Query("configId") configId: String,
        @Query("goodId") goodId: String,
        @Query("padName") padName: String? = null,
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20,
    ): BaseResponseV2<PageRemainingResponse?>

    /**
     * The payload is typed Any?, so nothing structured comes back beyond the wrapper.
     */
    @POST("/elfcloud/api/padmanage/padAuthorize/extendAuthorizationTime")
    suspend fun extendAuthorizationTime(
        @Body request: ExtendAuthorizationRequest,
    ): BaseResponseV2<Any?>

    /**
     * Posts SpaceRenewalRequest to storageRenewal, again with an Any? payload.
     */
    @POST("/elfcloud/api/buyStorage/storageRenewal")
    suspend fun renewalCloudSpace(
        @Body request: SpaceRenewalRequest,
    ): BaseResponseV2<Any?>

    /**
     * Expansion counterpart of renewalCloudSpace, with the same payload typing.
     */
    @POST("/elfcloud/api/buyStorage/storageExpansion")
    suspend fun expandCloudSpace(
        @Body request: SpaceExpandRequest,
    ): BaseResponseV2<Any?>

    //客服地址
    @POST("/elfcloud/api/customer/customerService/getUrl")
    suspend fun getCustomServiceUrl(
        @Body request: MigrationRequest = MigrationRequest()
    ): BaseResponseV2<CommonUrlResp?>

    /**
     * Takes no parameters; the CommonConfig payload is nullable.
     */
    @GET("/elfcloud/api/configure/getCommonConfig")
    suspend fun getCommonConfig(): BaseResponseV2<CommonConfig?>

    /**
     * Takes the same MigrationRequest type that getCustomServiceUrl sends by default.
     */
    @POST("/elfcloud/api/vcCloudOper/migrationReplace")
    suspend fun migrationReplace(
        @Body request: MigrationRequest
    ): BaseResponseV2<Unit?>

    /**
     * Shares its body type with migrationReplace; only the migrationStart path differs.
     */
    @POST("/elfcloud/api/vcCloudOper/migrationStart")
    suspend fun migrationStart(
        @Body request: MigrationRequest
    ): BaseResponseV2<Unit?>

    /**
     * Returns a nullable String payload. runSyncCommand below cannot be called from Kotlin, so
     * this is the usable way to send a RunCommandRequest.
     */
    @POST("/elfcloud/api/volcano/runCommand")
    suspend fun runCommand(
        @Body request: RunCommandRequest
    ): BaseResponseV2<String?>

    /**
     * taskId is a required String query value; the reply is nullable.
     */
    @GET("/elfcloud/api/volcano/getTaskInfo")
    suspend fun getTaskInfo(
        @Query("taskId") taskId: String
    ): BaseResponseV2<GetTaskInfoResp?>

    /**
     * DeprecationLevel.ERROR makes any Kotlin call to this method a compile error, so use
     * runCommand, which takes the same RunCommandRequest.
     */
    @Deprecated("禁止使用此方法", ReplaceWith("[runCommand]"), DeprecationLevel.ERROR)
    @POST("/elfcloud/api/volcano/runSyncCommand")
    suspend fun runSyncCommand(
        @Body request: RunCommandRequest
    ): BaseResponseV2<RunSyncCommandResp?>


    /**
     * Decodes InvitationRecordResponse directly, with no wrapper.
     */
    @GET("/elfcloud/api/vcInvitationRecord/get")
    suspend fun getInvitationRecord(): InvitationRecordResponse

    /**
     * Takes no parameters and decodes InvitationShareInfoResponse directly.
     */
    @GET("/elfcloud/api/vcInvitationRecord/shareInfo")
    suspend fun getInvitationShareInfo(): InvitationShareInfoResponse

    /**
     * The Kotlin names differ from the names sent to the server: page is sent as current and
     * pageSize as size. For example, page 2 gives ?current=2&size=10.
     */
    @GET("/elfcloud/api/vcInvitationRecord/invitationDetails")
    suspend fun getInvitationDetails(
        @Query("current") page: Int,
        @Query("size") pageSize: Int = 10,
    ): InvitationProfitDetailsResponse

    /**
     * The parameter is named channelName, but it holds an ExchangeInviteCode body.
     */
    @POST("/elfcloud/api/vcInvitationRecord/inviteCodeExchange")
    suspend fun inviteCodeExchange(@Body channelName: ExchangeInviteCode): BaseResponse

    //查询订单管理列表
    @POST("/elfcloud/api/order/orderManageList")
    suspend fun getOrderManageList(@Body request: OrderManageListReq): BaseResponseV2<OrderManagePageResp?>

    //查询订单管理详情
    @GET("/elfcloud/api/order/getOrderInfo")
    suspend fun getOrderInfo(@Query("orderId") orderId: String): BaseResponseV2<GetOrderInfoResp?>

    /**
     * Takes no parameters; the popup payload is nullable.
     */
    @GET("/elfcloud/api/vcCloudGood/getRetainPopUp")
    suspend fun getRetainPopUp(): BaseResponseV2<GetRetainPopUpResp?>

    /**
     * versionCode is required here, unlike checkUpdate, where it defaults to the installed build.
     */
    @GET("/elfcloud/api/pcRenewPhone/renewPhoneList")
    suspend fun getRenewPhoneList(@Query("versionCode") versionCode: Int): BaseResponseV2<List<RenewPhoneGood>>

    /**
     * Carries the 30-minute request cache header. goodId and configId are nullable and left out
     * when null, and equipmentNumber defaults to null, so it is left out unless given.
     */
    @GET("/elfcloud/api/vcCloudGood/getRenewCloudConfigById")
    @Headers("Cache-Control: public, max-age=1800")
    suspend fun getCloudMonthGoodById(
        @Query("goodId") goodId: Int?,
        @Query("configId") configId: Int?,
        @Query("equipmentNumber") equipmentNumber: Int?=null
        ): BaseResponseV2<CloudGood?>

    /**
     * Takes the same CommonOSSReq body as saveUserApp below.
     */
    @POST("/elfcloud/api/userApp/checkAppExist")
    suspend fun checkAppExist(@Body req: CommonOSSReq): BaseResponseV2<Unit?>

    /**
     * Returns a Unit? payload, so only the wrapper reports the result.
     */
    @POST("/elfcloud/api/userApp/saveUserApp")
    suspend fun saveUserApp(@Body req: CommonOSSReq): BaseResponseV2<Unit?>

    /**
     * forceStopApps, restartApp and uninstallApp all post a BatchAppsReq, so one request object
     * can drive any of the three.
     */
    @POST("/elfcloud/api/pcVersion/forceStopApps")
    suspend fun forceStopApps(@Body body: BatchAppsReq): BaseResponseV2<Unit?>

    /**
     * Same body and reply shape as forceStopApps.
     */
    @POST("/elfcloud/api/pcVersion/restartApp")
    suspend fun restartApp(@Body body: BatchAppsReq): BaseResponseV2<Unit?>

    /**
     * Same BatchAppsReq body as the two calls above.
     */
    @POST("/elfcloud/api/pcVersion/uninstallApp")
    suspend fun uninstallApp(@Body body: BatchAppsReq): BaseResponseV2<Unit?>

    /**
     * Both the list and its elements are nullable, so callers must handle a null list as well as
     * null entries.
     */
    @GET("/elfcloud/api/iosCloud/getTurns")
    suspend fun getTurns(): BaseResponseV2<List<GetTurnsResp?>?>

    /**
     * The restart, reset and clean-memory calls and addScreenshotTask all take KyyPadReq, so a
     * single request can be reused across them.
     */
    @POST("/elfcloud/api/iosCloud/kyyPadRestart")
    suspend fun kyyPadRestart(@Body request: KyyPadReq): BaseResponseV2<Unit?>

    /**
     * Same body as kyyPadRestart; only the path differs.
     */
    @POST("/elfcloud/api/iosCloud/kyyPadReset")
    suspend fun kyyPadReset(@Body request: KyyPadReq): BaseResponseV2<Unit?>

    /**
     * Returns a Unit? payload, like the other two calls above.
     */
    @POST("/elfcloud/api/iosCloud/kyyPadCleanMemory")
    suspend fun kyyPadCleanMemory(@Body request: KyyPadReq): BaseResponseV2<Unit?>

    //获取已安装应用列表
    @POST("/elfcloud/api/pcVersion/getListInstalledApp")
    suspend fun getListInstalledApp(@Body body: GetAppsReq): BaseResponseV2<List<GetAppsResponse?>?>

    /**
     * The list and its PadAuthorizeInfo elements are both nullable.
     */
    @POST("/elfcloud/api/padmanage/padAuthorize/list")
    suspend fun getPadAuthorizeList(
        @Body request: PadAuthorizeListRequest
    ): BaseResponseV2<List<PadAuthorizeInfo?>?>

    /**
     * The path has no leading slash, so it resolves relative to the base URL's path rather than
     * the host root.
     */
    @POST("elfcloud/api/pullFlowLog/savePullFlowLog")
    suspend fun savePullFlowLog(@Body body: SavePullFlowLogReq): BaseResponseV2<Unit>

    /**
     * manual fills a path segment as true or false, as in /escalation/true, and the list of
     * LocationApkInfo is the whole body.
     */
    @POST("/elfcloud/api/localPkgInfo/escalation/{manual}")
    suspend fun uploadLocalPkgInfo(
        @Path("manual") manual: Boolean,
        @Body locationApkInfoList: List<LocationApkInfo>
    ): BaseResponseV2<Boolean?>

    /**
     * A POST with no body; both the list and its entries are nullable.
     */
    @POST("/elfcloud/api/user/userLoginLogs")
    suspend fun userLoginLogs(): BaseResponseV2<List<LoginLogItem?>?>

    /**
     * Like savePullFlowLog, this path has no leading slash. The payload wraps the captcha data in
     * Input<CaptchaGetIt> and is non-null here.
     */
    @POST("elfcloud/api/captcha/get")
    suspend fun getAsync(@Body body: CaptchaGetOt): BaseResponseV2<Input<CaptchaGetIt>>

    /**
     * The check reply's Input wrapper is nullable, unlike the get reply above.
     */
    @POST("elfcloud/api/captcha/check")
    suspend fun checkAsync(@Body body: CaptchaCheckOt): BaseResponseV2<Input<CaptchaCheckIt>?>

    /**
     * The path has no leading slash. The payload is typed Any and is non-null.
     */
    @POST("elfcloud/api/lingyi/lingyiVcPadManage/padAssignToUser")
    suspend fun padAssignToUser(@Body body: PadCodeQuestDto): BaseResponseV2<Any>

    /**
     * allPopups defaults to 1, so the plain call sends ?allPopups=1.
     */
    @GET("/elfcloud/api/vpopDialog/getUserVpopDialog")
    suspend fun getActivityDialog(@Query("allPopups") allPopups: Int = 1): BaseResponseV2<List<ActivityResp?>?>

    /**
     * Posts SearchReq to queryCloudFileWithPass and returns a nullable list of AppItem.
     */
    @POST("/elfcloud/api/cloudFile/queryCloudFileWithPass")
    suspend fun hotSearch(@Body searchReq: SearchReq): BaseResponseV2<List<AppItem>?>

    /**
     * Returns AppItem entries like hotSearch does, but here the elements are nullable too.
     */
    @POST("/elfcloud/api/cloudFile/installAppByCloudFile")
    suspend fun installSearchApp(@Body installReq: InstallReq): BaseResponseV2<List<AppItem?>?>

    /**
     * The path has no leading slash, so it resolves against the base URL's path.
     */
    @POST("elfcloud/api/volcano/navigationbarSwitch")
    suspend fun navigationBarSwitch(@Body request: NavigationBarRequest): BaseResponse

    //设置设备属性
    @POST("/elfcloud/api/volcano/updatePodProperty")
    suspend fun updatePodProperty(@Body request: UpdatePodPropertyReq): BaseResponseV2<Unit>

    /**
     * Returns a nullable list of AddScreenshotTaskResp.
     */
    @POST("/elfcloud/api/iosCloud/addScreenshotTask")
    suspend fun addScreenshotTask(@Body request: KyyPadReq): BaseResponseV2<List<AddScreenshotTaskResp>?>

    // 统计有效设备情况
    @GET("/elfcloud/api/equipment/padGroup/validEquipmentStats")
    suspend fun getValidEquipmentStats(): BaseResponseV2<List<ValidEquipmentStat?>?>

    /**
     * Replaces the deprecated padScreenshotsTaskResults. Both the list and its elements are
     * nullable.
     */
    @POST("/elfcloud/api/pcPadManage/screenInfo")
    suspend fun screenInfo(@Body request: ScreenInfoReq): BaseResponseV2<List<ScreenInfoResp?>?>

    /**
     * Replaces the deprecated padScreenshotsTask and returns a non-null list of TaskResult.
     */
    @POST("/elfcloud/api/pcPadManage/screen")
    suspend fun screenTask(@Body request: ScreenTaskReq): BaseResponseV2<List<TaskResult>>

    /**
     * Returns BaseResponseV2<Unit>, so only the wrapper carries the result.
     */
    @POST("/elfcloud/api/userUsageLog/saveUserUsageLog")
    suspend fun saveUserUsageLog(@Body userUsageLogReq: SaveUserUsageLogReq): BaseResponseV2<Unit>

    /**
     * Deprecated without ReplaceWith, but its message names paymentPageCouponListNew, which takes
     * the same request type and returns the same reply type, so switching changes only the method
     * called.
     */
    @Deprecated("使用paymentPageCouponListNew")
    @POST("/elfcloud/api/couponUser/paymentPageCouponList")
    suspend fun paymentPageCouponList(@Body req: PaymentPageCouponListReq): BaseResponseV2<PaymentPageCouponListResp?>

    /**
     * Same request and nullable reply types as the deprecated call above; only the path differs.
     */
    @POST("/elfcloud/api/couponUser/paymentPageCouponListNew")
    suspend fun paymentPageCouponListNew(@Body req: PaymentPageCouponListReq): BaseResponseV2<PaymentPageCouponListResp?>
}
