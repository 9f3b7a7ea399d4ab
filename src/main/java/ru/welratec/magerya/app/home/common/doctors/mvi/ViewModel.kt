/*
 * The state the doctors screen renders: loader visibility and count.
 */
package ru.welratec.magerya.app.home.common.doctors.mvi

data class ViewModel (
    val isMainLoaderVisible: Boolean,
    val count: Int
)
