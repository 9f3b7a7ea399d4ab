/*
 * Builds a DocumentFullMapper by resolving an IDoctorMapper and an IPatientMapper from the binding
 * context's direct DI. Each lookup type comes from a TypeReference subclass: its superType becomes
 * a JVM type token, which is paired with the raw interface class. The null tag means only untagged
 * bindings match, and the token class does not affect which binding is chosen.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import ru.welratec.magerya.common.data.mappers.DocumentFullMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper

internal object DocumentFullMapperProvider : (NoArgBindingDI<*>) -> DocumentFullMapper {
    /**
     * typeToken returns an untyped token, so the cast to the interface token type is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(provider: NoArgBindingDI<*>): DocumentFullMapper {
        // Arguments follow constructor order, doctor mapper then patient mapper, and a missing
        // binding fails the lookup.
        return DocumentFullMapper(
            provider.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(DocumentFullDoctorMapperTypeToken().superType) as JVMTypeToken<IDoctorMapper>,
                    IDoctorMapper::class.java
                ),
                null
            ),
            provider.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(DocumentFullPatientMapperTypeToken().superType) as JVMTypeToken<IPatientMapper>,
                    IPatientMapper::class.java
                ),
                null
            )
        )
    }
}
