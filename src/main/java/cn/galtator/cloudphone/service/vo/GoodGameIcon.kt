/*
 * Makes a game icon record both Serializable and Parcelable by writing its fields to a Parcel by
 * hand and rebuilding them in the CREATOR companion. Each nullable Int goes out as a presence flag
 * followed by its value, and createFromParcel must read the fields back in exactly the order
 * writeToParcel writes them.
 */
package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class GoodGameIcon(
    val gameIcon: String,
    val gameName: String?,
    val goodGameIconId: Int?,
    val id: Int?,
    val reorder: Int?,
    val status: Int?
) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gameIcon)
        dest.writeString(gameName)
        // A 0 flag alone stands for null, and a 1 flag is followed by the value, so null and zero
        // stay distinct: for example, reorder 0 writes 1 and then 0.
        if (goodGameIconId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(goodGameIconId)
        }
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        if (reorder == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(reorder)
        }
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
    }

    companion object CREATOR : Parcelable.Creator<GoodGameIcon> {
        override fun createFromParcel(parcel: Parcel): GoodGameIcon {
            return GoodGameIcon(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GoodGameIcon?> {
            return arrayOfNulls(size)
        }
    }

}
