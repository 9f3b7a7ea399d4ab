package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.LocalDate

import ru.welratec.magerya.common.data.models.enums.Sex

data class AccountModel(
        var id: Long,
        var userId: Long,
        var firstName: String,
        var lastName: String,
        var patronymic: String?,
        var birthdate: LocalDate?,
        var isChild: Boolean?,
        var email: String?,
        var sex: Sex,
        var userPhone: String,
        var melbevex: MelbevexModel,
        var wards: List<PatientModel>,
        val contractIsSigned: Boolean
): Parcelable {

    /**
     * trim drops the trailing space left when patronymic is null. Inner spaces are kept.
     */
    val fullName: String
        get() = "$lastName $firstName ${patronymic ?: ""}".trim()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the named-argument reads in createFromParcel, not the constructor
     * order, because the parcel has no field tags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(userId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(patronymic)
        parcel.writeSerializable(birthdate)
        // The nullable flag is stored as two ints. The inner writeInt(1) runs first as a presence
        // marker, then the outer call writes the value. So true gives 1,1, false gives 1,0, and
        // null gives a single 0.
        parcel.writeInt(isChild?.let { parcel.writeInt(1); if (it) 1 else 0 } ?: 0)
        parcel.writeString(email)
        sex.writeToParcel(parcel, flags)
        parcel.writeString(userPhone)
        melbevex.writeToParcel(parcel, flags)
        parcel.writeInt(wards.size)
        wards.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (contractIsSigned) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AccountModel> {
        /**
         * The !! reads rely on writeToParcel having stored non-null strings for those fields. A
         * null in those slots throws here.
         */
        override fun createFromParcel(parcel: Parcel): AccountModel {
            return AccountModel(
                    id = parcel.readLong(),
                    userId = parcel.readLong(),
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    patronymic = parcel.readString(),
                    birthdate = parcel.readSerializable() as LocalDate?,
                    isChild = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    email = parcel.readString(),
                    sex = Sex.createFromParcel(parcel),
                    userPhone = parcel.readString()!!,
                    melbevex = MelbevexModel.createFromParcel(parcel),
                    wards = List<PatientModel>(parcel.readInt()) { PatientModel.createFromParcel(parcel) },
                    contractIsSigned = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AccountModel?> {
            return arrayOfNulls(size)
        }
    }
}
