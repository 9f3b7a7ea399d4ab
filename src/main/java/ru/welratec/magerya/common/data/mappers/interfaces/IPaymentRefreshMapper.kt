/*
 * A payment refresh response becomes its model through this one abstract conversion, which a
 * subclass provides.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.PaymentRefreshModel
import ru.welratec.magerya.common.server.response.PaymentRefreshResp

/**
 * The base PaymentRefreshMapper extends: turns a PaymentRefreshResp from the server
 * into a PaymentRefreshModel.
 */
abstract class IPaymentRefreshMapper {

    /**
     * Non-null argument and result.
     */
    abstract fun mapFrom(type: PaymentRefreshResp): PaymentRefreshModel
}
