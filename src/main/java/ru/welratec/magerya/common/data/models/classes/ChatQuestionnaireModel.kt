/*
 * Pairs an id with a questionnaire status and makes the pair Parcelable. The id is written as a
 * long and the status as its enum name. The Parcel constructor reads them back in that order
 * through valueOf.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes

data class ChatQuestionnaireModel(
    val id: Long,
    val status: QuestionnaireTypes
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        QuestionnaireTypes.valueOf(parcel.readString()!!)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // Storing the name rather than the ordinal means reordering the enum constants does not
        // change which status is read back.
        parcel.writeString(status.name)
    }

    companion object CREATOR : Parcelable.Creator<ChatQuestionnaireModel> {
        override fun createFromParcel(parcel: Parcel): ChatQuestionnaireModel {
            return ChatQuestionnaireModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatQuestionnaireModel?> {
            return arrayOfNulls(size)
        }
    }
}
