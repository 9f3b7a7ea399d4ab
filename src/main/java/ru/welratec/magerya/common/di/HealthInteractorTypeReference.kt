/*
 * Subclassing TypeReference keeps HealthInteractor readable at runtime as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.interactors.HealthInteractor

class HealthInteractorTypeReference : TypeReference<HealthInteractor>()
