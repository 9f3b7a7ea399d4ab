/*
 * Builds a NewsDetailMapper from one untagged INewsImageMapper binding resolved through the
 * binding context's direct DI. The lookup type is the TypeReference superType turned into a JVM
 * token and paired with the raw interface class.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import ru.welratec.magerya.common.data.mappers.NewsDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsImageMapper

internal object NewsDetailMapperProvider : (NoArgBindingDI<*>) -> NewsDetailMapper {
    /**
     * typeToken returns an untyped token, so this cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(provider: NoArgBindingDI<*>): NewsDetailMapper {
        // A missing untagged binding makes this lookup fail.
        return NewsDetailMapper(
            provider.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(NewsDetailImageMapperTypeToken().superType) as JVMTypeToken<INewsImageMapper>,
                    INewsImageMapper::class.java
                ),
                null
            )
        )
    }
}
