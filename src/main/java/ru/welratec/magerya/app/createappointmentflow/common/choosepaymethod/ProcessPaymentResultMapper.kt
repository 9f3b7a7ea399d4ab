/*
 * Singleton function that forwards a ReturnResult<PaymentResult> unchanged through the
 * Action::ProcessPaymentResult reference to produce an action.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.welratec.magerya.common.data.models.classes.PaymentResult
import ru.welratec.magerya.common.data.models.classes.ReturnResult

internal object ProcessPaymentResultMapper : (ReturnResult<PaymentResult>) -> ChoosePayMethodFeature.Action by
    ChoosePayMethodFeature.Action::ProcessPaymentResult
