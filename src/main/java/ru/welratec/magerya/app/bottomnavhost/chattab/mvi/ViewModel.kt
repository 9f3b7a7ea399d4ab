/*
 * Holds what the chat tab view renders; Bindings sets stub to true.
 */
package ru.welratec.magerya.app.bottomnavhost.chattab.mvi

data class ViewModel(val stub:Boolean)
