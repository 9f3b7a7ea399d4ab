/*
 * Creates a new PaymentRefreshMapper on every call and takes nothing from the DI context.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.PaymentRefreshMapper

/**
 * Being a function object lets it serve as a binding body.
 */
internal object PaymentRefreshMapperProvider : (NoArgBindingDI<*>) -> PaymentRefreshMapper {
    override fun invoke(provider: NoArgBindingDI<*>): PaymentRefreshMapper {
        return PaymentRefreshMapper()
    }
}
