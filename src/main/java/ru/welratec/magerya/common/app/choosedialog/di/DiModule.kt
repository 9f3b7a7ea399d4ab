/*
 * Gives the choose dialog its Kodein bindings: one ChooseDialogFeature per fragment in
 * CustomFragmentScope, and a factory that turns a Lifecycle into Bindings. The feature gets the
 * caller's router and param plus a context from the container. The Bindings get the scoped feature
 * and a context.
 */
package ru.welratec.magerya.common.app.choosedialog.di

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
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogFeature
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.app.choosedialog.mvi.Bindings

fun chooseDialogDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ChooseDialogView.Param,
) = DI.Module(name = "common:chooseDialogDiModule") {
    bind {
        // One ChooseDialogFeature per fragment in CustomFragmentScope, so all Bindings resolved in
        // that fragment share it; router and param are fixed when the module is built.
        scoped<Fragment>(CustomFragmentScope).singleton {
            // The context lookup runs when the feature is first built in a fragment scope, not
            // when the module is created.
            ChooseDialogFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
            )
        }
    }

    // Each call makes new Bindings tied to the given Lifecycle, reusing the scoped feature.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
