/*
 * Connects the patient registration screen to PatientRegisterFeature. UI events are mapped to
 * wishes, feature states are mapped to view models, and news is forwarded unchanged. All three
 * connections are made in setup and run only while the given lifecycle is between start and stop.
 */
package ru.welratec.magerya.app.patientregister.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.patientregister.PatientRegisterFeature
import ru.welratec.magerya.app.patientregister.PatientRegisterFeature.News
import ru.welratec.magerya.app.patientregister.PatientRegisterFeature.State
import ru.welratec.magerya.app.patientregister.PatientRegisterFeature.Wish

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: PatientRegisterFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle connects every binding on start and disconnects it on stop, so
     * events sent while the screen is stopped never reach the feature.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * Converts each UI event into the matching feature wish, passing the new field value through
     * unchanged.
     */
    private class UiEventTransformer : Function1<UiEvent, Wish> {
        override operator fun invoke(event: UiEvent): Wish {
            // The when is used as an expression over a sealed class, so it must cover every case:
            // a new UiEvent subtype will not compile until it is mapped here.
            return when (event) {
                is UiEvent.FirstNameChanging -> Wish.ChangeFirstName(event.newValue)
                is UiEvent.LastNameChanging -> Wish.ChangeLastName(event.newValue)
                is UiEvent.PatronymicChanging -> Wish.ChangePatronymic(event.newValue)
                is UiEvent.EmailChanging -> Wish.ChangeEmail(event.newValue)
                is UiEvent.BirthChanging -> Wish.ChangeBirth(event.newValue)
                is UiEvent.SexChanging -> Wish.ChangeSex(event.newValue)
                // RegistrationClicked is a singleton object, so it is matched by equality rather
                // than with an is check.
                UiEvent.RegistrationClicked -> Wish.Registration
            }
        }
    }

    private class ViewModelTransformer : Function1<State, ViewModel> {
        override operator fun invoke(state: State): ViewModel {
            // Registration is enabled only when first name, last name and birth text are
            // non-blank, sex is not -1 and there is no age error; patronymic and email are
            // optional. For example, a last name of " " keeps it disabled.
            return ViewModel(
                isRegistrationEnabled = state.firstName.isNotBlank()
                        && state.lastName.isNotBlank()
                        && state.birthView.isNotBlank()
                        && state.sex != -1
                        && state.isAgeError.not(),
                isAgeError = state.isAgeError,
                validationResults = state.validationResults
            )
        }
    }
}
