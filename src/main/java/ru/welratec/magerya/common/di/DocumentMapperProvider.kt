/*
 * Creates a new DocumentMapper on every call and takes nothing from the DI context.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.DocumentMapper

/**
 * Being a function object lets it serve as a binding body.
 */
internal object DocumentMapperProvider : (NoArgBindingDI<*>) -> DocumentMapper {
    override fun invoke(provider: NoArgBindingDI<*>): DocumentMapper {
        return DocumentMapper()
    }
}
