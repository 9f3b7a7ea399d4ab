/*
 * Kodein binding lambda that constructs DoctorSlotMapper directly, so it resolves no other
 * dependencies.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.DoctorSlotMapper

internal val DoctorSlotMapperBinding: NoArgBindingDI<Any>.() -> DoctorSlotMapper = { DoctorSlotMapper() }
