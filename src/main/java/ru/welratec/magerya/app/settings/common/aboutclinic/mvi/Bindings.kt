/*
 * Connects the about-clinic screen to its feature with MVICore binders. UI events are mapped to
 * feature wishes, and feature states are mapped to view models. Feature news goes to the news
 * consumer unchanged. All three connections follow the owner's start/stop lifecycle, so they
 * deliver nothing while the screen is stopped.
 */
package ru.welratec.magerya.app.settings.common.aboutclinic.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.settings.common.aboutclinic.AboutClinicFeature

class Bindings(
  lifecycleOwner: Lifecycle,
  private val feature: AboutClinicFeature,
  private val context: Context
) : BindingsBase<ViewModel, UiEvent, AboutClinicFeature.News>() {
  /**
   * StartStopBinderLifecycle connects the bindings on start and disposes them on stop.
   */
  private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

  override fun setup(
    viewModelConsumer: Consumer<ViewModel>,
    uiEventsObservableSource: ObservableSource<UiEvent>,
    newsConsumer: Consumer<AboutClinicFeature.News>
  ) {
    binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
    binder.bind(feature to viewModelConsumer using ViewModelTransformer())
    binder.bind(feature.news to newsConsumer)
  }

  /**
   * The `when` is exhaustive over the sealed UiEvent, so every new event type needs a branch here.
   */
  private class UiEventTransformer : (UiEvent) -> AboutClinicFeature.Wish? {
    override fun invoke(event: UiEvent): AboutClinicFeature.Wish? =
      when (event) {
        UiEvent.NavigateToClicked ->
          AboutClinicFeature.Wish.NavigateToClicked
      }
  }

  private class ViewModelTransformer : (AboutClinicFeature.State) -> ViewModel {
    override fun invoke(state: AboutClinicFeature.State): ViewModel =
      ViewModel(stub = true)
  }
}
