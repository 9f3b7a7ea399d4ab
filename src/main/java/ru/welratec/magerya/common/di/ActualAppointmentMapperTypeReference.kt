/*
 * Subclassing TypeReference keeps IActualAppointmentMapper in the generic superclass, so Kodein
 * can read the full type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.mappers.interfaces.IActualAppointmentMapper

class ActualAppointmentMapperTypeReference :
    TypeReference<IActualAppointmentMapper>()
