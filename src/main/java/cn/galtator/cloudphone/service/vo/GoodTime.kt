package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One purchasable duration of a good: its price now ([goodPrice]) and before ([oldPrice],
 * [oldGoodPrice]), the first-purchase allowance and the activity it belongs to. [pauseBuyFlag] 1
 * pauses sales.
 */
data class GoodTime(
    val id: Int? = null,
    val goodTime: Int? = null,
    var goodPrice: Int? = null,
    val oldPrice: Int? = null,
    var oldGoodPrice: Int? = null,
    val firstCount: Int? = null,
    val activityId: Int? = null,
    val firstPurchase: Int? = null,
    val pauseBuyFlag: Int? = null,
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(goodTime)
        parcel.writeValue(goodPrice)
        parcel.writeValue(oldPrice)
        parcel.writeValue(oldGoodPrice)
        parcel.writeValue(firstCount)
        parcel.writeValue(activityId)
        parcel.writeValue(firstPurchase)
        parcel.writeValue(pauseBuyFlag)
    }

    override fun describeContents(): Int = 0

    /** The tag shown on the duration card (e.g. "推荐"); not parcelled. */
    var recommendContent: String? = null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GoodTime> {
            override fun createFromParcel(parcel: Parcel): GoodTime {
                val loader = GoodTime::class.java.classLoader
                return GoodTime(
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                )
            }

            override fun newArray(size: Int): Array<GoodTime?> = arrayOfNulls(size)
        }
    }
}
