/*
 * Models the outcome of an HTTP API call as a closed set of cases: one Success carrying optional
 * data with a code and message, and Failure subclasses that separate no network, network, API
 * response, HTTP status, JSON parsing and unknown errors. Each Failure keeps a message and renders
 * it through toString, adding its code or throwable where it has one. The companion object holds
 * named integer result codes.
 */
package cn.galtator.cloudphone.service

/**
 * Because T is declared out and every Failure extends HttpApiResult<Nothing>, one Failure instance
 * can be returned wherever any HttpApiResult<X> is expected, and a when over this sealed class
 * needs no else branch.
 */
sealed class HttpApiResult<out T> {

    data class Success<T>(
        val data: T?, val code: Int, val message: String
    ) : HttpApiResult<T>()

    /**
     * Sealed, so the six subclasses below are the only kinds of failure a when must cover.
     */
    sealed class Failure(val message: String) : HttpApiResult<Nothing>() {
        /**
         * Adds no toString of its own, so it prints only its message through Failure.toString.
         */
        class WithoutNetWorkFailure(message: String) : Failure(message)
        class NetWorkFailure(message: String) : Failure(message) {
            override fun toString(): String {
                return message
            }
        }

        /**
         * Unlike the HTTP failure, errorCode is public so callers can compare it; for message
         * "fail" and errorCode 1015 toString gives "fail(1015)".
         */
        class ApiRespFailure(message: String, val errorCode: Int) :
            Failure(message) {
            override fun toString(): String {
                return "$message($errorCode)"
            }
        }

        /**
         * The status code is private and is exposed only through toString, for example message
         * "error" with 404 prints "error(404)".
         */
        class HttpFailure(message: String, private val httpStateCode: Int) :
            Failure(message) {
            override fun toString(): String {
                return "$message($httpStateCode)"
            }
        }

        /**
         * The message and the throwable's own toString are joined with no separator, so "Parse
         * error: " with IllegalStateException("x") prints "Parse error:
         * java.lang.IllegalStateException: x".
         */
        class JsonParseFailure(message: String, val e: Throwable) :
            Failure(message) {
            override fun toString(): String {
                return "$message$e"
            }
        }

        /**
         * Formats the same way as the JSON failure: the message directly followed by the
         * throwable's toString.
         */
        class UnknownFailure(message: String, val e: Throwable) :
            Failure(message) {
            override fun toString(): String {
                return "$message$e"
            }
        }

        /**
         * Fallback for subclasses that do not override toString, which here is only the no-network
         * failure.
         */
        override fun toString(): String {
            return message
        }
    }

