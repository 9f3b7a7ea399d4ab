/*
 * Builds a Kodein module for the family screen: one FamilyFeature per fragment scope, built from
 * the given router plus a Context and AuthInteractor that the enclosing container must bind, and a
 * factory giving each Lifecycle its own Bindings tied to that feature.
 */
package ru.welratec.magerya.app.profile.family.di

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
import ru.welratec.magerya.app.profile.family.FamilyFeature
import ru.welratec.magerya.app.profile.family.FamilyView
import ru.welratec.magerya.app.profile.family.mvi.Bindings
import ru.welratec.magerya.common.data.interactors.AuthInteractor

fun familyDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: FamilyView.Param
): DI.Module = DI.Module("familyDiModule") {
    bind {
        // Singleton per Fragment in CustomFragmentScope, so resolving FamilyFeature needs a
        // Fragment scope context.
        scoped<Fragment>(CustomFragmentScope).singleton {
            FamilyFeature(parentCoordinatorEvent, instance<Context>(), instance<AuthInteractor>())
        }
    }
    // Each call builds a new Bindings, but they share the fragment's scoped FamilyFeature.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->

        Bindings(lifecycleOwner, instance<FamilyFeature>(), instance<Context>())
    }
}
