package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable
import com.galtator.utils.ex.secondToDays
import com.galtator.utils.ex.toCloudVMOSBigDecimal
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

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
    val goodTimeId: Int? = null,
    val goodName: String? = null,
    val showContent: String? = null,
    val chargeType: Int? = null,
    val currentPrice: Int? = null,
    val afterCouponPrice: Int? = null,
    val equipmentNumber: Int? = null,
    val whetherFirstPurchase: Boolean? = null,
) : Parcelable, Serializable {

    /**
     * The price in yuan with two decimals: the price after coupon when [afterCoupon], else
     * [goodPrice]; "--" when that price is missing.
     */
    fun getFormatPrice(afterCoupon: Boolean = false): String =
        priceFen(afterCoupon)?.toBigDecimal()?.toCloudVMOSBigDecimal()?.toPlainString() ?: "--"

    /**
     * The average price per day in yuan (two decimals, rounded half up) over [goodTime] seconds;
     * the whole price when the duration is under a day; "--" when the price is missing.
     */
    fun getSvgPrice(afterCoupon: Boolean = false): String {
        val price = priceFen(afterCoupon)?.toBigDecimal()?.toCloudVMOSBigDecimal() ?: return "--"
        val days = goodTime?.secondToDays() ?: 0L
        if (days <= 0L) return price.toPlainString()
        return price.divide(BigDecimal.valueOf(days), 2, RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * [goodPrice] (fen) in yuan times [count], or null without a price.
     */
    fun getTotalPrice(count: BigDecimal): BigDecimal? =
        goodPrice?.toBigDecimal()?.toCloudVMOSBigDecimal()?.multiply(count)

    private fun priceFen(afterCoupon: Boolean): Int? = if (afterCoupon) afterCouponPrice else goodPrice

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
        parcel.writeValue(goodTimeId)
        parcel.writeValue(goodName)
        parcel.writeValue(showContent)
        parcel.writeValue(chargeType)
        parcel.writeValue(currentPrice)
        parcel.writeValue(afterCouponPrice)
        parcel.writeValue(equipmentNumber)
        parcel.writeValue(whetherFirstPurchase)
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
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as String?,
                    parcel.readValue(loader) as String?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Boolean?,
                )
            }

            override fun newArray(size: Int): Array<GoodTime?> = arrayOfNulls(size)
        }
    }
}
