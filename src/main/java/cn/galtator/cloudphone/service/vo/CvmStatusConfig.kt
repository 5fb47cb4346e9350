package cn.galtator.cloudphone.service.vo

/**
 * How the app treats a device in one status: the text shown for it ([copywriting]), whether the
 * user may open its stream ([canGetInFlag] 1) and operate it ([canOpFlag] 1).
 */
data class CvmStatusConfig(
    var cvmStatus: Int? = null,
    var copywriting: String? = null,
    var canGetInFlag: Int? = null,
    var canOpFlag: Int? = null,
) {
    fun canGetIn(): Boolean = canGetInFlag == 1

    fun canOp(): Boolean = canOpFlag == 1
}
