/*
 * Declares the root type for online-tips screen events.
 */
package ru.welratec.magerya.app.home.common.onlinetips.mvi

sealed class UiEvent
