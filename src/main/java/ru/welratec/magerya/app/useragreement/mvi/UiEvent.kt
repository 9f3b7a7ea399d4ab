/*
 * Sealed root for the events that the screen sends to Bindings.
 */
package ru.welratec.magerya.app.useragreement.mvi

sealed class UiEvent
