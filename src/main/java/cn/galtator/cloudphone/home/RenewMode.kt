package cn.galtator.cloudphone.home

import java.io.Serializable

/** How the renew screen renews: every renewable device (bulk) or one device. */
sealed class RenewMode : Serializable {
    object Bulk : RenewMode()
    data class SingleMode(val equipmentId: String) : RenewMode()
}
