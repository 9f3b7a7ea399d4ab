/*
 * Creates a new ChatAppointmentRequestMapper on every call and takes no dependencies from the DI
 * context.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.ChatAppointmentRequestMapper

/**
 * Being a function object lets it serve as a binding body.
 */
internal object ChatAppointmentRequestMapperProvider : (NoArgBindingDI<*>) -> ChatAppointmentRequestMapper {
    override fun invoke(provider: NoArgBindingDI<*>): ChatAppointmentRequestMapper {
        return ChatAppointmentRequestMapper()
    }
}
