/*
 * Captures AuthInteractor as a generic type token by subclassing TypeReference for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.interactors.AuthInteractor

class AuthInteractorTypeReference : TypeReference<AuthInteractor>()
