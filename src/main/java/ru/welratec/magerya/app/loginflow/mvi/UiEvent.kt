/*
 * Sealed root type for events from the login flow screen, carrying no data.
 */
package ru.welratec.magerya.app.loginflow.mvi

sealed class UiEvent
