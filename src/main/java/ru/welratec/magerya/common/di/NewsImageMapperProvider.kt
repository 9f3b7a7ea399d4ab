package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI

import ru.welratec.magerya.common.data.mappers.NewsImageMapper

/**
 * Builds a new NewsImageMapper with no dependencies, in the function shape Kodein accepts for a
 * no-argument binding.
 */
internal object NewsImageMapperProvider : (NoArgBindingDI<*>) -> NewsImageMapper {
    override fun invoke(provider: NoArgBindingDI<*>) = NewsImageMapper()
}
