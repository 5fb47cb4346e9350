package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * The file a web page asked for through the file chooser: what the upload picker returns in web
 * mode, handed to the page as JSON and to the chooser callback as a file path.
 */
class WebItemInfo(
    val fileName: String?,
    val filePath: String?,
    val fileSize: Long?,
    val tabIndex: Int,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(filePath)
        dest.writeValue(fileSize)
        dest.writeInt(tabIndex)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebItemInfo> {
            override fun createFromParcel(parcel: Parcel) = WebItemInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Long::class.java.classLoader) as Long?,
                parcel.readInt(),
            )

            override fun newArray(size: Int) = arrayOfNulls<WebItemInfo?>(size)
        }
    }
}
