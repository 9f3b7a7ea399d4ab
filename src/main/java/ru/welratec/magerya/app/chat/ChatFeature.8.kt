package ru.welratec.magerya.app.chat

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.SortedMap
import java.util.TreeMap
import org.joda.time.LocalDate
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ChatModel

class ChatFeature(
    storeFactory: StoreFactory,
    point: Point,
    state: State?,
    private val actor: ChatActor,
    private val processing: ChatProcessing,
    private val reducer: ChatReducer
) : BaseFeature<ChatFeature.Wish, ChatFeature.Action, ChatFeature.Effect, ChatFeature.State, ChatFeature.News>(
    point,
    storeFactory,
    state ?: State(requireNotNull(point.getExtra(Extras.USER_ID_EXTRAS_KEY)), chat = null)
) {
    data class State(
        val userId: Long,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val data: SortedMap<LocalDate, List<ChatMessageModel>>? = null,
        val files: List<Uri> = emptyList(),
        val recentMsgTime: String? = null,
        val oldMsgTime: String? = null,
        val isLoadingMessagesBeforeAvailable: Boolean = false,
        val isLoadingMessagesAfterAvailable: Boolean = false,
        val loadingMessagesBeforeOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val loadingMessagesAfterOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val message: String = "",
        val messageFieldError: String? = null,
        val filesFieldError: String? = null,
        val isFormValid: Boolean = false,
        val chat: ChatModel?,
        val isMessageInputVisible: Boolean = true,
        val isNeedToPickImages: Boolean = false
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here is the wire format. createFromParcel reads the same values in the same
         * sequence, so any field added, removed or reordered must change both methods together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // The inner receiver makes property names resolve to this State, while the write
                // calls still go to the parcel.
                with(
                    this@State) {
                    writeLong(userId)
                    writeParcelable(dataOp, flags)
                    // A 0/1 marker comes before the map, so null stays distinct from an empty map
                    // after the round trip. For example, two dates holding 3 and 1 messages write
                    // 1, 2, date, 3, three messages, date, 1, one message.
                    if (data == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        writeInt(data.size)
                        data.forEach { (key, value) ->
                            writeSerializable(key)
                            writeInt(value.size)
                            value.forEach {
                                writeParcelable(it, flags)
                            }
                        }
                    }
                    writeInt(files.size)
                    files.forEach {
                        writeParcelable(it, flags)
                    }
                    writeString(recentMsgTime)
                    writeString(oldMsgTime)
                    // Booleans are written as 1 or 0 and read back as "not 0".
                    writeInt(if (isLoadingMessagesBeforeAvailable) 1 else 0)
                    writeInt(if (isLoadingMessagesAfterAvailable) 1 else 0)
                    writeParcelable(loadingMessagesBeforeOp, flags)
                    writeParcelable(loadingMessagesAfterOp, flags)
                    // message is non-null, so the read side asserts it with !!. The same holds for
                    // dataOp and the two processing operations.
                    writeString(message)
                    writeString(messageFieldError)
                    writeString(filesFieldError)
                    writeInt(if (isFormValid) 1 else 0)
                    writeParcelable(chat, flags)
                    writeInt(if (isMessageInputVisible) 1 else 0)
                    writeInt(if (isNeedToPickImages) 1 else 0)
                }
            }
        }

        class Creator : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                return State(
                    userId = parcel.readLong(),
                    dataOp = parcel.readParcelable<DataLoadingOperation>(
                        State::class.java.classLoader,
                    )!!,
                    data = if (parcel.readInt() == 0) null else {
                        // A TreeMap gives back the by-date ordering that the SortedMap type
                        // promises.
                        TreeMap<LocalDate, List<ChatMessageModel>>().apply {
                            repeat(
                                parcel.readInt()
                            ) {
                                put(
                                    parcel.readSerializable() as LocalDate,
                                    List(
                                        parcel.readInt()
                                    ) {
                                        parcel.readParcelable(
                                            State::class.java.classLoader
                                        )
                                    }
                                )
                            }
                        }
                    },
                    files = List(parcel.readInt()) {
                        parcel.readParcelable(
                            State::class.java.classLoader
                        )
                    },
                    recentMsgTime = parcel.readString(),
                    oldMsgTime = parcel.readString(),
                    isLoadingMessagesBeforeAvailable = parcel.readInt() != 0,
                    isLoadingMessagesAfterAvailable = parcel.readInt() != 0,
                    loadingMessagesBeforeOp = parcel.readParcelable(
                        State::class.java.classLoader
                    )!!,
                    loadingMessagesAfterOp = parcel.readParcelable(
                        State::class.java.classLoader
                    )!!,
                    message = parcel.readString()!!,
                    messageFieldError = parcel.readString(),
                    filesFieldError = parcel.readString(),
                    isFormValid = parcel.readInt() != 0,
                    chat = parcel.readParcelable(State::class.java.classLoader),
                    isMessageInputVisible = parcel.readInt() != 0,
                    isNeedToPickImages = parcel.readInt() != 0
                )
            }

            /**
             * Entries start as null until Parcel fills the array.
             */
            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<State> = Creator()
        }
    }

}
