/*
 * Subclassing TypeReference keeps ServiceInteractor readable at runtime as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.interactors.ServiceInteractor

class ServiceInteractorTypeReference : TypeReference<ServiceInteractor>()
