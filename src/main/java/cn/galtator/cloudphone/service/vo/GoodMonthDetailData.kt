/*
 * Carries a goods specification string plus a list of named configs, each holding icon lists,
 * across Android Parcels. Each class writes its fields in writeToParcel and rebuilds them in a
 * secondary constructor, which must read in exactly the same order. A nullable list is written as
 * a presence flag, then its size, then its elements. The outer config list also puts a null flag
 * before each element; the inner icon lists do not. Config can also turn its icons into ImageData
 * items for display.
 */
package cn.galtator.cloudphone.service.vo

import android.os.Parcel
import android.os.Parcelable
import cn.galtator.cloudphone.create.adapter.ImageData

class GoodMonthDetailData(
    var goodSpecifics: String? = "",
    var configs:List<Config?>? = listOf()
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. Any change to one side must be made to
     * the other, or every later read is shifted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // presence flag, size, then a null flag before each config
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<Config?>(size)
            for (i in 0 until size) {
                list.add(if (parcel.readInt() == 0) null else Config.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    /**
     * Example: configs [c, null] writes the string, 1, 2, then 1 followed by c's fields, then 0.
     * Null configs writes the string and 0 only.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodSpecifics)
        val configs = configs
        if (configs == null) {
            parcel.writeInt(0)
            // Returning early is harmless here because configs is the last field written.
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(configs.size)
        for (config in configs) {
            if (config == null) {
                parcel.writeInt(0)
                continue
            }
            parcel.writeInt(1)
            config.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through this companion named CREATOR. newArray only allocates
     * null-filled arrays.
     */
    companion object CREATOR : Parcelable.Creator<GoodMonthDetailData> {
        override fun createFromParcel(parcel: Parcel): GoodMonthDetailData {
            return GoodMonthDetailData(parcel)
        }

        override fun newArray(size: Int): Array<GoodMonthDetailData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Icons and gameIcons hold non-null elements, so unlike the outer config list they carry no
     * per-element null flags.
     */
    class Config(var configName:String?="",
                 var icons:List<Icon>?= listOf(),
                var gameIcons:List<GameIcon>?= listOf()
                 ):Parcelable{
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            // presence flag, size, then the icons
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<Icon>(size)
                for (i in 0 until size) {
                    list.add(Icon.CREATOR.createFromParcel(parcel))
                }
                list
            },
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<GameIcon>(size)
                for (i in 0 until size) {
                    list.add(GameIcon.CREATOR.createFromParcel(parcel))
                }
                list
            }
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(configName)
            val icons = icons
            if (icons == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(icons.size)
                for (icon in icons) {
                    icon.writeToParcel(parcel, flags)
                }
            }
            val gameIcons = gameIcons
            if (gameIcons == null) {
                parcel.writeInt(0)
                // GameIcons is the last field, so nothing follows this early return.
                return
            }
            parcel.writeInt(1)
            parcel.writeInt(gameIcons.size)
            for (icon in gameIcons) {
                icon.writeToParcel(parcel, flags)
            }
        }
        /**
         * Keeps only icons whose url and name are both non-null. The ?: "" fallbacks therefore
         * never apply. Example: three icons, one with a null url, gives two ImageData items. Null
         * icons gives an empty list.
         */
        fun getImageDataList(): List<ImageData>{
            icons?.let {icons->
                val list = ArrayList<ImageData>()
                icons.forEach {icon->
                    if (icon.url !=null && icon.name!=null){
                        val d = ImageData(icon.url ?: "",icon.name ?: "")
                        list.add(d)
                    }
                }
                return list
            }

            return ArrayList();
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config {
                return Config(parcel)
            }

            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Name and url travel as two strings in that order. A null string written with writeString
         * comes back as null from readString.
         */
        class Icon(var name:String?="",
                   var url:String?=""):Parcelable{
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                parcel.writeString(url)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Icon> {
                override fun createFromParcel(parcel: Parcel): Icon {
                    return Icon(parcel)
                }

                override fun newArray(size: Int): Array<Icon?> {
                    return arrayOfNulls(size)
                }
            }


        }
    }
}
