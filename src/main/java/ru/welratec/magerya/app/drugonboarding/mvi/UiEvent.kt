/*
 * Sealed root type for UI events the onboarding screen sends into the bindings.
 */
package ru.welratec.magerya.app.drugonboarding.mvi

sealed class UiEvent
