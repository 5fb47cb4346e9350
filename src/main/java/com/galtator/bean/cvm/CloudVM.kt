/*
 * Holds one cloud phone's record, with fields mapped to JSON through Gson and passed between
 * Android components by Parcel or Java serialization. Several read-only properties combine stored
 * fields with the signed-in user from UserManager, so the expiration timestamp and the grant
 * checks can give different answers after the user changes. Every supplier check compares the
 * string supplierType with a fixed code, while canRenderStream and statusConfig read status and
 * cvmStatus against the Status and CVMStatus constant sets. The Parcel constructor must read the
 * fields in exactly the order that writeToParcel writes them.
 */
package com.galtator.bean.cvm

import android.os.Parcel
import android.os.Parcelable

import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.vo.CvmStatusConfig

import com.google.gson.annotations.SerializedName
import com.tencent.mars.xlog.Log
import com.galtator.user.UserManager

import java.io.Serializable

/**
 * Both Parcelable and Serializable, so every field added here also needs a matching write in
 * writeToParcel and a read at the same position in the Parcel constructor.
 */
class CloudVM() : Parcelable,Serializable {
    /**
     * 查询列表的分组 ID
     */
    var groupId: String? = null

    /**
     * 查询列表的分组名
     */
    var groupName: String? = null

    /***
     * 商品code
     */
    var configCode: String? = null

    /***
     * 供应商类型
     */
    var supplierType: String? = null

    /**
     * 云手机 IP 地址
     */
    var padIp: String? = null

    /**
     * 云手机 SN
     */
    var padSn: String? = null

    /**
     * 云手机主机宿主机 IP地址
     */
    var deviceIp: String? = null

    var equipmentId: Int = 0

    var fileId: Int = 0

    /**
     * 云机名称
     */
    @SerializedName("padName")
    var _padName: String? = null

    /**
     * 云机名称，超过11个字符时截断并加"..."
     */
    var padName: String?
        get() {
            // Only the display value is shortened; _padName keeps the full name, and that full
            // name is what gets parceled.
            if (_padName != null) {
                // Example: a 15-character name becomes its first 11 characters plus "...", 14
                // characters in all. A name of exactly 11 characters is returned unchanged.
                return if (_padName!!.length > 11) {
                  _padName!!.substring(0, 11) + "..."
                } else {
                    _padName
                }
            } else {
                return null
            }
        }

        set(value) {
            // The setter stores the value untruncated, so reading padName back can return
            // something shorter than what was written.
            _padName = value
        }


    /***
     * 云机Code
     */
    var padCode: String? = null

    /**
     * 云机状态
     * @see [CloudVM.Status]
     */
    var status: Int = Status.BOOT

    /**
     * 最后一次截图的链接
     */
    var screenshotLink: String? = null

    /**
     * 开机时间
     */
    var bootTime: Long = System.currentTimeMillis()

    /**
     * @see [CloudVM.CVMStatus]
     */
    var cvmStatus: Int = CVMStatus.NORMAL

    /**
     * 外网ip
     */
    var localVMPublicIp: String? = "https://public.example"

    /**
     * 云手机的内网ip
     */
    var privateIp: String? = "https://private.example"

    /**
     * 上次备份时间
     */
    var lastBackupTime: String? = null

    /**
     * 任务id
     */
    var taskId: Long? = null

    /**
     * 开机时间
     */
    var startupTime: Long? = null

    /**
     * 过期时间时间戳
     */
    var signExpirationTimeTamp: Long = 0

    /**
     * 任务类型
     */
    var taskType: Int? = null

    /**
     * 任务状态
     */
    var taskStatus: Int? = null

    /**
     * 商品id
     */
    var goodId: Int? = null

    /**
     * 任务描述
     */
    var taskContent: String? = null

    /**
     * 任务结果
     */
    var taskResult: String? = null

    /**
     * 维护内容
     */
    var maintainContent: String? = null

    /**
     * 商品名称
     */
    var goodName: String? = null

    /**
     * 安卓版本图片
     */
    var androidVersionAvatar: String? = null

    /**
     * 安卓版本名称
     */
    var androidVersion: String? = null

    /**
     * 过期时间
     */
    var signExpirationTime: String? = null

