/*
 * Creates a new AppointmentServiceMapper on every call and takes no dependencies from the DI
 * context.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.AppointmentServiceMapper

/**
 * Being a function object lets it serve as a binding body.
 */
internal object AppointmentServiceMapperProvider : (NoArgBindingDI<*>) -> AppointmentServiceMapper {
    override fun invoke(provider: NoArgBindingDI<*>): AppointmentServiceMapper {
        return AppointmentServiceMapper()
    }
}
