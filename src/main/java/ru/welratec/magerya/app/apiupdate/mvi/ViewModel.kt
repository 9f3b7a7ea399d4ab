/*
 * Empty screen model that Bindings emits for each feature state.
 */
package ru.welratec.magerya.app.apiupdate.mvi

class ViewModel {
}
