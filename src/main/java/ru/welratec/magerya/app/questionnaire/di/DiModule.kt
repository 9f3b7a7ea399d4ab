/*
 * Declares a Kodein module that wires the questionnaire feature from the caller's router and param
 * plus an injected result manager and interactor. Each Bindings is built on request for a given
 * Lifecycle and reuses the scoped feature.
 */
package ru.welratec.magerya.app.questionnaire.di

import android.content.Context
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.questionnaire.QuestionnaireFeature
import ru.welratec.magerya.app.questionnaire.QuestionnaireView
import ru.welratec.magerya.app.questionnaire.mvi.Bindings
import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager

fun questionnaireDiModule(parentCoordinatorEvent: CoordinatorRouter, param: QuestionnaireView.Param) = DI.Module(name = "questionnaireDiModule") {

    // One instance per CustomFragmentScope, so all Bindings made within that scope drive the same
    // feature state.
    bind<QuestionnaireFeature>() with scoped(CustomFragmentScope).singleton {

        QuestionnaireFeature(coordinatorRouter = parentCoordinatorEvent, commonResultManager = instance<CommonResultManager>(), interactor = instance<QuestionnaireInteractor>(), param = param)
    }

    // Retrieval must pass a Lifecycle argument, and each call creates a fresh Bindings.
    bind<Bindings>() with factory { lifecycleOwner: Lifecycle ->

        Bindings(lifecycleOwner = lifecycleOwner, instance<QuestionnaireFeature>(), instance<Context>())
    }
}
