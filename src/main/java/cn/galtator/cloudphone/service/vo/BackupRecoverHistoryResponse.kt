package cn.galtator.cloudphone.service.vo

class BackupRecoverHistoryResponse : BaseResponse() {
    var data: Any? = null
}
