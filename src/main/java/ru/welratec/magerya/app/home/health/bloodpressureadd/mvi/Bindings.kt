/*
 * Connects the feature to the view: UI events become feature wishes, each state becomes a
 * ViewModel, and news passes through unchanged. One lifecycle-bound binder holds all three
 * connections, so nothing flows until setup has run.
 */
package ru.welratec.magerya.app.home.health.bloodpressureadd.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddFeature
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddFeature.News
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddFeature.State
import ru.welratec.magerya.common.data.managers.UserManager

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: BloodPressureAddFeature,
    private val userManager: UserManager,
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle binds the connections on start and disposes them on stop,
     * re-binding on the next start.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>,
    ) {

        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))

        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(userManager)))
        binder.bind(feature.news to newsConsumer)

    }

    private class UiEventTransformer : (UiEvent) -> BloodPressureAddFeature.Wish {
        /**
         * The when is exhaustive over the sealed UiEvent, so a new event type will not compile
         * until it is mapped. For example, BloodPressureChanged(120, 80) becomes
         * ChangeBloodPressure(sys = 120, dia = 80).
         */
        override fun invoke(event: UiEvent) = when (event) {
            UiEvent.Save -> BloodPressureAddFeature.Wish.Save
            is UiEvent.BloodPressureChanged -> BloodPressureAddFeature.Wish.ChangeBloodPressure(
                sys = event.sys,
                dia = event.dia
            )

        }
    }

    private class ViewModelTransformer(private val userManager: UserManager) : (State) -> ViewModel {
        /**
         * The state and userManager are not read, so every state emission yields an equal
         * ViewModel(stub = true).
         */
        override fun invoke(state: State) = ViewModel(stub = true)
    }
}
