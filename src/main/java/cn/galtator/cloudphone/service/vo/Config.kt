/*
 * Describes one plan configuration: its time options, sale flags, device fields, icons and display
 * text. It is Parcelable, so it can be put into an Intent or Bundle and rebuilt later.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in exactly that order. Any field that is added, removed or reordered must change both sides
 * together, or every later read is shifted. cashierSubscript is never written, so a rebuilt Config
 * always has it as null.
 */
package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable

class Config(
    val configId: Int? = null,//mealId
    val configName: String? = null,//mealName
    var goodTimes: MutableList<GoodTime>? = null,//mealTimes
    val reorder: Int? = null,
    val sellOutFlag: Boolean? = null,
    val pauseBuyFlag: Int? = 0, //1售罄；2不售卖
    val defaultSelection: Boolean? = false,

    val equipmentId: Int? = null,
    val goodId: Int? = null,
    val padCode: String? = null,
    val padName: String? = null,
    val signExpirationTimeTamp: Long? = null,
    val supplierType: String? = null,
    val id: Int? = null,
    var preOrderEquipmentNumber: Int? = null,
    val icons: List<GoodMonthDetailData.Config.Icon>? = null,//MealTags
    val gameIcons: List<GameIcon>? = emptyList(),//GameList
    val configLogo: String? = null,//mealLogo
    val configBlurb: String? = null,//mealBlurb
    val configTitle1: String? = null,
    val configTitle2: String? = null,
    val cashierSubscript: String? = null, // shown on the cashier; not parcelled
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null), lists by a flag and their size
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GoodTime.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GoodMonthDetailData.Config.Icon.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GameIcon.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * Each call here must match the read at the same position in the Parcel constructor. For
     * example, configId = 5 writes 1 then 5, and a null configId writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        configId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(configName)
        // The list is written as a flag, then its size, then each GoodTime's own fields. The
        // reader rebuilds exactly that many items through GoodTime.CREATOR.
        goodTimes?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { item -> item.writeToParcel(parcel, flags) } } ?: parcel.writeInt(
            0
        )
        reorder?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // A Boolean becomes two ints: true writes 1,1, false writes 1,0 and null writes 0. The
        // reader turns the second int back with != 0.
        sellOutFlag?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        // A null pauseBuyFlag is written as 0 and comes back as null, not as the default 0.
        pauseBuyFlag?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        defaultSelection?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        equipmentId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        goodId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // writeString accepts null and readString returns it, so strings need no presence flag.
        parcel.writeString(padCode)
        parcel.writeString(padName)
        // The value after the flag is a long, so the reader must call readLong here, not readInt.
        signExpirationTimeTamp?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(supplierType)
        id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        preOrderEquipmentNumber?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // The icons are read back through GoodMonthDetailData.Config.Icon.CREATOR, so each one
        // must write itself in the layout that creator reads.
        icons?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { icon -> icon.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        gameIcons?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { icon -> icon.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        parcel.writeString(configLogo)
        parcel.writeString(configBlurb)
        parcel.writeString(configTitle1)
        parcel.writeString(configTitle2)
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through the static field named CREATOR, which is why the companion
     * object has that name.
     */
    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(parcel)
        }

        /**
         * Returns an array of nulls that the platform fills when it reads a Parcelable array.
         */
        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }
}
