/*
 * Builds an AppointmentManipulationMapper for a Kodein no-argument binding. Its
 * IManipulationInfoMapper comes from the same container, so that interface must be bound there
 * before this provider is invoked.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

import ru.welratec.magerya.common.data.mappers.AppointmentManipulationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IManipulationInfoMapper

internal object AppointmentManipulationMapperProvider : (NoArgBindingDI<*>) -> AppointmentManipulationMapper {
    override fun invoke(provider: NoArgBindingDI<*>) = AppointmentManipulationMapper(
        provider.instance<IManipulationInfoMapper>()
    )
}
