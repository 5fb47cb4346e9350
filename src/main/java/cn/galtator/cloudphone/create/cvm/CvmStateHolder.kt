/*
 * Holds mutable current selections, each null until set, shared by reference with views like
 * CvmIntroBottomDialog.
 */
package cn.galtator.cloudphone.create.cvm

import cn.galtator.cloudphone.create.adapter.GoodTimeWrap
import cn.galtator.cloudphone.service.vo.Config

class CvmStateHolder {

    var currConfig: Config? = null

    var rememberGroupId: Long? = null

    var currGoodId: Int? = null

    var currGoodTimeWrap: GoodTimeWrap? = null

}
