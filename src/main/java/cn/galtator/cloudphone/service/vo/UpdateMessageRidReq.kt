package cn.galtator.cloudphone.service.vo

/** The push registration id the backend sends the user's messages to; empty stops them. */
class UpdateMessageRidReq(val rid: String? = null)
