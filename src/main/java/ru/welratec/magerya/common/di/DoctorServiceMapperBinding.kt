package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import ru.welratec.magerya.common.data.mappers.DoctorServiceMapper

// Resolves IServiceMapper and IDoctorMapper, in that order
internal val DoctorServiceMapperBinding: NoArgBindingDI<Any>.() -> DoctorServiceMapper = {
    DoctorServiceMapper(
        instance(),
        instance(),
    )
}
