/*
 * Carries a device's equipment id to the zone-change screen as a parcel holding one int, which is
 * read back in the order it was written.
 */
package cn.galtator.cloudphone.home.changezone

import android.os.Parcel
import android.os.Parcelable

/** The device whose data-centre zone is to be changed. */
data class ZoneExtras(val equipmentId: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(equipmentId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ZoneExtras> {
        override fun createFromParcel(parcel: Parcel): ZoneExtras = ZoneExtras(parcel.readInt())
        override fun newArray(size: Int): Array<ZoneExtras?> = arrayOfNulls(size)
    }
}
