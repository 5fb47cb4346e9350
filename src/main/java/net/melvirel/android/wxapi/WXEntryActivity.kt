/*
 * Declares the WeChat callback entry screen, inheriting all its handling from WXCallbackActivity.
 */
package net.melvirel.android.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity :  WXCallbackActivity() {
}
