/*
 * Builds the Kodein module for the account settings screen. It registers one AccountFeature per
 * CustomFragmentScope, which receives the caller's router, and a factory that builds Bindings for
 * a given Lifecycle.
 */
package ru.welratec.magerya.app.settings.common.account.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.settings.common.account.AccountFeature
import ru.welratec.magerya.app.settings.common.account.mvi.Bindings

fun accountDiModule(
  parentCoordinatorEvent: CoordinatorRouter
) = DI.Module("accountDiModule") {

  bind {
    // The feature is a singleton within each scope, so every Bindings made by the factory below in
    // that scope shares the same feature.
    scoped(CustomFragmentScope).singleton {
      AccountFeature(
        coordinatorRouter = parentCoordinatorEvent,
        context = instance(),
        authInteractor = instance(),
        prefsManager = instance(),
        userManager = instance()
      )
    }
  }

  // bindings
  bindFactory { lifecycleOwner: Lifecycle ->
    Bindings(
      lifecycleOwner = lifecycleOwner,
      feature = instance(),
      userManager = instance()
    )
  }
}
