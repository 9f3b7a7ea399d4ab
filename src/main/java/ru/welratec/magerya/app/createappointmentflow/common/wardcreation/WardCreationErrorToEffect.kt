/*
 * Turns a failed request result into the WardCreationFailed effect.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature.Effect

internal object WardCreationErrorToEffect : (RequestResult.Error) -> Effect {
    /**
     * The whole error object is kept inside the effect, not just a message.
     */
    override fun invoke(error: RequestResult.Error): Effect = Effect.WardCreationFailed(error)
}
