/*
 * Declares a Kodein module for the legal info screen: one feature per fragment scope, and a
 * factory that joins it with a caller-given Lifecycle in a new Bindings.
 */
package ru.welratec.magerya.app.settings.common.legalinfo.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.settings.common.legalinfo.LegalInfoFeature
import ru.welratec.magerya.app.settings.common.legalinfo.LegalInfoView
import ru.welratec.magerya.app.settings.common.legalinfo.mvi.Bindings

internal fun legalInfoDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: LegalInfoView.Param
) = DI.Module("legalInfoDiModule") {
    bind {
        // Kept once per Fragment in CustomFragmentScope; the other two constructor arguments are
        // resolved by type from the enclosing container.
        scoped<Fragment>(CustomFragmentScope).singleton {
            LegalInfoFeature(parentCoordinatorEvent, instance(), instance())
        }
    }
    // Creates a new Bindings on every call; its feature comes from the scoped binding above, so
    // retrieval needs a Fragment scope context.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
