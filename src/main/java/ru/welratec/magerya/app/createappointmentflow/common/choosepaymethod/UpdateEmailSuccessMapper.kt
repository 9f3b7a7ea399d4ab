/*
 * Maps an AccountModel to EventSend and ignores the account, so success and failure give the same
 * effect.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.welratec.magerya.common.data.models.classes.AccountModel

internal object UpdateEmailSuccessMapper : (AccountModel) -> ChoosePayMethodFeature.Effect by { ChoosePayMethodFeature.Effect.EventSend }
