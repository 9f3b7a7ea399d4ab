/*
 * Wires the login screen to LoginFeature through one lifecycle-bound binder. UI events are mapped
 * to feature wishes, each emitted State is reduced to a ViewModel for the view, and news is passed
 * unchanged to the news consumer. setup receives the view-side endpoints, and the three
 * connections it creates are active only while the lifecycle is started.
 */
package ru.welratec.magerya.app.loginflow.login.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.loginflow.login.LoginFeature
import ru.welratec.magerya.app.loginflow.login.LoginFeature.News
import ru.welratec.magerya.app.loginflow.login.LoginFeature.State

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: LoginFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on onStart and disconnects them on onStop, so
     * events and states flow only while the screen is started.
     */
    private val binder = Binder(lifecycle = StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        /*UiEvent -> Wish*/
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))

        /*State -> ViewModel for UI*/
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer()))

        /*News -> Side-effects*/
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, LoginFeature.Wish> {
        /**
         * The when is an exhaustive expression over the sealed UiEvent, so adding an event subtype
         * without a matching Wish fails to compile.
         */
        override fun invoke(event: UiEvent): LoginFeature.Wish = when (event) {
            is UiEvent.PhoneFieldChanging -> LoginFeature.Wish.ChangePhone(
                event.text,
                event.isValid
            )
            is UiEvent.UserAgreementChecked -> LoginFeature.Wish.UserAgreementChecked(event.isChecked)
            is UiEvent.UserOfferChecked -> LoginFeature.Wish.UserOfferChecked(event.isChecked)
            is UiEvent.CountryChanged -> LoginFeature.Wish.CountryChanged(event.countryCode)
            UiEvent.LoginClicked -> LoginFeature.Wish.OpenNext
            UiEvent.CountryPickClicked -> LoginFeature.Wish.OpenCountryPicker
            is UiEvent.OpenAgreementDocument -> LoginFeature.Wish.OpenAgreementDocument(event.document)
        }
    }

    private class ViewModelTransformer : Function1<State, ViewModel> {
        /**
         * The auth button is enabled only when the phone is valid and both checkboxes are set; for
         * example, a valid phone with the agreement checked but the offer unchecked gives false.
         */
        override fun invoke(state: State): ViewModel = ViewModel(
            agreementDocuments = state.agreementDocuments,
            offerAgreementDocument = state.offerAgreementDocument,
            country = state.country,
            isBtnAuthEnabled = state.isPhoneValid && state.isUserAgreementChecked && state.isUserOfferChecked
        )
    }
}
