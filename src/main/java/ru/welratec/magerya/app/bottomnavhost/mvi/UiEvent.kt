/*
 * Sealed root type for bottom-navigation host UI events, turned into Wishes by Bindings.
 */
package ru.welratec.magerya.app.bottomnavhost.mvi

sealed class UiEvent
