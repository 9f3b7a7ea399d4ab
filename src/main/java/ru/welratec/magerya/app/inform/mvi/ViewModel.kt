/*
 * Empty view model produced for every inform screen state.
 */
package ru.welratec.magerya.app.inform.mvi

class ViewModel
