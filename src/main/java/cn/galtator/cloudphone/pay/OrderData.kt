package cn.galtator.cloudphone.pay

import cn.galtator.cloudphone.service.vo.*

class OrderData
