package cn.galtator.cloudphone.upload.util.bean

import cn.galtator.cloudphone.service.vo.*

data class Task(
    var taskId: Long? = null,
    var taskContent: String? = null,
)
