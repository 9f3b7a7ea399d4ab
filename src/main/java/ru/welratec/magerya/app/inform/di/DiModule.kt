/*
 * Builds the per-screen DI module. It holds a single InformFeature scoped to the fragment, built
 * from the Param and the parent router. It also holds a factory that wraps that shared feature in
 * a new Bindings object for each Lifecycle it is given.
 */
package ru.welratec.magerya.app.inform.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.inform.InformFeature
import ru.welratec.magerya.app.inform.InformView
import ru.welratec.magerya.app.inform.mvi.Bindings

fun informDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: InformView.Param,
): DI.Module = DI.Module("informDiModule") {
    bind {
        // Scoped to CustomFragmentScope, so repeated lookups within one fragment scope get the
        // same feature instance.
        scoped(CustomFragmentScope).singleton {
            InformFeature(param, parentCoordinatorEvent)
        }
    }
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance<InformFeature>())
    }
}
