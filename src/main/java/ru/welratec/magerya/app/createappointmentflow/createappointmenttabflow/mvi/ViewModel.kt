/*
 * Stateless view model that Bindings builds anew for every feature state.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.mvi

class ViewModel
