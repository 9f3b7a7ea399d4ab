package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import ru.welratec.magerya.common.data.mappers.ChatMapper

// Resolves IDoctorChatRoomMapper, IPatientMapper and IChatAppointmentRequestMapper, in that order
internal val ChatMapperBinding: NoArgBindingDI<Any>.() -> ChatMapper = {
    ChatMapper(
        instance(),
        instance(),
        instance(),
    )
}
