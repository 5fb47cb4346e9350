package cn.galtator.cloudphone.service.vo

/** The retention popup of the common config (no field of it is read in the app). */
class PopupBean
