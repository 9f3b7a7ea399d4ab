/*
 * Captures INewsImageMapper as a runtime type, which NewsDetailMapperProvider reads back through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference
import ru.welratec.magerya.common.data.mappers.interfaces.INewsImageMapper

class NewsDetailImageMapperTypeToken : TypeReference<INewsImageMapper>()
