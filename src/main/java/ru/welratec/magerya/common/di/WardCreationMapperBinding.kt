/*
 * Kodein binding lambda that constructs WardCreationMapper directly, so it resolves no other
 * dependencies.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.WardCreationMapper

internal val WardCreationMapperBinding: NoArgBindingDI<Any>.() -> WardCreationMapper = { WardCreationMapper() }
