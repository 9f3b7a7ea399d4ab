/*
 * Connects the appointment type tabs screen to AppointmentTypeTabsFeature while the screen is
 * started. Button taps and checkbox changes become wishes, each state is combined with the patient
 * held by CreateReceptionManager into a ViewModel, and news passes to the view unchanged.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsFeature.State
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsFeature.Wish
import ru.welratec.magerya.data.managers.CreateReceptionManager

class Bindings(
	lifecycleOwner: Lifecycle,
	private val feature: AppointmentTypeTabsFeature,
	private val context: Context,
	private val createReceptionManager: CreateReceptionManager,
) : BindingsBase<ViewModel, UiEvent, News>() {

	/**
	 * Active only between the lifecycle's start and stop; nothing is delivered while the screen is
	 * stopped.
	 */
	private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

	override fun setup(
		viewModelConsumer: Consumer<ViewModel>,
		uiEventsObservableSource: ObservableSource<UiEvent>,
		newsConsumer: Consumer<News>,
	) {
		binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
		// The patient is read from the manager on each state emission rather than from the state,
		// so a patient change alone produces no new view model.
		binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, createReceptionManager))
		binder.bind(feature.news to newsConsumer)
	}

	private class ViewModelTransformer(
		private val context: Context,
		private val createReceptionManager: CreateReceptionManager,
	) : (State) -> ViewModel {
		override fun invoke(state: State): ViewModel = ViewModel(
			createReceptionManager.patient,
			isEighteenEnabled = state.isEighteenEnabled,
			isEighteenStartChecked = state.isEighteenStartChecked,
		)
	}

	private class UiEventTransformer : (UiEvent) -> Wish {
		/**
		 * Only the checkbox event carries data into its wish; the other three map to wishes
		 * without data.
		 */
		override fun invoke(event: UiEvent): Wish =
			when (event) {
				is UiEvent.CloseClicked -> Wish.Close
				is UiEvent.ChangePatientClicked -> Wish.BackToPatientSelection
				is UiEvent.RemoteConsultationClicked -> Wish.RemoteConsultationClicked
				is UiEvent.CheckboxChecked -> Wish.CheckboxChecked(event.isChecked)
			}
	}
}
