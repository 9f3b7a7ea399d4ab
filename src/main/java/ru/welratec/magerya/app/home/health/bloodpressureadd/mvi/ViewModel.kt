package ru.welratec.magerya.app.home.health.bloodpressureadd.mvi

internal data class ViewModel(
    val stub: Boolean = true,
)
