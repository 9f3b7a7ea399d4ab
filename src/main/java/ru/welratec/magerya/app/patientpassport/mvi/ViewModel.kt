/*
 * Empty view model that carries no data to the view.
 */
package ru.welratec.magerya.app.patientpassport.mvi

class ViewModel {}
