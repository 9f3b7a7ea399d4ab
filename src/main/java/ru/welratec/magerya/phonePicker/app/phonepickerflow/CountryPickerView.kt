/*
 * Shows a searchable country list for the phone picker and turns user input into MVI UI events.
 * Typing in the toolbar search sends CountrySearched, and tapping a row sends ItemClicked with
 * that row's country. Both go to Bindings built by a Kodein factory with this fragment's
 * lifecycle. The model watcher pushes each countries list into the delegate adapter and attaches
 * the adapter to the recycler on the first emission. The back button posts to an EventBus taken
 * from the parent DI scope, and News is unwrapped into the base handler.
 */
package ru.welratec.magerya.phonepicker.app.phonepickerflow

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.margin
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ui.PreloadLinearLayoutManager
import ru.welratec.magerya.phonePicker.databinding.ViewCountryPickerBinding
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerFeature.News
import ru.welratec.magerya.phonepicker.app.phonepickerflow.di.phonePickerDiModule
import ru.welratec.magerya.phonepicker.app.phonepickerflow.mvi.Bindings
import ru.welratec.magerya.phonepicker.app.phonepickerflow.mvi.UiEvent
import ru.welratec.magerya.phonepicker.app.phonepickerflow.mvi.ViewModel
import ru.welratec.magerya.phonepicker.ui.delegates.CountryDelegate

class CountryPickerView :
    DiFragment<ViewCountryPickerBinding, ViewModel, UiEvent, News>() {

    @Parcelize
    class Param(val requestCode: String) : Parcelable

    /**
     * Read from the fragment arguments under the key "param"; it is passed to the DI module in
     * provideDiModule.
     */
    private val param by argument<Param>("param")

    /**
     * A factory rather than a single instance, because the Bindings need a Lifecycle, which
     * provideBindings supplies.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()

    private val eventBus by parentKodein.instance<EventBus>()

    /**
     * Built on first use without synchronization.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                CountryDelegate {
                    sendUiEvent(UiEvent.ItemClicked(it.country))
                }
            }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?): Unit = with(binding) {
        super.prepareUi(savedInstanceState)
        root.applyInsetter {
            type(statusBars = true, navigationBars = true) {
                padding()
            }
        }

        // Waits for the first layout with a nonzero size, then unregisters itself so the margin
        // check runs only once.
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (root.measuredWidth > 0 && root.measuredHeight > 0) {
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Less elongated screens get no top margin on the container
                    if (root.height / root.width < 2) {
                        // The ratio uses integer division: 1080x2000 gives 1, so the top margin is
                        // cleared, while 1080x2160 gives 2 and the margin stays.
                        flContainer.margin(top = 0)
                    }
                }
            }
        })

        with(toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                // Back navigation goes through the parent-scope EventBus, not through this
                // fragment's own back handling.
                eventBus.post(BusEvent.BackPressedEvent)
            }

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submit is consumed without an event, because filtering already happens on every
                // text change.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // newText may be null and is forwarded unchanged.
                    sendUiEvent(UiEvent.CountrySearched(text = newText))
                    return true
                }
            })
        }

        binding.recycler.apply {
            clearOnDestroyView(this)

            // With no item animator, each setItems update applies without change animations.
            itemAnimator = null
            val layoutManager =
                PreloadLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false).apply {
                    // Tells the layout manager to prepare 40 items ahead.
                    preloadItemCount = 40
                }
            this.layoutManager = layoutManager
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

            // Adds 6 dp of vertical spacing, converted to pixels.
            addItemDecoration(
                VerticalListTopBottomSpaceDecoration(
                    space = dpToPx(6),
                    includeFirstItem = false
                )
            )
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewCountryPickerBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher<ViewModel> {
        ViewModel::countries {
            adapter.setItems(it)

            // The adapter is attached only on the first countries emission, so the list stays
            // empty until data arrives. Later emissions only replace the items.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = phonePickerDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    /**
     * The when is exhaustive over News, and Base is its only case.
     */
    override fun processNews(news: News) {
        return when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }
}
