/*
 * Empty view model that Bindings builds from each feature state for the view.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.mvi

class ViewModel
