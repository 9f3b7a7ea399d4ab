/*
 * Creates a new NewsMapper on every call and takes nothing from the DI context.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.NewsMapper

/**
 * Being a function object lets it serve as a binding body.
 */
internal object NewsMapperProvider : (NoArgBindingDI<*>) -> NewsMapper {
    override fun invoke(provider: NoArgBindingDI<*>): NewsMapper {
        return NewsMapper()
    }
}
