package cn.galtator.cloudphone.home

import android.os.Parcel
import android.os.Parcelable
import com.galtator.bean.cvm.CloudVM

/**
 * What the renew screen is opened with: the good and config to renew, and for one device its id,
 * name, sub code, expiry and the device itself ([loader]). Without an [equipmentId] the screen
 * opens on every renewable device.
 */
class RenewParameters(
    val goodId: Int? = null,
    val configId: Int? = null,
    val equipmentId: String? = null,
    val padName: String? = null,
    val subCode: String? = null,
    val signExpirationTimeTamp: Long = 0L,
    originVmId: CloudVM? = null,
) : Parcelable {

    val loader: CloudVM? = originVmId

    /** Opened from a device of the home list (one device), not from a web page or a code. */
    val isFromHome: Boolean get() = equipmentId != null

    constructor(goodId: Int? = null, currentConfigId: Int?) : this(goodId = goodId, configId = currentConfigId, equipmentId = null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(goodId)
        parcel.writeValue(configId)
        parcel.writeString(equipmentId)
        parcel.writeString(padName)
        parcel.writeString(subCode)
        parcel.writeLong(signExpirationTimeTamp)
        parcel.writeParcelable(loader, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RenewParameters> {
        override fun createFromParcel(parcel: Parcel): RenewParameters = RenewParameters(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readParcelable(CloudVM::class.java.classLoader),
        )

        override fun newArray(size: Int): Array<RenewParameters?> = arrayOfNulls(size)
    }
}
