/*
 * Defines the string keys used with EventMessage, split into action names under Actions and
 * extra-parameter keys under Extras. Each nested interface keeps its values in a companion object,
 * so callers write EventMessageConstants.Actions.USER_LOGOUT without any instance. Senders and
 * receivers meet only when they use the same string, so the value, not the constant name, is what
 * must stay stable. Every value in Actions is distinct, and no Extras value repeats an Actions
 * value.
 */
package com.galtator.conf

/**
 * 消息常量：与 EventMessage 的 key 配合使用。
 */
interface EventMessageConstants {

    /**
     * EventMessage key - Action 名称
     */
    interface Actions {

        /**
         * Because these are const val, Kotlin copies each string into calling code at compile
         * time, so editing a value means recompiling every module that reads it, or old and new
         * builds will stop matching.
         */
        companion object {
            /**
             * 用户登录成功事件
             */
            const val USER_LOGIN_SUCCESS: String = "userLogin"

            /**
             * 用户登录取消事件
             */
            const val USER_LOGIN_CANCEL: String = "userCancel"

            /**
             * 用户退出登录事件
             */
            const val USER_LOGOUT: String = "userLogout"

            /**
             * 用户信息更新成功事件
             */
            const val USER_INFO_UPDATE: String = "userInfoUpdate"

            /**
             * 打开抽屉事件
             */
            const val OPEN_DRAWER: String = "OPEN_DRAWER"

            /**
             * 刷新云机数据
             */
            const val REFRESH_CVM_DATA: String = "createCvmSuccess"

            /**
             * 微信支付消息
             */
            const val WX_PAY_MESSAGE_KEY: String = "WX_PAY_MESSAGE_KEY"

            /**
             * 微信支付code
             */
            const val WX_PAY_CODE_KEY: String = "WX_PAY_CODE_KEY"

            /**
             * 微信支付完成
             */
            const val WX_PAY_RESULT: String = "WX_PAY_FINISH"

            /**
             * Not the same key as USER_INFO_UPDATE: that one is userInfoUpdate and this one is
             * update_userInfo_finish, so a receiver listening for one never sees events posted
             * under the other.
             */
            const val UPDATE_USER_INFO: String = "update_userInfo_finish"

            /**
             * 刷新上传数据
             */
            const val SEND_NEED_UPLOAD_LIST: String = "SEND_NEED_UPLOAD_LIST"

            /**
             * 关闭上传界面
             */
            const val FINISH_UPLOADS_ACTIVITY: String = "finish_uploads_activity"

            /**
             * 点击选择上传项
             */
            const val SELECT_UPLOAD_TYPE: String = "select_upload_type"

            /**
             * 长按上传条目
             */
            const val LONG_CLICK_UPLOADED_ITEM: String = "longClickUploadedItem"

            /**
             * 取消选择
             */
            const val CANCEL_SELECT: String = "cancelSelect"

            /**
             * 清理所选条目
             */
            const val CVM_UPLOAD_CLEAN_SELECTED_ITEM: String = "cvm_upload_clean_selected_item"

            /**
             * 批量卸载app
             */
            const val BATCH_UNINSTALL_APP: String = "BATCH_UNINSTALL_APP"

            /**
             * 批量启动app
             */
            const val BATCH_START_APP: String = "BATCH_START_APP"

            /**
             * 批量停止app
             */
            const val BATCH_STOP_APP: String = "BATCH_STOP_APP"

            /**
             * 截图保存到本地
             */
            const val SCREEN_SHOT_TO_LOCAL: String = "SCREEN_SHOT_TO_LOCAL"

            /**
             * 远端提交截图
             */
            const val SCREEN_SHOT_TO_REMOTE: String = "SCREEN_SHOT_TO_REMOTE"

            /**
             * 购买云虚拟机成功
             */
            const val BUY_CLOUD_VM_SUCCESS: String = "BUY_CLOUD_VM_SUCCESS"

            /**
             * 预购成功
             */
            const val PREORDER_SUCCESS: String = "PREORDER_SUCCESS"

            /**
             * 备份扩容成功
             */
            const val BACKUP_EXPANSION_SUCCESS: String = "BACKUP_EXPANSION_SUCCESS"

            /**
             * 购买容量完成
             */
            const val BUY_STORAGE_FINISH: String = "buy_storage_finish"

            /**
             * 云空间扩容成功
             */
            const val CLOUD_SPACE_EXPAND_SUCCESS: String = "CLOUD_SPACE_EXPAND_SUCCESS"

            /**
             * 刷新相关页面数据
             */
            const val REFRESH_CVM_ACTIVITY_DATA: String = "REFRESH_CVM_ACTIVITY_DATA"

            /**
             * 刷新云代理状态的广播
             */
            const val REFRESH_PROXY_STATE: String = "REFRESH_PROXY_STATE"

            /**
             * 同步重启云机事件
             */
            const val SYNC_REBOOT_CVM_ACTION: String = "sync_reboot_cvm_action"

            /**
             * 字节重启云机事件
             */
            const val BYTEDANCE_REBOOT_CVM_ACTION: String = "BYTEDANCE_REBOOT_CVM_ACTION"

            /**
             * Values here freely mix lowercase snake case, camel case and upper case, as this one
             * does next to OPEN_DRAWER, so matching is by the exact string and letter case counts.
             */
            const val TOGGLE_HOME_BOTTOM_TAB_VISIBILITY: String = "toggle_home_bottom_tab_visibility"

            /**
             * 删除云机
             */
            const val DELETE_CVM_ACTION: String = "delete_cvm_action"

            /**
             * 重启云机
             */
            const val REBOOT_CVM_ACTION: String = "reboot_cvm_action"

            /**
             * Reboot cvm by restore action
             */
            const val REBOOT_CVM_BY_RESTORE_ACTION = "reboot_cvm_by_restore_action"

            /**
             * 恢复云机
             */
            const val RECOVER_CVM_ACTION: String = "recovery_cvm_action"

            /**
             * 关闭云机
             */
            const val SHUTDOWN_CVM_ACTION: String = "shutdown_cvm_action"

            /**
             * 更新云机渲染质量
             */
            const val UPDATE_VIDEO_QUALITY_ACTION: String = "update_video_quality_action"

            /**
             * As with RECOVER_CVM_ACTION, whose value is recovery_cvm_action, and
             * REFRESH_CVM_DATA, whose value is createCvmSuccess, a value need not echo its
             * constant name, so reference the constant rather than retyping the literal.
             */
            const val RESET_CVM_ACTION: String = "reset_cvm_action"

            /**
             * 关闭云机并备份
             */
            const val SHUTDOWN_AND_BACKUP_CVM_ACTION: String = "shutdown_backup_cvm_action"
        }
    }

