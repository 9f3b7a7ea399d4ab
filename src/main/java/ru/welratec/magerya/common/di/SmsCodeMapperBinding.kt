/*
 * Kodein binding lambda that calls SmsCodeMapper's no-argument constructor and resolves no
 * dependencies.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import ru.welratec.magerya.common.data.mappers.SmsCodeMapper

internal val SmsCodeMapperBinding: NoArgBindingDI<Any>.() -> SmsCodeMapper = {
    SmsCodeMapper()
}
