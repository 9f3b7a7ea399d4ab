/*
 * Builds a ServiceMapper from one untagged IBranchSiteMapper binding resolved through the binding
 * context's direct DI. The lookup type is the TypeReference superType turned into a JVM token and
 * paired with the raw interface class.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import ru.welratec.magerya.common.data.mappers.ServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchSiteMapper

internal object ServiceMapperProvider : (NoArgBindingDI<*>) -> ServiceMapper {
    /**
     * typeToken returns an untyped token, so this cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(provider: NoArgBindingDI<*>): ServiceMapper {
        // A missing untagged binding makes this lookup fail.
        return ServiceMapper(
            provider.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(ServiceBranchSiteMapperTypeToken().superType) as JVMTypeToken<IBranchSiteMapper>,
                    IBranchSiteMapper::class.java
                ),
                null
            )
        )
    }
}
