/*
 * Sealed base type for UI events the web view bindings consume.
 */
package ru.welratec.magerya.app.webview.mvi

sealed class UiEvent
