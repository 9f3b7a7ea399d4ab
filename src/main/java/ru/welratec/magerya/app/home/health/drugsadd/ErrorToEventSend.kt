/*
 * Maps any request error to the EventSend effect, ignoring what the error contains.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.mellevia.core.server.base.RequestResult

internal object ErrorToEventSend : (RequestResult.Error) -> DrugsAddFeature.Effect {
    override fun invoke(error: RequestResult.Error) = DrugsAddFeature.Effect.EventSend
}