    var configId: Int = -1

    /**
     * 授权用户的id
     */
    var authorizedUserId: String? = null

    /**
     * 授权过期时间
     * authorizedExpirationTime
     */
    var authorizedExpirationTime: String? = null

    /**
     * 授权过期时间的时间戳
     * authorizedExpirationTimeTamp
     */
    var authorizedExpirationTimeTamp: Long
        get() {
            //如果授权的用户id为当前用户id，则返回授权过期时间戳，否则返回过期时间戳
            if (authorizedUserId == UserManager.currentUserInfo?.userId) {
                // Reached when authorizedUserId equals the current user id. This includes the case
                // where both are null, such as no signed-in user on a record with no grant.
                return _authorizedExpirationTimeTamp
            } else {
                // In every other case the value comes from signExpirationTimeTamp, so the stored
                // raw value is ignored.
                return signExpirationTimeTamp
            }
        }
        set(value) {
            // The setter writes the raw backing field directly, so writing a value and reading it
            // back does not round-trip when the record belongs to another user.
            _authorizedExpirationTimeTamp = value
        }

    /**
     * 未经用户判断的授权过期时间戳
     */
    val authorizedExpirationTimeTampRaw: Long
        get() = _authorizedExpirationTimeTamp

    /**
     * The JSON key is mapped onto the private backing field, so Gson stores the raw timestamp
     * without going through the user-dependent getter.
     */
    @SerializedName("authorizedExpirationTimeTamp")
    private  var _authorizedExpirationTimeTamp: Long = 0

    /**
     * 创建时间
     */
    var createTime: String? = null
    /** 创建时间 as a timestamp (ms), the home list's creation-time sort key. */
    var creationTimeTimestamp: Long = 0
    /**
     * dc名称
     */
    var dcName: String? = null
    /**
     * 月租转移开关
     */
    var monthTransferSwitch: Boolean? = null

    // 是否有待维护任务
    var waitMaintenance: Boolean? = null

    /**
     * 授权类型
     */
    var authorizeType: Int = 0

    var isSelected: Boolean = false

    var index: Int = 0

    val isAuthorized: Boolean
        get() = authorizeType == 2

    var publicIp: String? = null

    var token: String? = null

    var hasScheduledRebootTask: Boolean = false

    var sort: Int? = null

    /**
     * Together with stale, this is the only pair of fields that makes canRenderStream refuse
     * before status is checked.
     */
    var deviceListV2: Boolean = false

    var bindingVersion: Long = 0

    var statusVersion: Long = 0

    var runtimeUpdatedAt: Long = 0

    /**
     * A stale record only blocks rendering when deviceListV2 is also true.
     */
    var stale: Boolean = false

    var runtimeStateLoaded: Boolean = false

    var screenshotVersion: Long = 0

    var screenshotExpireAt: Long? = null

    var screenshotUpdatedAt: Long = 0

    var screenshotRefreshToken: Long = 0

    var operationStateUpdatedAt: Long = 0

    var connectionLoaded: Boolean = false

    var sslPublicIp: String? = null

    var startupErrorMsg: String? = null

    val subCode: String?
        get() {
            // Every branch yields the last 10 characters of padCode. A 14-character code gives its
            // final 10, a code of 10 or fewer comes back whole, and a null padCode gives null.
            return when {
                supplierType == "1" -> {
                   padCode?.takeLast(10)
                }

                supplierType == "2" || supplierType == "4" -> {
                    padCode?.takeLast(10)
                }

                // isKyyPod() is the check for supplierType "3", which no literal comparison in
                // this when covers.
                isKyyPod() -> {
                    padCode?.takeLast(10)
                }

                supplierType == "5" -> {
                    padCode?.takeLast(10)
                }

                supplierType =="6"  -> {
                    padCode?.takeLast(10)
                }

                else -> {

                    padCode?.takeLast(10)
                }
            }
        }


    /**
     * Returns the first label only for supplierType "1". Any other type, including null, gets the
     * second label.
     */
    val supplierName: String
        get() = if (isBaiduPod()) "baidu" else "byteDance"


