package ru.welratec.magerya.app.root.mvi

/**
 * Base view model class of Root
 */
data class ViewModel(
    val stubParam: Boolean
)
