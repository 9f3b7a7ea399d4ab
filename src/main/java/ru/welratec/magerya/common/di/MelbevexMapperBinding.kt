package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.MelbevexMapper

/**
 * Resolves nothing, so MelbevexMapper needs no other binding registered first.
 */
internal val MelbevexMapperBinding: NoArgBindingDI<Any>.() -> MelbevexMapper = { MelbevexMapper() }
