/*
 * Holds the current equipment, product, configuration, zone and inventory details, and makes them
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the same fields in the same
 * order. Each nullable Int is written as a presence flag, 1 or 0, followed by its value only when
 * present. Strings are written directly because Parcel can carry a null string. The static CREATOR
 * field in the companion is what the Android framework uses to rebuild instances.
 */
package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable

class CurrZoneResp(
    //设备ID
    val equipmentId: Int? = null,
    //设备PadCode
    val padCode: String? = null,
    //商品ID
    val goodId: Int? = null,
    //当前商品名称
    val goodMonthName: String? = null,
    //配置ID
    val configId: Int? = null,
    //配置名称
    val configName: String? = null,
    //当前商品配置描述
    val configBlurb: String? = null,
    //当前商品配置图片
    val configIconUrl: String? = null,

    //供应商类型
    val serviceProviderType: Int? = null,

    //设备实际zoneId
    val dc: String? = null,

    val dcName: String? = null,

    //设备当前zoneId
    val zoneId: String? = null,

    //设备当前zoneName
    val zoneName: String? = null,

    //服务器库存
    val inventory: Int? = null,
    val padName: String? = null
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, equipmentId = 42 writes 1 and then 42, while null writes only 0, so the
        // reader must check the flag before reading a value.
        dest.writeInt(equipmentId?.let { 1 } ?: 0)
        equipmentId?.let {
            dest.writeInt(equipmentId)
        }
        dest.writeString(padCode)
        dest.writeInt(goodId?.let { 1 } ?: 0)
        goodId?.let {
            dest.writeInt(goodId)
        }
        dest.writeString(goodMonthName)
        dest.writeInt(configId?.let { 1 } ?: 0)
        configId?.let {
            dest.writeInt(configId)
        }
        dest.writeString(configName)
        dest.writeString(configBlurb)
        dest.writeString(configIconUrl)

        dest.writeInt(serviceProviderType?.let { 1 } ?: 0)
        serviceProviderType?.let {
            dest.writeInt(serviceProviderType)
        }
        dest.writeString(dc)
        dest.writeString(dcName)

        dest.writeString(zoneId)
        dest.writeString(zoneName)
        dest.writeInt(inventory?.let { 1 } ?: 0)
        inventory?.let {
            dest.writeInt(inventory)
        }
        dest.writeString(padName)
    }

    /**
     * Reads the values back in exactly the order they were written; Kotlin evaluates named
     * arguments in source order, so each flag readInt comes before its value readInt.
     */
    class Creator : Parcelable.Creator<CurrZoneResp> {

        override fun createFromParcel(parcel: Parcel): CurrZoneResp {
            parcel.apply {
                return CurrZoneResp(
                    equipmentId = if (readInt() == 0) null else readInt(),
                    padCode = readString(),
                    goodId = if (readInt() == 0) null else readInt(),
                    goodMonthName = readString(),
                    configId = if (readInt() == 0) null else (readInt()),
                    configName = readString(),
                    configBlurb = readString(),
                    configIconUrl = readString(),

                    serviceProviderType = if (readInt() == 0) null else (readInt()),
                    dc = readString(),
                    dcName = readString(),

                    zoneId = readString(),
                    zoneName = readString(),
                    inventory = if (readInt() == 0) null else (readInt()),
                    padName = readString()
                )
            }
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<CurrZoneResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrZoneResp> = Creator()
    }
}
