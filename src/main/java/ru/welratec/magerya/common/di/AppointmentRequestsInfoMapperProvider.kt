/*
 * Builds an AppointmentRequestsInfoMapper for a Kodein no-argument binding. It wires in branch,
 * doctor, appointment-service and active-appointment mappers, each resolved from the same
 * container at the moment of the call.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

import ru.welratec.magerya.common.data.mappers.AppointmentRequestsInfoMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IActiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper

internal object AppointmentRequestsInfoMapperProvider : (NoArgBindingDI<*>) -> AppointmentRequestsInfoMapper {
    /**
     * The four instances are passed positionally in constructor order. If any of the four
     * interfaces has no binding, resolution fails and no mapper is built.
     */
    override fun invoke(provider: NoArgBindingDI<*>) = AppointmentRequestsInfoMapper(
        provider.instance<IBranchMapper>(),
        provider.instance<IDoctorMapper>(),
        provider.instance<IAppointmentServiceMapper>(),
        provider.instance<IActiveAppointmentMapper>()
    )
}
