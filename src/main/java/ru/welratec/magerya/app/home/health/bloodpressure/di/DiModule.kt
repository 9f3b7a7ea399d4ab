/*
 * Builds a Kodein module for the blood pressure screen that captures the parent router and screen
 * param from the function arguments. One feature object is kept per fragment in the custom
 * fragment scope, and each Bindings built from the factory wires a lifecycle to that same feature.
 */
package ru.welratec.magerya.app.home.health.bloodpressure.di

import android.content.Context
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
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureFeature
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureView
import ru.welratec.magerya.app.home.health.bloodpressure.mvi.Bindings
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager

fun bloodPressureDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: BloodPressureView.Param
): DI.Module = DI.Module(name = "bloodPressureDiModule") {

    bind {
        // Scoped singleton: each Fragment in CustomFragmentScope gets one shared feature, so
        // retrieval needs a Fragment context.
        scoped<Fragment>(scope = CustomFragmentScope).singleton {
            BloodPressureFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance<Context>(),
                param = param,
                healthInteractor = instance<HealthInteractor>(),
                commonResultManager = instance<CommonResultManager>()
            )
        }
    }
    // Factory: every call with a Lifecycle creates new Bindings, while the feature it gets is the
    // fragment's existing scoped instance.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance<BloodPressureFeature>(),
            context = instance<Context>()
        )
    }

}
