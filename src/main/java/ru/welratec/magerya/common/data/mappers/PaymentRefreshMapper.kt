/*
 * Carries the order status returned by a payment refresh into a PaymentRefreshModel. Callers get
 * the raw status value plus its label, so any reading of what the status means happens outside
 * this mapper.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IPaymentRefreshMapper
import ru.welratec.magerya.common.data.models.classes.PaymentRefreshModel
import ru.welratec.magerya.common.server.response.PaymentRefreshResp

internal class PaymentRefreshMapper : IPaymentRefreshMapper() {

    /**
     * The response's orderStatus and its label are copied without
     * conversion.
     */
    override fun mapFrom(type: PaymentRefreshResp): PaymentRefreshModel =
        PaymentRefreshModel(
            orderStatus = type.orderStatus,
            orderStatusLabel = type.orderStatusLabel
        )

}
