/*
 * The set of user actions the doctors screen can send.
 */
package ru.welratec.magerya.app.home.common.doctors.mvi

sealed class UiEvent
