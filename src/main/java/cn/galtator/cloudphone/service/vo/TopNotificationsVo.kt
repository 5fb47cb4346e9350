package cn.galtator.cloudphone.service.vo

/** The top-notification settings of the common config (no field of it is read in the app). */
class TopNotificationsVo
