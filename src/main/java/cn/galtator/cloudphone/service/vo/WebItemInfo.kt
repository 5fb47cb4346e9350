package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable

/** The one item a web page's file input gets back from the upload picker; [type] is the picker tab. */
data class WebItemInfo(
    val fileName: String?,
    val filePath: String?,
    val fileSize: Long?,
    val type: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeValue(fileSize)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebItemInfo> {
        override fun createFromParcel(parcel: Parcel): WebItemInfo = WebItemInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<WebItemInfo?> = arrayOfNulls(size)
    }
}
