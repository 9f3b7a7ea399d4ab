/*
 * Builds a Kodein module for one phone-picker flow, closing over the given router and param so
 * every object it creates shares them. The feature is held per fragment scope, while Bindings are
 * made fresh per Lifecycle and get their other dependencies from the container.
 */
package ru.welratec.magerya.phonepicker.app.phonepickerflow.di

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
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerFeature
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerView
import ru.welratec.magerya.phonepicker.app.phonepickerflow.mvi.Bindings

fun phonePickerDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: CountryPickerView.Param,
) = DI.Module("common:phonePickerDiModule") {

    bind {
        // One feature per fragment in CustomFragmentScope; its two instance() arguments are
        // resolved from the container on first creation.
        scoped<Fragment>(CustomFragmentScope).singleton {
            CountryPickerFeature(
                parentCoordinatorEvent,
                instance(),
                instance(),
                param,
            )
        }
    }

    // A factory, not a singleton: each Lifecycle passed in yields a new Bindings.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance(),
        )
    }
}
