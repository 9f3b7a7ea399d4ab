package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import ru.welratec.magerya.common.data.mappers.AccountMapper

// Resolves IMelbevexMapper and IPatientMapper, in that order
internal val AccountMapperBinding: NoArgBindingDI<Any>.() -> AccountMapper = {
    AccountMapper(
        instance(),
        instance(),
    )
}
