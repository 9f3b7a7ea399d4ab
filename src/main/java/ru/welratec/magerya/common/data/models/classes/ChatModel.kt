/*
 * Holds one chat's state (ids, counter, doctor and patient, flags, timestamps, an optional
 * appointment request and an optional questionnaire status) and converts it to and from an Android
 * Parcel. A Parcel stores no field names, so writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The platform rebuilds instances through CREATOR.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes

data class ChatModel(
    val id: Long = 0,
    val counter: Int = 0,
    val doctor: DoctorChatRoomModel = DoctorChatRoomModel(),
    val patient: PatientModel = PatientModel(),
    val isActive: Boolean = false,
    val isWritable: Boolean = false,
    val lastMsgDateTime: DateTime? = null,
    val endTime: DateTime? = null,
    val requestTime: DateTime? = null,
    val doctorAnalysisExist: Boolean = false,
    val appointmentRequestInfo: ChatAppointmentRequestModel? = null,
    val questionnaireStatus: QuestionnaireTypes? = null,
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. Booleans are rebuilt from ints, where
     * any non-zero value means true. Each optional object is preceded by a 0 or 1 flag that says
     * whether it follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readInt(), DoctorChatRoomModel.CREATOR.createFromParcel(parcel),
        PatientModel.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, parcel.readInt() != 0,
        parcel.readSerializable() as DateTime?, parcel.readSerializable() as DateTime?,
        parcel.readSerializable() as DateTime?, parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ChatAppointmentRequestModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else QuestionnaireTypes.valueOf(parcel.readString()!!)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(counter)
        doctor.writeToParcel(parcel, flags)
        patient.writeToParcel(parcel, flags)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(if (isWritable) 1 else 0)
        parcel.writeSerializable(lastMsgDateTime)
        parcel.writeSerializable(endTime)
        parcel.writeSerializable(requestTime)
        parcel.writeInt(if (doctorAnalysisExist) 1 else 0)
        // The 0/1 marker tells the reader whether to decode an appointment request at all. Without
        // it, a null would shift every later read.
        if (appointmentRequestInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appointmentRequestInfo.writeToParcel(parcel, flags)
        }
        if (questionnaireStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name, so the reader's valueOf throws if that name no longer
            // matches a QuestionnaireTypes constant.
            parcel.writeString(questionnaireStatus.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChatModel> {
        override fun createFromParcel(parcel: Parcel): ChatModel {
            return ChatModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatModel?> {
            return arrayOfNulls(size)
        }
    }
}
