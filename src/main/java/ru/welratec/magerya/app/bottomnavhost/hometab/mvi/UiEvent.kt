/*
 * Sealed root type for home-tab UI events that Bindings feeds to the feature.
 */
package ru.welratec.magerya.app.bottomnavhost.hometab.mvi

sealed class UiEvent
