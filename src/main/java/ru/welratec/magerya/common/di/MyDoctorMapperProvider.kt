/*
 * Builds a MyDoctorMapper for a Kodein no-argument binding. Its branch, doctor and patient mappers
 * are all resolved from the same container on each invoke.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

import ru.welratec.magerya.common.data.mappers.MyDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper

internal object MyDoctorMapperProvider : (NoArgBindingDI<*>) -> MyDoctorMapper {
    /**
     * The instances are passed positionally in constructor order. A missing binding for any of the
     * three interfaces stops construction here.
     */
    override fun invoke(provider: NoArgBindingDI<*>) = MyDoctorMapper(
        provider.instance<IBranchMapper>(),
        provider.instance<IDoctorMapper>(),
        provider.instance<IPatientMapper>()
    )
}
