package cn.galtator.cloudphone.create.request

import cn.galtator.cloudphone.service.vo.*

class CreateCvmRequest
