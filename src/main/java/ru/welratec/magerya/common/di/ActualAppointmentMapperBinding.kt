package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import ru.welratec.magerya.common.data.mappers.ActualAppointmentMapper

// Resolves IBranchMapper, IDoctorMapper and IPatientMapper, in that order
internal val ActualAppointmentMapperBinding: NoArgBindingDI<Any>.() -> ActualAppointmentMapper = {
    ActualAppointmentMapper(
        instance(),
        instance(),
        instance(),
    )
}
