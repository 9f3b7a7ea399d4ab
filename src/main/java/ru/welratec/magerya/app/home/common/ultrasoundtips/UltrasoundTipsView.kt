/*
 * A bottom-sheet dialog pages through a fixed run of ultrasound tips in a ViewPager2: an opening
 * page, seven numbered tip pages and a closing page. prepareUi builds that list, gives it to a
 * delegate adapter and wires one action button that moves forward a page or, on the last page,
 * posts a back-press event on the parent EventBus. A page-change callback relabels the button to
 * match. Bindings, the DI module and news handling come from Kodein and the base fragment.
 */
package ru.welratec.magerya.app.home.common.ultrasoundtips

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.common.ultrasoundtips.UltrasoundTipsFeature.News
import ru.welratec.magerya.app.home.common.ultrasoundtips.di.ultrasoundTipsDiModule
import ru.welratec.magerya.app.home.common.ultrasoundtips.mvi.Bindings
import ru.welratec.magerya.app.home.common.ultrasoundtips.mvi.UiEvent
import ru.welratec.magerya.app.home.common.ultrasoundtips.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.disableNestedScrolling
import ru.welratec.magerya.databinding.ViewDrugOnboardingBinding
import ru.welratec.magerya.ui.delegates.ultrasoundtips.UltrasoundBeginDelegate
import ru.welratec.magerya.ui.delegates.ultrasoundtips.UltrasoundBeginUIModel
import ru.welratec.magerya.ui.delegates.ultrasoundtips.UltrasoundDelegate
import ru.welratec.magerya.ui.delegates.ultrasoundtips.UltrasoundEndDelegate
import ru.welratec.magerya.ui.delegates.ultrasoundtips.UltrasoundEndUIModel
import ru.welratec.magerya.ui.delegates.ultrasoundtips.UltrasoundUIModel

class UltrasoundTipsView : DiBottomSheetDialogFragment<ViewDrugOnboardingBinding, ViewModel, UiEvent, News>() {

    /**
     * Read from the fragment arguments under the key "param" and handed on to the DI module.
     */
    private var param: Param by argument("param")

    /**
     * The sheet opens fully expanded and, when hidden, skips the collapsed state.
     */
    override val bottomSheetInitState: Int? = BottomSheetBehavior.STATE_EXPANDED
    override val skipCollapsed: Boolean? = true

    /**
     * Resolved in this fragment's Kodein context and called in provideBindings with the fragment
     * lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * Taken from the parent Kodein, so events go to the bus the host listens on, not one from this
     * dialog's module.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner30dp)
        super.onCreate(savedInstanceState)
    }

    /**
     * Created on first use on the main thread, so no locking is needed; each delegate handles one
     * kind of UI model.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate { UltrasoundBeginDelegate() }
            delegate { UltrasoundEndDelegate() }
            delegate { UltrasoundDelegate() }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        val uiModels = mutableListOf<DiffItem>(
            UltrasoundBeginUIModel
        )

        // Adds UltrasoundUIModel(0) to UltrasoundUIModel(6), giving nine items in all, with
        // indices 0 to 8.
        repeat(7) {
            uiModels.add(UltrasoundUIModel(it))
        }

        uiModels.add(UltrasoundEndUIModel)

        adapter.setItems(uiModels)

        // On the last page the button closes the tips, otherwise it moves to the next page
        binding.btnAction.setOnClickListener {
            val currentItem = binding.viewPager.currentItem

            // With nine items the last index is 8, so only a tap on page 8 posts the event.
            if (currentItem == adapter.itemCount - 1) {
                eventBus.post(BusEvent.BackPressedEvent)
            } else {
                binding.viewPager.currentItem = currentItem + 1
            }
        }

        binding.viewPager.clearOnDestroyView()

        // Keeps two pages built on each side of the visible one.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = adapter
        binding.viewPager.disableNestedScrolling()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Position 8 shows "close", positions 0 to 7 show "next".
                binding.btnAction.text = if (position == adapter.itemCount - 1)
                    requireContext().strings.get(R.string.close)
                else
                    requireContext().strings.get(R.string.next)
            }
        })

        // Pads the root by the status and navigation bar insets.
        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ViewDrugOnboardingBinding.inflate(inflater, container, false)

    override fun provideBindings() = bindingsFactory(lifecycle)

    override fun provideDiModule() = ultrasoundTipsDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    /**
     * Only base news exists here, and it is passed to the shared handler.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * The watcher has no handlers, so model changes do not update this view.
     */
    override fun provideModelWatcher() = modelWatcher<ViewModel> { }

    /**
     * Carries no fields.
     */
    @Parcelize
    class Param : Parcelable
}
