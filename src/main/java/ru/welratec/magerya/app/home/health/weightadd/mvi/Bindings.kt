/*
 * Connects the weight-add feature to its view through a Binder whose connections follow a
 * start/stop lifecycle. UI events are turned into wishes and passed to the feature. Feature states
 * are turned into view models for the view consumer. News is forwarded to the news consumer
 * unchanged. All three connections are created in setup.
 */
package ru.welratec.magerya.app.home.health.weightadd.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature.News
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature.State
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature.Wish
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature.Wish.ChangeWeight
import ru.welratec.magerya.common.data.managers.UserManager

class Bindings(
  lifecycleOwner: Lifecycle,
  private val feature: WeightAddFeature,
  private val userManager: UserManager
) : BindingsBase<ViewModel, UiEvent, News>() {

  /**
   * The connections are live only between the lifecycle's start and stop, and are rebound on each
   * restart.
   */
  private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

  override fun setup(
    viewModelConsumer: Consumer<ViewModel>,
    uiEventsObservableSource: ObservableSource<UiEvent>,
    newsConsumer: Consumer<News>
  ) {
    binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
    binder.bind(feature to viewModelConsumer using ViewModelTransformer(userManager))
    binder.bind(feature.news to newsConsumer)
  }

  private class UiEventTransformer : (UiEvent) -> Wish {
    /**
     * The exhaustive when over the sealed UiEvent means a new event subtype fails to compile until
     * it is mapped to a wish here.
     */
    override fun invoke(event: UiEvent): Wish =
      when (event) {
        is UiEvent.WeightChanged -> ChangeWeight(event.value)
        UiEvent.Save -> Wish.Save
      }
  }

  private class ViewModelTransformer(
    private val userManager: UserManager
  ) : (State) -> ViewModel {
    /**
     * Every state yields ViewModel(true), so the view receives none of the state's contents.
     */
    override fun invoke(state: State): ViewModel =
      ViewModel(true)
  }
}
