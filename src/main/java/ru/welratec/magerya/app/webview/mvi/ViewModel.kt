package ru.welratec.magerya.app.webview.mvi

/**
 * Empty view model that the web view bindings build from any state.
 */
class ViewModel
