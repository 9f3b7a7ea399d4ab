/*
 * Empty model pushed to the settings view on each state.
 */
package ru.welratec.magerya.app.settings.mvi

class ViewModel
