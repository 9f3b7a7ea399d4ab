/*
 * Describes a patient under an account and writes it to a Parcel field by field, and CREATOR reads
 * the fields back in the same order. The nullable birthdate goes through Java serialization, and
 * the nullable isChild uses a presence flag followed by its value.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.LocalDate

data class PatientModel(
    var accountId: Long = EMPTY_ID,
    var id: Long = EMPTY_ID,
    var firstName: String = "",
    var lastName: String = "",
    var patronymic: String? = "",
    var birthdate: LocalDate? = null,
    var isChild: Boolean? = false
) : Parcelable {

    val fullName: String
        get() = "$lastName $firstName ${patronymic ?: ""}".trim()

    companion object {
        // Default for accountId and id when no identifier has been assigned.
        const val EMPTY_ID = -1L
        @JvmField
        val CREATOR: Parcelable.Creator<PatientModel> = object : Parcelable.Creator<PatientModel> {

            override fun createFromParcel(parcel: Parcel): PatientModel {
                return PatientModel(
                    accountId = parcel.readLong(),
                    id = parcel.readLong(),
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    patronymic = parcel.readString(),
                    birthdate = parcel.readSerializable() as LocalDate?,
                    isChild = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PatientModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(accountId)
            writeLong(id)
            writeString(firstName)
            writeString(lastName)
            writeString(patronymic)
            writeSerializable(birthdate)
            // presence flag first, then the value itself
            isChild?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
        }
    }
}
