/*
 * Creates a new ArchiveAppointmentMapper on every call and takes no dependencies from the DI
 * context.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.ArchiveAppointmentMapper

/**
 * Being a function object lets it serve as a binding body.
 */
internal object ArchiveAppointmentMapperProvider : (NoArgBindingDI<*>) -> ArchiveAppointmentMapper {
    override fun invoke(provider: NoArgBindingDI<*>): ArchiveAppointmentMapper {
        return ArchiveAppointmentMapper()
    }
}
