/*
 * Returns UiEvent.Save on every call, acting as a () -> UiEvent supplier.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal object SaveEventSupplier : () -> UiEvent {
    override fun invoke(): UiEvent = UiEvent.Save
}
