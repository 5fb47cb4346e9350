package cn.galtator.cloudphone.service.vo

/** The Baidu pass key of the common config (no field of it is read in the app). */
class BaiduPassKeyBean
