/*
 * Registers the document screen's Kodein bindings: DocumentFeature scoped to CustomFragmentScope,
 * and a factory that builds Bindings from a Lifecycle. The feature's context, file managers and
 * result manager come from the container. Its router and param come from this function's
 * arguments.
 */
package ru.welratec.magerya.app.profile.documents.document.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.profile.documents.document.DocumentFeature
import ru.welratec.magerya.app.profile.documents.document.DocumentView
import ru.welratec.magerya.app.profile.documents.document.mvi.Bindings

/**
 * Router and param are captured once when the module is built.
 */
fun documentDiModule(
        parentCoordinatorEvent: CoordinatorRouter,
        param: DocumentView.Param
) = DI.Module("documentDiModule") {
    bind {
        // Scoped singleton, so there is one DocumentFeature per CustomFragmentScope context,
        // shared by every Bindings built in it.
        scoped(
                scope = CustomFragmentScope
        ).singleton {
            // fileManager and appFileManager are two separate container lookups, each typed by its
            // parameter. They run when the scoped singleton is first created.
            DocumentFeature(
                    coordinatorRouter = parentCoordinatorEvent,
                    context = instance(),
                    param = param,
                    fileManager = instance(),
                    commonResultManager = instance(),
                    appFileManager = instance()
            )
        }
    }

    // Each call makes a new Bindings for the given Lifecycle, but instance() resolves the shared
    // scoped feature.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
                lifecycleOwner = lifecycleOwner,
                feature = instance()
        )
    }
}
