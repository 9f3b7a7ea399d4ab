/*
 * Builds an ActualAnalysisMapper by resolving an IBranchMapper and an IDoctorMapper from the
 * binding context's direct DI. Each lookup type comes from a TypeReference subclass: its superType
 * becomes a JVM type token, which is paired with the raw interface class. The null tag means only
 * untagged bindings match, and the token class does not affect which binding is chosen.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import ru.welratec.magerya.common.data.mappers.ActualAnalysisMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper

internal object ActualAnalysisMapperProvider : (NoArgBindingDI<*>) -> ActualAnalysisMapper {
    /**
     * typeToken returns an untyped token, so the cast to the interface token type is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(provider: NoArgBindingDI<*>): ActualAnalysisMapper {
        // Arguments follow constructor order, branch mapper then doctor mapper, and a missing
        // binding fails the lookup.
        return ActualAnalysisMapper(
            provider.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(ActualAnalysisBranchMapperTypeToken().superType) as JVMTypeToken<IBranchMapper>,
                    IBranchMapper::class.java
                ),
                null
            ),
            provider.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(ActualAnalysisDoctorMapperTypeToken().superType) as JVMTypeToken<IDoctorMapper>,
                    IDoctorMapper::class.java
                ),
                null
            )
        )
    }
}
