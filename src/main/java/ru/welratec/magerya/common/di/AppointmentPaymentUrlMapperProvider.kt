/*
 * Creates a new AppointmentPaymentUrlMapper on every call and takes no dependencies from the DI
 * context.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.AppointmentPaymentUrlMapper

/**
 * Being a function object lets it serve as a binding body.
 */
internal object AppointmentPaymentUrlMapperProvider : (NoArgBindingDI<*>) -> AppointmentPaymentUrlMapper {
    override fun invoke(provider: NoArgBindingDI<*>): AppointmentPaymentUrlMapper {
        return AppointmentPaymentUrlMapper()
    }
}
