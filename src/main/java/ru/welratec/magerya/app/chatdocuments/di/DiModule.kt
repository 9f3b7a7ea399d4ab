/*
 * Builds a Kodein module for the chat documents screen that keeps the given coordinator router and
 * screen parameter in its closure. Other dependencies are resolved from the enclosing container by
 * type.
 */
package ru.welratec.magerya.app.chatdocuments.di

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
import ru.welratec.magerya.app.chatdocuments.ChatDocumentsFeature
import ru.welratec.magerya.app.chatdocuments.ChatDocumentsView
import ru.welratec.magerya.app.chatdocuments.mvi.Bindings

fun chatDocumentsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ChatDocumentsView.Param,
) = DI.Module(name = "app:chatDocumentsDiModule") {
    bind<ChatDocumentsFeature> {
        // Fragment lookups within the same CustomFragmentScope get one shared feature instance.
        scoped<Fragment>(CustomFragmentScope).singleton {
            ChatDocumentsFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                appointmentsInteractor = instance(),
            )
        }
    }
    // Each call with a Lifecycle builds a new Bindings; its other two arguments come from the
    // container.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner -> Bindings(lifecycleOwner, instance(), instance()) }
}
