/*
 * Subclassing TypeReference keeps ISmsCodeMapper in the generic superclass, so Kodein can read it
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.mappers.interfaces.ISmsCodeMapper

class SmsCodeMapperTypeReference : TypeReference<ISmsCodeMapper>()
