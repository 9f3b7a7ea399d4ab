package ru.welratec.magerya.app.analysistabs.mvi

/**
 * This has no subclasses: the view sends no events.
 */
sealed class UiEvent
