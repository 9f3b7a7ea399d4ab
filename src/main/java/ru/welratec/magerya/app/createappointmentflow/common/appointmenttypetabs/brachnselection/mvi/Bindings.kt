/*
 * Connects the branch selection screen to BranchSelectionFeature while the screen is started.
 * Clicks and refresh requests become wishes, each feature state becomes a ViewModel of branch
 * items plus loader flags, and news goes to the view unchanged. No binding exists until setup is
 * called.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionFeature.State
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionFeature.Wish
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.welratec.magerya.ui.delegates.BranchUIModel

class Bindings(
	lifecycleOwner: Lifecycle,
	private val feature: BranchSelectionFeature,
	private val context: Context,
	private val createReceptionManager: CreateReceptionManager,
) : BindingsBase<ViewModel, UiEvent, News>() {

	/**
	 * Bindings connect on the lifecycle's start and disconnect on its stop, so nothing flows
	 * between view and feature while the screen is stopped.
	 */
	private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

	override fun setup(
		viewModelConsumer: Consumer<ViewModel>,
		uiEventsObservableSource: ObservableSource<UiEvent>,
		newsConsumer: Consumer<News>,
	) {
		binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
		binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, createReceptionManager))
		binder.bind(feature.news to newsConsumer)
	}

	private class ViewModelTransformer(
		private val context: Context,
		private val createReceptionManager: CreateReceptionManager,
	) : (State) -> ViewModel {
		override fun invoke(state: State) = with(state) {
			// A null list, as before any load, becomes empty and is treated like a load that
			// returned no branches; each item keeps only id and name.
			val data = data?.map {
				BranchUIModel(
					it.id,
					it.name
				)
			} ?: emptyList()
			val isEmpty = data.isEmpty()
			// Main loader only while nothing is shown yet; otherwise the pull-to-refresh indicator is used
			val firstLoading = dataOp.isLoading && isEmpty
			// Example: loading with null data shows only the main loader, while loading with three
			// branches already listed shows only pull-to-refresh.
			val refreshing = dataOp.isRefreshing || (dataOp.isLoading && !isEmpty)

			ViewModel(
				data = data,
				isMainLoaderVisible = firstLoading,
				isPullToRefreshVisible = refreshing
			)
		}


	}

	/**
	 * Maps each UI event one to one onto a wish; the when must stay exhaustive over the sealed
	 * UiEvent.
	 */
	private class UiEventTransformer : (UiEvent) -> Wish {
		override fun invoke(event: UiEvent): Wish =
			when (event) {
				is UiEvent.BranchClicked -> Wish.SelectBranch(event.id)
				is UiEvent.RefreshData -> Wish.RefreshData
			}
	}
}
