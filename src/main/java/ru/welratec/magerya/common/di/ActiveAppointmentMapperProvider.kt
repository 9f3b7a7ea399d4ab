/*
 * Builds a new ActiveAppointmentMapper with no dependencies, in the function shape Kodein accepts
 * for a no-argument binding.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI

import ru.welratec.magerya.common.data.mappers.ActiveAppointmentMapper

internal object ActiveAppointmentMapperProvider : (NoArgBindingDI<*>) -> ActiveAppointmentMapper {
    override fun invoke(provider: NoArgBindingDI<*>) = ActiveAppointmentMapper()
}
