/*
 * Holds one group of cloud phones for the home list: the full userPads list, a currUserPads view
 * that filterNameOrId rebuilds from it, and the count, editable flag and selection state. For
 * currUserPads to reflect changes in userPads, filterNameOrId has to run again. The Parcel
 * constructor reads the fields in the same fixed order that writeToParcel writes them, and the two
 * must stay in step.
 */
package com.galtator.bean.cvm

import android.os.Parcel
import android.os.Parcelable
import com.tencent.mars.xlog.Log
import com.galtator.utils.readParcelableListExt
import com.galtator.utils.writeParcelableListExt

class CVMGroup : Parcelable {
    var groupId: Int = 0
    var groupName: String? = null
    // 所有的云手机，当前展开显示的列表中的云手机，可能被搜索过滤的
    var userPads: MutableList<CloudVM>? = mutableListOf()
    /**
     * This starts as its own empty list, and the name/list constructor leaves it empty until
     * filterNameOrId runs.
     */
    var currUserPads: MutableList<CloudVM>? = mutableListOf()
    var groupPadCount: Int = 0

    /**
     * isEditable treats any value other than 0 as locked, not only 1.
     */
    var editable = 0//是否可编辑0可编辑1不可编辑
    fun isEditable(): Boolean {
        return editable == 0
    }

    var isSelected: Boolean = false

    /**
     * Any non-zero byte read back for isSelected counts as true.
     */
    constructor(parcel: Parcel) {
        groupId = parcel.readInt()
        groupName = parcel.readString()
        userPads = parcel.readParcelableListExt(ArrayList<CloudVM>(), CloudVM::class.java.classLoader)
        currUserPads = parcel.readParcelableListExt(ArrayList<CloudVM>(), CloudVM::class.java.classLoader)
        groupPadCount = parcel.readInt()
        editable = parcel.readInt()
        isSelected = parcel.readByte() != 0.toByte()
    }

    /**
     * groupId, groupPadCount and editable keep their default of 0, so a group built this way
     * counts as editable.
     */
    constructor(groupName: String, cvmList: MutableList<CloudVM>) {
        this.groupName = groupName
        userPads = cvmList
    }

    /**
     * 搜索匹配名称或者cvm编号,并更新当前的UserPads
     */
    fun filterNameOrId(keyword: String) {
        // A null userPads is replaced and currUserPads is emptied, so the view is not left stale.
        if(userPads == null){
            Log.w("HomeCVMAdapter", "filterNameOrId: userPads is null, initializing empty list")
            userPads = mutableListOf()
            currUserPads = mutableListOf()
            return
        }

        val lowerFilter = keyword.lowercase()
        val filteredList = userPads?.filter { copyCVMBean ->
            Log.e("HomeCVMAdapter", "filterNameOrId: ${copyCVMBean.padName}  it = $copyCVMBean")
            // The name match ignores case, but the subCode match is case-sensitive: the keyword
            // "Ab" matches padName "lab1" but not subCode "ab12". An empty keyword keeps every pad
            // whose padName or subCode is non-null.
            val padNameContains = copyCVMBean.padName?.lowercase()?.contains(lowerFilter) == true
            val cloudIdContains = copyCVMBean.subCode?.contains(keyword) == true
            padNameContains || cloudIdContains
        }
        // A new list is built each time, so editing currUserPads leaves userPads unchanged, though
        // both hold the same pad objects.
        currUserPads = filteredList?.toMutableList() ?: mutableListOf()
    }

    fun clearAllSelected() {
        // Pads that filterNameOrId placed in currUserPads are the same objects, so they are
        // cleared too.
        userPads?.forEach {
            it.isSelected = false
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groupId)
        parcel.writeString(groupName)
        parcel.writeParcelableListExt(userPads, 1)
        parcel.writeParcelableListExt(currUserPads, 1)
        parcel.writeInt(groupPadCount)
        parcel.writeInt(editable)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /** The kinds of device list the home screen switches between: CVM_PACKAGE, the monthly devices. */
    enum class GroupType {
        CVM_PACKAGE,
    }

    /**
     * Declaring it as a companion named CREATOR provides the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CVMGroup> {
        override fun createFromParcel(parcel: Parcel): CVMGroup {
            return CVMGroup(parcel)
        }

        override fun newArray(size: Int): Array<CVMGroup?> {
            return arrayOfNulls(size)
        }
    }


}
