/*
 * Connects the view to UltrasoundTipsFeature through one Binder. UI events pass through
 * UiEventTransformer into the feature, each feature state becomes a ViewModel, and news goes to
 * the news consumer unchanged. The connections made in setup follow the lifecycle's start and
 * stop.
 */
package ru.welratec.magerya.app.home.common.ultrasoundtips.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.common.ultrasoundtips.UltrasoundTipsFeature

class Bindings(
  lifecycleOwner: Lifecycle,
  private val feature: UltrasoundTipsFeature,
  private val context: Context,
) : BindingsBase<ViewModel, UiEvent, UltrasoundTipsFeature.News>() {

  override fun setup(
    viewModelConsumer: Consumer<ViewModel>,
    uiEventsObservableSource: ObservableSource<UiEvent>,
    newsConsumer: Consumer<UltrasoundTipsFeature.News>,
  ) {
    binder.bind(uiEventsObservableSource to feature using UiEventTransformer())

    binder.bind(feature to viewModelConsumer using ViewModelTransformer())

    binder.bind(feature.news to newsConsumer)
  }

  /**
   * Connections are active between the lifecycle's start and stop, and inactive otherwise.
   */
  private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

  private class ViewModelTransformer : (UltrasoundTipsFeature.State) -> ViewModel {
    // The state's contents are ignored, so every state yields ViewModel(true).
    override fun invoke(state: UltrasoundTipsFeature.State): ViewModel = ViewModel(true)
  }

  // No UI event is mapped to a wish yet
  private class UiEventTransformer : (UiEvent) -> UltrasoundTipsFeature.Wish? {
    /**
     * The when has only an else branch, so every event maps to null.
     */
    override fun invoke(event: UiEvent): UltrasoundTipsFeature.Wish? =
      when (event) {
        else -> null
      }
  }

}
