/*
 * Captures IDoctorMapper as a runtime type that can be read back through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper

class DoctorMapperTypeToken : TypeReference<IDoctorMapper>()
