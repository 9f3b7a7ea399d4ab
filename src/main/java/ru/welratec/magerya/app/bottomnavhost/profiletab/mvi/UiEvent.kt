/*
 * Type of events the profile tab view emits toward ProfileTabFeature.
 */
package ru.welratec.magerya.app.bottomnavhost.profiletab.mvi

sealed class UiEvent