    val isGrantedToOther: Boolean get() {
        // With no signed-in user, the compared id is null, so any non-null authorizedUserId counts
        // as granted to someone else.
        return authorizedUserId != null && authorizedUserId != UserManager.currentUserInfo?.userId
    }

    val isGrantedToMe: Boolean get() {
        // This logs on every read, so calling the property in a loop or a bind path writes a log
        // line each time.
        Log.i("MonthlyBottomDialog","isGrantedToMe authorizedUserId:$authorizedUserId userId:"+UserManager.currentUserInfo?.userId)
        // Requires a non-null authorizedUserId, so unlike the expiration getter, two nulls never
        // count as a match.
        return authorizedUserId != null && authorizedUserId == UserManager.currentUserInfo?.userId
    }

    // Callers read these as properties too.
    val isBaiduPod: Boolean @JvmName("isBaiduPodProperty") get() = isBaiduPod()
    /**
     * On the JVM, each Boolean property's default getter name would collide with the same-named
     * function below. JvmName renames the getter so that both the property and the function forms
     * can exist.
     */
    val isKyyPod: Boolean @JvmName("isKyyPodProperty") get() = isKyyPod()
    val isLingYiPod: Boolean @JvmName("isLingYiPodProperty") get() = isLingYiPod()
    val isByteDancePod: Boolean @JvmName("isByteDancePodProperty") get() = isByteDancePod()
    val isTencentPod: Boolean @JvmName("isTencentPodProperty") get() = isTencentPod()
    val isLocalStorage: Boolean @JvmName("isLocalStorageProperty") get() = isLocalStorage()

    /**
     * Each supplier check is an exact string comparison, so a null or unknown supplierType makes
     * every one of them false.
     */
    fun isBaiduPod(): Boolean {
        return supplierType == "1"
    }

    fun isByteDancePod(): Boolean {
        return supplierType == "2"
    }

    fun isKyyPod(): Boolean {
        return supplierType == "3"
    }

    fun isLingYiPod(): Boolean {
        return supplierType == "5"
    }

    fun isTencentPod(): Boolean {
        return supplierType == "6"
    }

    fun isLocalStorage(): Boolean {
        return supplierType == "4"
    }

    /**
     * Example: status BOOT with cvmStatus REFRESHING (101) returns true, while BOOT with REBOOTING
     * (102) returns false. For a list-v2 record marked stale, the result is false whatever the
     * status.
     */
    fun canRenderStream(): Boolean {
        if (deviceListV2 && stale) return false
        return status == Status.BOOT && (cvmStatus == CVMStatus.NORMAL || cvmStatus == CVMStatus.REFRESHING)
    }

    /**
     * Prints localVMPublicIp under the label publicIp and uses the truncated padName. The publicIp
     * field itself is not included.
     */
    override fun toString(): String {
        return "CloudVM(groupId=$groupId" +
                "groupName=$groupName" +
                "configCode=$configCode" +
                "supplierType=$supplierType" +
                ", padIp=$padIp" +
                ", padSn=$padSn" +
                ", deviceIp=$deviceIp" +
                ", equipmentId=$equipmentId" +
                ", fileId=$fileId" +
                ", padName=$padName" +
                ", padCode=$padCode" +
                ", status=$status" +
                ", screenshotLink=$screenshotLink" +
                ", bootTime=$bootTime" +
                ", cvmStatus=$cvmStatus" +
                ", publicIp=$localVMPublicIp" +
                ", privateIp=$privateIp" +
                ", lastBackupTime=$lastBackupTime" +
                ", taskId=$taskId" +
                ", startupTime=$startupTime" +
                ", signExpirationTimeTamp=$signExpirationTimeTamp" +
                ", taskType=$taskType" +
                ", taskStatus=$taskStatus" +
                ", goodId=$goodId" +
                ", taskContent=$taskContent" +
                ", taskResult=$taskResult" +
                ", maintainContent=$maintainContent" +
                ", goodName=$goodName" +
                ", androidVersionAvatar=$androidVersionAvatar" +
                ", signExpirationTime=$signExpirationTime" +
                ", configId=$configId" +
                 ", isAuthorize=${isAuthorized}" +
                ", isSelected=$isSelected" +
                ", index=$index" +
                ")"
    }

