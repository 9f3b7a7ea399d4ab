/*
 * Holds what the review screen renders: a single stub flag that defaults to true.
 */
package ru.welratec.magerya.app.review.mvi

data class ViewModel(val stub: Boolean = true)
