package ru.welratec.magerya.app.bottomnavhost.analysistab.mvi

/**
 * This has no subclasses: the view sends no events.
 */
sealed class UiEvent
