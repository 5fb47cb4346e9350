/*
 * Pairs a game name with an icon URL and makes it parcelable: writeToParcel writes the name, then
 * the url, and Creator reads them back in that same order.
 */
package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class GameIcon(val gameName: String, val url: String): Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gameName)
        dest.writeString(url)
    }

    class Creator : Parcelable.Creator<GameIcon> {
        override fun createFromParcel(source: Parcel): GameIcon {
            // Reads must follow the write order, and !! throws if either string comes back null.
            return GameIcon(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<GameIcon?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameIcon> = Creator()
    }
}
