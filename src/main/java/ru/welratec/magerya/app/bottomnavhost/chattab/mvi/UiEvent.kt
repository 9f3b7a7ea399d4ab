/*
 * Sealed root of the events the chat tab view sends to its bindings.
 */
package ru.welratec.magerya.app.bottomnavhost.chattab.mvi

sealed class UiEvent
