/*
 * Connects a rating screen's UI events, feature state and news through one Binder. UI events
 * become feature wishes, each feature state becomes a ViewModel for the view, and news go to the
 * news consumer without any mapping. Nothing is connected until setup is called.
 */
package ru.welratec.magerya.app.settings.common.rating.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.settings.common.rating.RatingFeature
import ru.welratec.magerya.app.settings.common.rating.RatingFeature.News
import ru.welratec.magerya.app.settings.common.rating.RatingFeature.State
import ru.welratec.magerya.app.settings.common.rating.RatingFeature.Wish
import ru.welratec.magerya.common.data.managers.UserManager

class Bindings(
  lifecycleOwner: Lifecycle,
  private val feature: RatingFeature,
  private val userManager: UserManager,
) : BindingsBase<ViewModel, UiEvent, News>() {

  /**
   * StartStopBinderLifecycle connects the bindings when the lifecycle starts and disconnects them
   * when it stops, so nothing flows while the screen is stopped.
   */
  private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

  override fun setup(viewModelConsumer: Consumer<ViewModel>, uiEventsObservableSource: ObservableSource<UiEvent>, newsConsumer: Consumer<News>) {
    binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))
    binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(userManager)))
    binder.bind(feature.news to newsConsumer)
  }

  private class UiEventTransformer : (UiEvent) -> Wish {
    override fun invoke(event: UiEvent): Wish =
      when (event) {
        // The when must cover every subclass of the sealed UiEvent, so adding an event breaks
        // compilation until it is mapped to a wish here.
        UiEvent.CloseClicked -> Wish.Cancel
      }
  }

  private class ViewModelTransformer(
    private val userManager: UserManager,
  ) : (State) -> ViewModel {
    override fun invoke(state: State): ViewModel =
      ViewModel(
        true,
      )
  }
}