    /**
     * Plain Int constants that are not in numeric order; two pairs of names share a value (1003
     * and 1016), so an incoming code equal to either value matches both names of its pair.
     */
    companion object {

        /**
         * 处理由于未登录而导致的异常
         */
        const val USER_NOT_REGISTERED = 1000

        /**
         * 处理由于已注册而导致的异常
         */
        const val USER_REGISTERED = 1001

        /**
         * 处理用户id不能为空而导致的异常
         */
        const val USER_ID_CANNOT_BE_EMPTY = 1002

        /**
         * 处理密码不能为空而导致的异常
         */
        const val PASSWORD_CANNOT_BE_EMPTY = 1003

        /**
         * 手机号不能为空
         */
        const val MOBILE_PHONE_BE_EMPTY = 1003

        /**
         * 微信账号不能为空
         */
        const val WECHAT_ACCOUNT_CANNOT_BE_EMPTY = 1004

        /**
         * 验证码不能为空
         */
        const val VERIFICATION_CODE_CANNOT_BE_EMPTY = 1005

        /**
         * 验证码错误
         */
        const val VERIFICATION_CODE_ERROR = 1006

        /**
         * 一键登陆升级智能认证时，认证失败
         */
        const val ONE_KEY_LOGIN_SMART_AUTHENTICATION_FAILED = 1007

        /**
         * 处理登录过程中由于没有验证手机号码而导致的异常
         */
        const val FAILED_TO_VERIFY_THE_MOBILE_PHONE_NUMBER = 1008

        /**
         * 处理注册过程中由于旧密码输入错误而导致的异常
         */
        const val OLD_PASSWORD_INPUT_ERROR = 1009

        /**
         * 处理登录，注册，绑定过程中由于密码，账号验证失败而导致的异常
         */
        const val PASSWORD_VERIFICATION_FAILED = 1010

        /**
         * 处理由于SMS发送失败而导致的异常
         */
        const val SMS_SENDING_FAILED = 1011

        /**
         * 处理由于SMS类型失败而导致的异常
         */
        const val SMS_TYPE_FAILED = 1012

        /**
         * 处理不需要重复发送短信
         */
        const val SMS_DOES_NOT_NEED_TO_BE_SENT_REPEATEDLY = 1013

        /**
         * 设备配额不足(云机分组)
         */
        const val CLOUD_GOOD_MUN_OVERPROOF = 1014

        /**
         * 虚拟币不足
         */
        const val VBEAN_NUM_NOT_ENOUGH = 1015

        /**
         * 商品信息错误
         */
        const val WRONG_GOOD = 1016

        /**
         * 价格不一致
         */
        const val INCONSISTENT_PRICES = 1016

        /**
         * 云机分组操作类型不能为空
         */
        const val CLOUD_MACHINE_GROUPING_OPERATION_TYPE_CANNOT_BE_EMPTY = 1018

        /**
         * 不满足开机标准
         */
        const val DOES_NOT_MEET_THE_STARTUP_STANDARD = 1019

        /**
         * 当天短信已用完！
         */
        const val THE_NUMBER_OF_SMS_MESSAGES_SENT_ON_THAT_DAY_HAS_BEEN_USED_UP = 1020

        /**
         * 订单金额不能为0！
         */
        const val ORDER_AMOUNT_CANNOT_BE_ZERO = 1021

        /**
         * 商品不存在或已下架
         */
        const val GOODS_DOES_NOT_EXIST = 1022

        /**
         * 订单中存在商品的价格与商城中商品的价格不一致
         */
        const val ORDER_INCONSISTENT_PRICES = 1023

        /**
         * 批量开机时，部分云机开机成功提示
         */
        const val BATCH_BOOT_PART_OF_SUCCESS = 2016

        /**
         * 当前库存不足
         */
        const val CLOUD_OUT_OF_STOCK = 1017

        /**
         * 数据扩容失败！
         */
        const val FAILED_TO_EXPAND_DATA = 1024

        /**
         * 按量付费-余额不足
         */
        const val INSUFFICIENT_ACCOUNT_BALANCE = 1025

        /**
         * 按量付费-超出容量
         */
        const val OVER_CLOUD_SPACE = 1026

        /**
         * 备份失败，已记录日志
         */
        const val BACKUP_FAILES = 1027

        /**
         * 请上传文件
         */
        const val FILE_NO_NULL = 1029

        /**
         * 任务编号不存在
         */
        const val TASK_NO_EXIST = 1028

        /**
         * 文件已存在
         */
        const val FILE_EXIST = 1030

        /**
         * 获取云机信息失败
         */
        const val GET_PAD_FAILED = 1031

        /**
         * 备份文件失败
         */
        const val BACKUP_FAILURE_EXISTS = 1032

        /**
         * 云机未关闭，无法删除
         */
        const val THE_DEVICE_IS_NOT_SHUT_DOWN_AND_CANNOT_BE_DELETED = 1033

        /**
         * 云机正在备份中
         */
        const val PAD_BACKUP_IN_PROGRESS = 1034

        /**
         * 云机正在恢复中
         */
        const val PAD_RECOVERING = 1035

        /**
         * 文件存储空间不足，备份失败
         */
        const val NOT_ENOUGH_CLOUD_SPACE = 1039

        /**
         * RESULT 200
         */
        const val RESULT_OK = 200

        /**
         * 展示异常信息
         */
        const val SHOW_ERROR_TIPS = 1080

        /**
         * 删除异常
         */
        const val DELETE_ERROR = 1082

        /**
         * 非法文件
         */
        const val ILLEGAL_FILE = 1083

        /**
         * OSS 文件不存在
         */
        const val OSS_FILE_NOT_EXIST = 1090

        /**
         * 中断任务
         */
        const val INTERRUPT_TASK = 1072

        /**
         *  备份 / 恢复中
         */
        const val IN_BACKUP_OR_RECOVERY = 1065
    }
}
