/*
 * Subclassing TypeReference keeps AppointmentsInteractor as a runtime type token for Kodein
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor

class AppointmentsInteractorTypeReference : TypeReference<AppointmentsInteractor>()
