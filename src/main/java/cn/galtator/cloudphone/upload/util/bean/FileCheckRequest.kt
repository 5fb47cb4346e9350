package cn.galtator.cloudphone.upload.util.bean

import cn.galtator.cloudphone.service.vo.*

class FileCheckRequest
