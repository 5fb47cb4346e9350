package cn.galtator.cloudphone.service.vo

class ScreenInfoResp
