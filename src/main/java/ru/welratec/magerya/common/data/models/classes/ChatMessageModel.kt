/*
 * Parcels a chat message: three ids, a counted list of documents, the sending time as both a
 * serialized DateTime and its raw string, the text, and an optional questionnaire guarded by a
 * presence flag. writeToParcel and the private constructor walk these fields in the same order,
 * and the document items use DocumentModel's own parcel format.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import org.joda.time.DateTime

data class ChatMessageModel(
    val id: Long,
    val authorId: Long,
    val chatId: Long,
    val documents: List<DocumentModel>,
    val sendingTime: DateTime,
    val sendingTimeRaw: String,
    val text: String,
    val questionnaire: ChatQuestionnaireModel? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        mutableListOf<DocumentModel>().apply {
            // Reads the count written before the items, then builds that many documents. A count
            // of 3 calls createFromParcel three times, and 0 gives an empty list.
            parcel.readInt().also { size ->
                val l = List<DocumentModel>(size) {
                    parcelableCreator<DocumentModel>().createFromParcel(parcel)
                }
                this.addAll(l)
            }
        },
        parcel.readSerializable() as DateTime,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) ChatQuestionnaireModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeLong(id)
        writeLong(authorId)
        writeLong(chatId)
        // The size must come before the items, since the reader uses it to know how many documents
        // to read.
        writeInt(documents.size)
        documents.forEach { doc ->
            doc.writeToParcel(parcel, flags)
        }

        // The DateTime and its raw string are stored separately, so sendingTimeRaw does not depend
        // on reformatting the parsed time.
        writeSerializable(sendingTime)
        writeString(sendingTimeRaw)
        writeString(text)
        if (questionnaire != null) {
            writeInt(1)
            questionnaire.writeToParcel(this, flags)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChatMessageModel> {
        override fun createFromParcel(parcel: Parcel): ChatMessageModel = ChatMessageModel(parcel)
        override fun newArray(size: Int): Array<ChatMessageModel?> = arrayOfNulls(size)
    }
}