    /**
     * EventMessage key - 额外参数
     */
    interface Extras {
        /**
         * Extras holds keys for values carried alongside an action, and nothing in this file ties
         * a given key to a given action.
         */
        companion object {
            /**
             * Unlike most Extras entries, this value is upper case and identical to the constant
             * name.
             */
            const val NEED_UPLOAD_KEY: String = "NEED_UPLOAD_KEY"

            const val UPLOAD_TYPE_INDEX: String = "upload_type_index"

            /**
             * 分组管理扩展参数
             */
            const val GROUP_MANAGE_PAD_ARRAY_EXTRA: String = "group_manage_pad_array_extra"

            const val CVM_DATA_EXTRA: String = "cvm_data_extra"

            /**
             * 字节重启云机参数
             */
            const val BYTEDANCE_REBOOT_CHANGE_IP_KEY: String = "BYTEDANCE_REBOOT_CHANGE_IP_KEY"
            /**
             * The value has an extra ID segment, BYTEDANCE_REBOOT_POD_ID_KEY, that the constant
             * name lacks.
             */
            const val BYTEDANCE_REBOOT_POD_KEY: String = "BYTEDANCE_REBOOT_POD_ID_KEY"

            /**
             * Shares the toggle_home prefix with Actions.TOGGLE_HOME_BOTTOM_TAB_VISIBILITY, though
             * no code here pairs the two.
             */
            const val TOGGLE_HOME_BOTTOM_SHOW_TAB_EXTRA: String = "toggle_home_bottom_show_tab_extra"

            const val TOGGLE_HOME_CVM_MENU_TOP_HEIGHT_EXTRA: String = "toggle_home_cvm_menu_top_height_extra"
        }
    }


}