    /**
     * An interface whose companion holds int constants, used as a plain enum for the status field.
     * The values run from 1 to 5.
     */
    interface Status {
        companion object {
            /**
             * 开机
             */
            const val BOOT = 1

            /**
             * 关机
             */
            const val SHUTDOWN = 2

            /**
             * 开机中
             */
            const val BOOTING = 3

            /**
             * 关机中
             */
            const val SHUTTING_DOWN = 4

            /**
             * 开机失败
             */
            const val BOOT_ERROR = 5
        }
    }

    /**
     * The int constants stored in cvmStatus. They run from 99 to 107, with the change-device state
     * at 117. statusConfig matches against these numbers.
     */
    interface CVMStatus {
        companion object {
            /**
             * 初始加载中
             */
            const val LOADING = 99

            /**
             * 正常
             */
            const val NORMAL = 100

            /**
             * 刷新中
             */
            const val REFRESHING = 101

            /**
             * 重启中
             */
            const val REBOOTING = 102

            /**
             * 重置中
             */
            const val RESETTING = 103

            /**
             * 重启失败
             */
            const val REBOOT_FAIL = 104

            /**
             * 重置失败
             */
            const val RESET_FAIL = 105

            /**
             * 主机在维护中
             */
            const val DEVICE_MAINTAIN = 106

            /**
             * 版本升级中
             */
            const val UPDATE_VERSION = 107

            /**
             * 更改主机中
             */
            const val CHANGE_DEVICE = 117

        }
    }

    /**
     * 与当前 cvmStatus 对应的状态配置，没有则为 null
     */
    val statusConfig: CvmStatusConfig?
        get() = VmosHelper.cvmStatusConfigs.find { it.cvmStatus?.toInt() == cvmStatus }


