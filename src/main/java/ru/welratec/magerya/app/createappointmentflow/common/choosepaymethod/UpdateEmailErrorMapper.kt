/*
 * Maps any RequestResult.Error to EventSend and discards the error, so no failure detail is passed
 * on.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.mellevia.core.server.base.RequestResult

internal object UpdateEmailErrorMapper : (RequestResult.Error) -> ChoosePayMethodFeature.Effect by { ChoosePayMethodFeature.Effect.EventSend }
