/*
 * Connects the ward creation screen to its feature: UI events become feature wishes, each feature
 * state becomes a view model, and news passes to the view unchanged. All three connections share
 * one binder that follows the lifecycle passed in. The view model enables creation only when the
 * name, birth date, sex and the fields for the chosen document type are filled.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature.Wish
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature.Wish.*
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationView
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi.UiEvent.*
import ru.welratec.magerya.common.data.models.enums.DocumentType

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: WardCreationFeature,
    private val context: Context,
    private val param: WardCreationView.Param
) : BindingsBase<ViewModel, UiEvent, WardCreationFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on ON_START and disconnects them on ON_STOP,
     * so nothing flows between the view and the feature while stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<WardCreationFeature.News>
    ) {
        // Each UI event is mapped one to one into a wish before it reaches the feature.
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(context, param)))
        // News needs no mapping, so it is bound directly.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        /**
         * The when is an expression without an else branch, so every new UiEvent subtype needs a
         * branch here or compilation fails.
         */
        override fun invoke(event: UiEvent): Wish {
            return when (event) {
                CloseClicked -> Close
                CreateWardClicked -> CreateWard
                is LastNameChanging -> ChangeLastName(event.newValue)
                is FirstNameChanging -> ChangeFirstName(event.newValue)
                is PatronymicChanging -> ChangePatronymic(event.newValue)
                is BirthChanging -> ChangeBirth(event.newValue)
                is SexChanging -> ChangeSex(event.newValue)
                is DocumentTypeChanging -> ChangeDocumentType(event.newValue)
                is BirthCertNumberChanging -> ChangeBirthCertNumber(event.newValue)
                is PassSeriesChanging -> ChangePassSeries(event.newValue)
                is PassNumberChanging -> ChangePassNumber(event.newValue)
                is PassGiveChanging -> ChangePassGive(event.newValue)
                is PassGiveCodeChanging -> ChangePassGiveCode(event.newValue)
                is PassGiveDateChanging -> ChangePassGiveDate(event.newValue)
            }
        }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: WardCreationView.Param
    ) : (WardCreationFeature.State) -> ViewModel {
        /**
         * The enable flag is recomputed from each emitted state rather than stored in it.
         */
        override fun invoke(state: WardCreationFeature.State): ViewModel {
            // Required document fields depend on the selected document type
            val validDataFields = if (state.documentType == DocumentType.PASSPORT) {
                // isBlank treats whitespace as empty, so a series made only of spaces still keeps
                // creation disabled.
                !state.passSeries.isBlank()
                        && !state.passNumber.isBlank()
                        && !state.passGive.isBlank()
                        && !state.passGiveCode.isBlank()
                        && !state.passGiveDateView.isBlank()
            } else {
                // For any type other than PASSPORT only the certificate number counts, so empty
                // passport fields do not block creation.
                !state.birthCertNumber.isBlank()
            }
            // A sex value of -1 blocks creation, and validation results pass through untouched.
            return ViewModel(
                isCreationEnabled = !state.firstName.isBlank() && !state.lastName.isBlank()
                        && !state.birthView.isBlank() && state.sex != -1 && validDataFields,
                documentType = state.documentType,
                validationResults = state.validationResults
            )
        }
    }
}
