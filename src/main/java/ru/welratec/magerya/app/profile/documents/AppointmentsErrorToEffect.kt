/*
 * Maps any failed request result to the one appointments-failure effect, ignoring the error's
 * details.
 */
package ru.welratec.magerya.app.profile.documents

import ru.mellevia.core.server.base.RequestResult

object AppointmentsErrorToEffect : (RequestResult.Error) -> MyDocumentsFeature.Effect {
    override fun invoke(error: RequestResult.Error): MyDocumentsFeature.Effect {
        return MyDocumentsFeature.Effect.AppointmentsFailed
    }
}
