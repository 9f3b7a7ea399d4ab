/*
 * Builds a Kodein module for the slot selection tabs screen, binding one feature per fragment
 * scope and a factory of Bindings per Lifecycle. The router and param passed to the function are
 * captured into the module, while other dependencies are resolved from the enclosing DI. Bindings
 * obtains its feature through the same container, so it depends on the scoped feature binding.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.di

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
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsView
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.mvi.Bindings

fun slotSelectionTabsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: SlotSelectionTabsView.Param,
) =
    DI.Module("app:slotSelectionTabsDiModule") {
        bind {
            // The singleton lives once per Fragment in CustomFragmentScope, so resolving it needs
            // a Fragment scope context.
            scoped<Fragment>(scope = CustomFragmentScope)
                .singleton {
                    // Router and param come from the function arguments rather than from DI.
                    SlotSelectionTabsFeature(
                        context = instance(),
                        coordinatorRouter = parentCoordinatorEvent,
                        param = param,
                        appointmentsInteractor = instance(),
                        userManager = instance(),
                        createReceptionManager = instance()
                    )
                }
        }

        // Every call with a Lifecycle builds new Bindings; its feature comes from the
        // fragment-scoped binding above.
        bindFactory<Lifecycle, Bindings>() {
            Bindings(
                lifecycleOwner = it,
                feature = instance(),
                context = instance(),
            )
        }
    }
