/*
 * Assembles a chat model from a chat response. The doctor, patient and appointment request are
 * delegated to the injected mappers, and the end, request and last-message times are parsed only
 * when present. The questionnaire state is taken from the last message alone. The request mapper
 * accepts null and returns null, so a chat without a request gets a null request model rather than
 * an error.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IChatAppointmentRequestMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorChatRoomMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.models.classes.ChatAppointmentRequestModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.data.models.classes.DoctorChatRoomModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes
import ru.welratec.magerya.common.server.response.ChatResp
import ru.welratec.magerya.common.util.DateUtils

class ChatMapper(
        private val doctorMapper: IDoctorChatRoomMapper,
        private val patientMapper: IPatientMapper,
        private val appointmentRequestMapper: IChatAppointmentRequestMapper
): IChatMapper(){

    /**
     * The doctor and patient results are cast to concrete non-null models, and either cast throws
     * if another type comes back. The request result is cast to a nullable type so that a missing
     * request passes through.
     */
    override fun mapFrom(type: ChatResp): ChatModel {
        // The last-message time is that message's sending time. It is null when the chat has no
        // last message.
        return ChatModel(
                type.id,
                type.counter,
                doctorMapper.mapFrom(type.doctor) as DoctorChatRoomModel,
                patientMapper.mapFrom(type.patient) as PatientModel,
                type.isActive,
                type.isWritable,
                type.lastMsg?.sendingTime?.let { DateUtils.parseDateTimeISO(it) },
                type.endTime?.let { DateUtils.parseDateTimeISO(it) },
                type.requestTime?.let { DateUtils.parseDateTimeISO(it) },
                type.doctorAnalysisExist,
                appointmentRequestMapper.mapFrom(type.appointmentRequestInfo) as ChatAppointmentRequestModel?,
                when (type.lastMsg?.questionnaire?.status) {
                    // The state is null when the last message or its questionnaire is missing, or
                    // when the status matches none of the three values. ChatMsgMapper instead
                    // treats unknown statuses as DRAFT.
                    QuestionnaireTypes.COMPLETED.value -> QuestionnaireTypes.COMPLETED
                    QuestionnaireTypes.DECLINED.value -> QuestionnaireTypes.DECLINED
                    QuestionnaireTypes.DRAFT.value -> QuestionnaireTypes.DRAFT
                    else -> null
                }
        )
    }
}
