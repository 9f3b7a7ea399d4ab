/*
 * Connects the login-code screen to its feature while the lifecycle is between start and stop. UI
 * events become wishes for the feature, each feature state is reduced to a view model for the
 * view, and news passes straight through. The binder connects these streams on start and
 * disconnects them on stop.
 */
package ru.welratec.magerya.app.loginflow.logincode.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeFeature
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeFeature.News
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeFeature.State
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeFeature.Wish

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: LoginCodeFeature,
    private val context: Context,
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Binds on each start and unbinds on each stop of the given lifecycle, so events emitted while
     * stopped are not delivered to the feature.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>,
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        override fun invoke(event: UiEvent): Wish {
            // Exhaustive over the sealed event type, so adding an event subtype fails to compile
            // until it gets a branch here.
            return when (event) {
                is UiEvent.CodeFieldChanging -> Wish.CodeChanging(event.text)
                UiEvent.SendCodeAgain -> Wish.SendCodeAgain
                UiEvent.LoginClicked -> Wish.OpenNext
            }
        }
    }

    private class ViewModelTransformer : (State) -> ViewModel {
        override fun invoke(state: State) = ViewModel(
            codeFieldError = state.codeFieldError,
            code = state.code,
            timerValue = state.timerValue,
            isMainLoaderVisible = state.authOp.inProgress || state.sendCodeOp.inProgress
        )
    }
}
