/*
 * Kodein binding lambda that constructs PatientMapper with no arguments, resolving no
 * dependencies.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.PatientMapper

internal val PatientMapperBinding: NoArgBindingDI<Any>.() -> PatientMapper = { PatientMapper() }
