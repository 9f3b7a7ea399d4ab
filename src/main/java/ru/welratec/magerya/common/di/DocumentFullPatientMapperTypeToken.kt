/*
 * Captures IPatientMapper as a runtime type, which DocumentFullMapperProvider reads back through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper

class DocumentFullPatientMapperTypeToken : TypeReference<IPatientMapper>()
