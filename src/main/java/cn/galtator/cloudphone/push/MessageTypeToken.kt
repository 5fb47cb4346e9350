package cn.galtator.cloudphone.push

import com.google.gson.reflect.TypeToken

/**
 * @Description: Gson TypeToken JPush消息
 */
class MessageTypeToken : TypeToken<JMessage<AppInstall>>()
