/*
 * Connects the account settings screen to AccountFeature. UI events are turned into wishes, each
 * feature state is turned into a ViewModel, and news goes unchanged to the news consumer. One
 * binder holds all three connections and follows the start and stop events of the given lifecycle.
 */
package ru.welratec.magerya.app.settings.common.account.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.settings.common.account.AccountFeature
import ru.welratec.magerya.app.settings.common.account.AccountFeature.News
import ru.welratec.magerya.app.settings.common.account.AccountFeature.Wish
import ru.welratec.magerya.common.data.managers.UserManager

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: AccountFeature,
    private val userManager: UserManager
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Bindings connect on onStart and disconnect on onStop, so no events or states flow while the
     * screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        // Each UI event becomes exactly one wish, which the feature consumes.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // Each state the feature emits yields a new ViewModel.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(userManager))
        // There is no transformer, so the consumer gets the feature's News values as they are.
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The save button follows form validity, and progress shows while the email update operation
     * is in progress.
     */
    private class ViewModelTransformer(private val userManager: UserManager) :
        (AccountFeature.State) -> ViewModel {
        override fun invoke(
            state: AccountFeature.State
        ) = ViewModel(
            profile = state.profile,
            email = state.email,
            isBtnSaveEnabled = state.isFormValid,
            emailFieldError = state.emailError,
            isProgressVisible = state.emailUpdatingOp.inProgress
        )
    }

    /**
     * The when is exhaustive over the sealed UiEvent, so a new event subclass will not compile
     * until it is mapped here.
     */
    private class UiEventTransformer : (UiEvent) -> Wish {
        override fun invoke(
            event: UiEvent
        ) = when (event) {
            UiEvent.SaveClicked -> Wish.Save
            UiEvent.DeleteAccountClicked -> Wish.DeleteAccount
            is UiEvent.EmailFieldChanging -> Wish.EmailChanging(event.text)
        }
    }

}
