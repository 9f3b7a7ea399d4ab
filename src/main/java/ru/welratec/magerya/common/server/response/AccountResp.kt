/*
 * Holds a client's account as the server returns it: the Moshi adapter decodes it from JSON, and
 * it travels between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must stay in lockstep. Both handle the fields in the same fixed order.
 * A nullable Boolean or nested object is preceded by an int presence flag, and the wards list by
 * its size, so changing one side without the other shifts every later read.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Данные аккаунта клиента
 */

@JsonClass(generateAdapter = true)
data class AccountResp(
    @Json(name = "id")
    val id: Long,
    @Json(name = "user_id")
    val userId: Long,
    @Json(name = "first_name")
    val firstName: String,
    @Json(name = "last_name")
    val lastName: String,
    @Json(name = "patronymic")
    val patronymic: String?,
    @Json(name = "birthdate")
    val birthDate: String?,
    @Json(name = "is_child")
    val isChild: Boolean?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "sex")
    val sex: Int,
    @Json(name = "user_phone")
    val userPhone: String,
    @Json(name = "melbevex")
    val melbevex: MelbevexResp?,
    @Json(name = "wards")
    val wards: List<PatientResp>,
    @Json(name = "contract_is_signed")
    val contractIsSigned: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(userId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(patronymic)
        parcel.writeString(birthDate)
        // Example: isChild = false writes 1 then 0, while isChild = null writes a single 0; the
        // reader checks the flag first and reads the value only when the flag is nonzero.
        if (isChild != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isChild) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeInt(sex)
        parcel.writeString(userPhone)
        // melbevex uses the same presence flag. After a 0, no nested data follows.
        if (melbevex != null) {
            parcel.writeInt(1)
            melbevex.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // The count lets createFromParcel rebuild the list with repeat; an empty list writes just
        // 0 and no items follow.
        parcel.writeInt(wards.size)
        wards.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (contractIsSigned) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AccountResp> = Creator()
    }

    class Creator : Parcelable.Creator<AccountResp> {
        /**
         * Reads values in exactly the order writeToParcel wrote them; the required strings use !!,
         * so a null read at one of those positions throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): AccountResp = AccountResp(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else MelbevexResp.CREATOR.createFromParcel(parcel),
            mutableListOf<PatientResp>().apply {
                repeat(parcel.readInt()) { add(PatientResp.CREATOR.createFromParcel(parcel)) }
            },
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<AccountResp?> = arrayOfNulls(size)
    }

}
