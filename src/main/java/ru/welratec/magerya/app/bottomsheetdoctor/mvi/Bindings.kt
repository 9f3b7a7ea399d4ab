/*
 * Wires the doctor filter sheet's MVI loop: UI events become feature wishes, each feature state
 * becomes a view model, and news pass through unchanged. All three connections share one binder
 * whose start/stop lifecycle connects them on start and disconnects them on stop.
 */
package ru.welratec.magerya.app.bottomsheetdoctor.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorFeature
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorView
import ru.welratec.magerya.ui.delegates.CheckableNameUIModel

class Bindings(
  lifecycleOwner: Lifecycle,
  private val feature: FilterDoctorFeature,
  private val context: Context,
  private val param: FilterDoctorView.Param,
) : BindingsBase<ViewModel, UiEvent, FilterDoctorFeature.News>() {

  private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

  override fun setup(
    viewModelConsumer: Consumer<ViewModel>,
    uiEventsObservableSource: ObservableSource<UiEvent>,
    newsConsumer: Consumer<FilterDoctorFeature.News>,
  ) {
    // Bind UI events to wishes
    binder.bind(
      uiEventsObservableSource to feature using UiEventTransformer()
    )

    // Whenever a state is emitted, the transformer maps it into a view model, which is passed to the consumer.
    binder.bind(
      feature to viewModelConsumer using ViewModelTransformer(context, param)
    )

    // News are passed to the consumer as they are.
    binder.bind(feature.news to newsConsumer)
  }

  /**
   * Maps each event to exactly one wish. Because UiEvent is sealed, the when must cover every
   * subclass, so a new event will not compile until it is mapped here.
   */
  private class UiEventTransformer : (UiEvent) -> FilterDoctorFeature.Wish {
    override fun invoke(event: UiEvent): FilterDoctorFeature.Wish {
      return when (event) {
        is UiEvent.DoctorClicked -> FilterDoctorFeature.Wish.SelectDoctor(event.id)
        UiEvent.SelectClick -> FilterDoctorFeature.Wish.Apply
        UiEvent.Clear -> FilterDoctorFeature.Wish.Clear
      }
    }
  }

  private class ViewModelTransformer(
    private val context: Context,
    private val param: FilterDoctorView.Param,
  ) : (FilterDoctorFeature.State) -> ViewModel {
    /**
     * Rebuilds the whole list on every state. A doctor is checked when any selected doctor shares
     * its id: data ids 1, 2, 3 with selected id 2 check only the second item. The loader shows
     * while the data operation is in progress, and the select button is usable only when that
     * operation is idle.
     */
    override fun invoke(state: FilterDoctorFeature.State): ViewModel =
      ViewModel(
        buildList {
          addAll(state.data.map { doctorModel ->
            CheckableNameUIModel(
              id = doctorModel.id,
              fullName = doctorModel.fullName,
              isChecked = state.selectedDoctors.find { it.id == doctorModel.id } != null,
            )
          })
        },
        isMainLoaderVisible = state.dataOp.inProgress,
        isSelectButtonAccessible = state.dataOp.isIdle
      )
  }
}
