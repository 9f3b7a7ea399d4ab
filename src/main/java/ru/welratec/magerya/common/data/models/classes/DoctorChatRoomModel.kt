/*
 * Holds the doctor data for a chat room and copies it through an Android Parcel by hand.
 * writeToParcel writes the fields in declaration order, and the nested Creator reads them back in
 * the same order, so both sequences must change together. The companion object exposes that
 * Creator as CREATOR.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

data class DoctorChatRoomModel(
    val id: Long = 0L,
    val avatar:String? = null,
    val image:String? = null,
    val firstName:String = "",
    val lastName:String = "",
    val patronymic:String? = null,
    val specialty:String? = null,
    val isWorksToday: Boolean = false,
    val nextWorkDay: DateTime? = null,
    val qualificationCategory:String? = null,
    val experienceVerbose:String? = null
): Parcelable {

    /**
     * Joins the last, first and patronymic names with spaces. Trim drops the trailing space left
     * when patronymic is null, so "Ivanov", "Petr", null gives "Ivanov Petr".
     */
    val fullName:String get()= "$lastName $firstName ${patronymic?:""}".trim()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(avatar)
        parcel.writeString(image)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(patronymic)
        parcel.writeString(specialty)
        // The flag is stored as 1 or 0, and createFromParcel reads it back as != 0.
        parcel.writeInt(if (isWorksToday) 1 else 0)
        // DateTime goes through as a Serializable and is cast back to DateTime? on read, so null
        // survives the round trip.
        parcel.writeSerializable(nextWorkDay)
        parcel.writeString(qualificationCategory)
        parcel.writeString(experienceVerbose)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DoctorChatRoomModel> {
        override fun createFromParcel(parcel: Parcel): DoctorChatRoomModel {
            return DoctorChatRoomModel(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readSerializable() as DateTime?,
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<DoctorChatRoomModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoctorChatRoomModel> = Creator()
    }
}
