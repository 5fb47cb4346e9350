/*
 * Carries one goods group (its goods list, corner-mark text, group id and name) as a parcelable
 * response. writeToParcel writes the list count, then each item as Serializable, then the three
 * scalars. Creator.createFromParcel reads them back in the same order, so both methods must change
 * together.
 */
package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable

class ProduceListDataV3(
    val cloudGoodList: List<CloudGood>,
    val cornerMarkText: String,
    val goodGroupId: Int,
    val goodGroupName: String
) : BaseResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count prefix tells the reader how many serializable items follow; an empty list
        // writes 0 and reads back as an empty list.
        dest.writeInt(cloudGoodList.size)
        cloudGoodList.forEach { dest.writeSerializable(it) }
        dest.writeString(cornerMarkText)
        dest.writeInt(goodGroupId)
        dest.writeString(goodGroupName)
    }

    class Creator : Parcelable.Creator<ProduceListDataV3> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): ProduceListDataV3 {
            val cloudGoodListSize = source.readInt()
            val cloudGoodList = ArrayList<Any?>(cloudGoodListSize)
            for (i in 0 until cloudGoodListSize) {
                cloudGoodList.add(source.readSerializable())
            }
            // After the list, the fields come back as text, id, then name, and !! throws if either
            // string reads as null.
            return ProduceListDataV3(
                cloudGoodList as List<CloudGood>,
                source.readString()!!,
                source.readInt(),
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProduceListDataV3?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProduceListDataV3> = Creator()
    }
}