    /**
     * Each read must mirror the matching write in writeToParcel by type and position. Reading out
     * of order shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        groupId = parcel.readString()
        groupName = parcel.readString()
        configCode = parcel.readString()
        supplierType = parcel.readString()
        padIp = parcel.readString()
        padSn = parcel.readString()
        deviceIp = parcel.readString()
        equipmentId = parcel.readInt()
        fileId = parcel.readInt()
        _padName = parcel.readString()
        padCode = parcel.readString()
        status = parcel.readInt()
        screenshotLink = parcel.readString()
        bootTime = parcel.readLong()
        cvmStatus = parcel.readInt()
        localVMPublicIp = parcel.readString()
        privateIp = parcel.readString()
        lastBackupTime = parcel.readString()
        // Nullable numbers travel through readValue/writeValue, which keeps null separate from
        // zero. The safe cast yields null if the stored value is not a Long.
        taskId = parcel.readValue(Long::class.java.classLoader) as? Long
        startupTime = parcel.readValue(Long::class.java.classLoader) as? Long
        signExpirationTimeTamp = parcel.readLong()
        taskType = parcel.readValue(Int::class.java.classLoader) as? Int
        taskStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        goodId = parcel.readValue(Int::class.java.classLoader) as? Int
        taskContent = parcel.readString()
        taskResult = parcel.readString()
        maintainContent = parcel.readString()
        goodName = parcel.readString()
        androidVersionAvatar = parcel.readString()
        androidVersion = parcel.readString()
        signExpirationTime = parcel.readString()
        configId = parcel.readInt()
        authorizedUserId = parcel.readString()
        authorizedExpirationTime = parcel.readString()
        authorizedExpirationTimeTamp = parcel.readLong()
        _authorizedExpirationTimeTamp = parcel.readLong()
        createTime = parcel.readString()
        creationTimeTimestamp = parcel.readLong()
        dcName = parcel.readString()
        monthTransferSwitch = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        waitMaintenance = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        authorizeType = parcel.readInt()
        // Booleans are stored as one byte, and any non-zero byte reads as true.
        isSelected = parcel.readByte() != 0.toByte()
        index = parcel.readInt()
        publicIp = parcel.readString()
        token = parcel.readString()
        hasScheduledRebootTask = parcel.readByte() != 0.toByte()
        sort = parcel.readValue(Int::class.java.classLoader) as? Int
        deviceListV2 = parcel.readByte() != 0.toByte()
        bindingVersion = parcel.readLong()
        statusVersion = parcel.readLong()
        runtimeUpdatedAt = parcel.readLong()
        stale = parcel.readByte() != 0.toByte()
        runtimeStateLoaded = parcel.readByte() != 0.toByte()
        screenshotVersion = parcel.readLong()
        screenshotExpireAt = parcel.readValue(Long::class.java.classLoader) as? Long
        screenshotUpdatedAt = parcel.readLong()
        screenshotRefreshToken = parcel.readLong()
        operationStateUpdatedAt = parcel.readLong()
        connectionLoaded = parcel.readByte() != 0.toByte()
        sslPublicIp = parcel.readString()
        startupErrorMsg = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeString(configCode)
        parcel.writeString(supplierType)
        parcel.writeString(padIp)
        parcel.writeString(padSn)
        parcel.writeString(deviceIp)
        parcel.writeInt(equipmentId)
        parcel.writeInt(fileId)
        parcel.writeString(_padName)
        parcel.writeString(padCode)
        parcel.writeInt(status)
        parcel.writeString(screenshotLink)
        parcel.writeLong(bootTime)
        parcel.writeInt(cvmStatus)
        parcel.writeString(localVMPublicIp)
        parcel.writeString(privateIp)
        parcel.writeString(lastBackupTime)
        parcel.writeValue(taskId)
        parcel.writeValue(startupTime)
        parcel.writeLong(signExpirationTimeTamp)
        parcel.writeValue(taskType)
        parcel.writeValue(taskStatus)
        parcel.writeValue(goodId)
        parcel.writeString(taskContent)
        parcel.writeString(taskResult)
        parcel.writeString(maintainContent)
        parcel.writeString(goodName)
        parcel.writeString(androidVersionAvatar)
        parcel.writeString(androidVersion)
        parcel.writeString(signExpirationTime)
        parcel.writeInt(configId)
        parcel.writeString(authorizedUserId)
        parcel.writeString(authorizedExpirationTime)
        // Writes the getter's user-dependent result, which may be signExpirationTimeTamp rather
        // than the stored raw value.
        parcel.writeLong(authorizedExpirationTimeTamp)
        // Writes the raw backing value. Because the constructor reads this value last, it is the
        // one the rebuilt object keeps.
        parcel.writeLong(_authorizedExpirationTimeTamp)
        parcel.writeString(createTime)
        parcel.writeLong(creationTimeTimestamp)
        parcel.writeString(dcName)
        parcel.writeValue(monthTransferSwitch)
        parcel.writeValue(waitMaintenance)
        parcel.writeInt(authorizeType)
        // Booleans are written as 1 or 0 bytes, to match the byte reads in the Parcel constructor.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(index)
        parcel.writeString(publicIp)
        parcel.writeString(token)
        parcel.writeByte(if (hasScheduledRebootTask) 1 else 0)
        parcel.writeValue(sort)
        parcel.writeByte(if (deviceListV2) 1 else 0)
        parcel.writeLong(bindingVersion)
        parcel.writeLong(statusVersion)
        parcel.writeLong(runtimeUpdatedAt)
        parcel.writeByte(if (stale) 1 else 0)
        parcel.writeByte(if (runtimeStateLoaded) 1 else 0)
        parcel.writeLong(screenshotVersion)
        parcel.writeValue(screenshotExpireAt)
        parcel.writeLong(screenshotUpdatedAt)
        parcel.writeLong(screenshotRefreshToken)
        parcel.writeLong(operationStateUpdatedAt)
        parcel.writeByte(if (connectionLoaded) 1 else 0)
        parcel.writeString(sslPublicIp)
        parcel.writeString(startupErrorMsg)
    }

    /**
     * Returning 0 declares that the parceled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild parceled objects.
     */
    companion object CREATOR : Parcelable.Creator<CloudVM> {
        override fun createFromParcel(parcel: Parcel): CloudVM {
            return CloudVM(parcel)
        }

        /**
         * Creates an array of the requested size filled with nulls, for the platform to fill when
         * unparceling arrays.
         */
        override fun newArray(size: Int): Array<CloudVM?> {
            return arrayOfNulls(size)
        }
    }
}
