/*
 * Packs the upload screen's starting tab, chosen cloud VMs and web-mode flag into a Parcel and
 * rebuilds them from it. Each field goes out as an int flag, 0 for null and 1 for set, followed by
 * its value, so createFromParcel must read the fields in exactly the order writeToParcel writes
 * them.
 */
package cn.galtator.cloudphone.upload

import android.os.Parcel
import android.os.Parcelable

import com.galtator.bean.cvm.CloudVM

class UploadExtras(
    val tabIndex: Int? = 0,
    val cvmList: ArrayList<CloudVM>? = null,
    val isWebMode: Boolean? = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadExtras> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): UploadExtras {
                return UploadExtras(
                    tabIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
                    cvmList = if (parcel.readInt() == 0) null else {
                        val count = parcel.readInt()
                        ArrayList<CloudVM?>(count).apply {
                            for (i in 0 until count) {
                                add(parcel.readParcelable(UploadExtras::class.java.classLoader))
                            }
                        } as ArrayList<CloudVM>
                    },
                    isWebMode = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<UploadExtras?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (tabIndex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tabIndex)
        }
        if (cvmList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Writing the size first tells the reader how many parcelables follow, so two VMs are
            // written as 1, 2, then both entries.
            dest.writeInt(cvmList.size)
            cvmList.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        if (isWebMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isWebMode) 1 else 0)
        }
    }
}
