/*
 * Builds a ManipulationInfoMapper for a Kodein no-argument binding. It hands the mapper the
 * container's IDoctorMapper, so a doctor mapper binding must exist when this runs.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

import ru.welratec.magerya.common.data.mappers.ManipulationInfoMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper

internal object ManipulationInfoMapperProvider : (NoArgBindingDI<*>) -> ManipulationInfoMapper {
    override fun invoke(provider: NoArgBindingDI<*>) = ManipulationInfoMapper(
        provider.instance<IDoctorMapper>()
    )
}
