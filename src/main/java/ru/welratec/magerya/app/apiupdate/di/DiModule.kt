/*
 * Builds a Kodein module with one feature instance per fragment scope and a Lifecycle-keyed
 * Bindings factory.
 */
package ru.welratec.magerya.app.apiupdate.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.welratec.magerya.app.apiupdate.ApiUpdateFeature
import ru.welratec.magerya.app.apiupdate.mvi.Bindings

fun apiUpdateDiModule() = DI.Module("apiUpdateDiModule") {
    // One instance is shared within each CustomFragmentScope context.
    bind { scoped(CustomFragmentScope).singleton { ApiUpdateFeature() } }

    bindFactory<Lifecycle, Bindings> {
        // Each call yields new Bindings, with two arguments resolved by type.
        Bindings(it, instance(), instance())
    }
}
