/*
 * Shows an expanded bottom sheet that walks the user through onboarding pages in a ViewPager2. A
 * single action button advances page by page and, on the last page, posts a back-press event on
 * the shared EventBus. The base fragment drives setup: it builds the DI module from the parent
 * router and Param, gets bindings from a lifecycle-keyed factory, and forwards news to the base
 * handler. A page-change callback keeps the button label in step with the selected page.
 */
package ru.welratec.magerya.app.drugonboarding

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.badoo.mvicore.ModelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.drugonboarding.di.drugOnboardingDiModule
import ru.welratec.magerya.app.drugonboarding.mvi.Bindings
import ru.welratec.magerya.app.drugonboarding.mvi.UiEvent
import ru.welratec.magerya.app.drugonboarding.mvi.ViewModel
import ru.welratec.magerya.app.drugonboarding.ui.PageAdapter
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.disableNestedScrolling
import ru.welratec.magerya.databinding.ViewDrugOnboardingBinding

class DrugOnboardingView :
    DiBottomSheetDialogFragment<
            ViewDrugOnboardingBinding,
            ViewModel,
            UiEvent,
            DrugOnboardingFeature.News
            >() {

    // Read through the argument delegate under the key "param" and handed to the DI module, so the
    // sheet has to be created with that argument set.
    private var param: Param by argument("param")

    // Takes the fragment lifecycle so the created bindings are tied to it; invoked only from
    // provideBindings.
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    // Resolved from the parent container rather than this sheet's own module, so the posted event
    // goes to the bus shared with the parent.
    private val eventBus: EventBus by parentKodein.instance()

    override val bottomSheetInitState = BottomSheetBehavior.STATE_EXPANDED
    override val skipCollapsed: Boolean? = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // A DialogFragment style has to be set before its dialog is created, which is why this
        // precedes super.onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner30dp)
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            val view = this@DrugOnboardingView
            val adapter = PageAdapter()

            // On the last page the button closes the sheet, otherwise it moves to the next page
            btnAction.setOnClickListener {
                // With three pages, index 2 equals itemCount - 1 and closes the sheet, while
                // indices 0 and 1 advance.
                if (viewPager.currentItem == adapter.itemCount - 1) {
                    eventBus.post(BusEvent.BackPressedEvent)
                } else {
                    // Changing currentItem fires onPageSelected below, which relabels the button.
                    viewPager.currentItem++
                }
            }

            viewPager.apply {
                clearOnDestroyView(this)
                // Keeps up to two pages on each side of the current one laid out.
                offscreenPageLimit = 2
                setAdapter(adapter)
                disableNestedScrolling()

                registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            binding.btnAction.setText(
                                if (position == adapter.itemCount - 1) {
                                    getStrings(view.requireContext()).get(R.string.close)
                                } else {
                                    getStrings(view.requireContext()).get(R.string.next)
                                }
                            )
                        }
                    }
                )
            }

            // Pads the root by the status and navigation bar insets so the content stays clear of
            // the system bars.
            root.applyInsetter {
                type(
                    navigationBars = true,
                    statusBars = true,
                ) {
                    padding()
                }
            }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewDrugOnboardingBinding {
        return ViewDrugOnboardingBinding.inflate(inflater, container, false)
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        return drugOnboardingDiModule(tryToGetParentRouter(), param)
    }

    override fun processNews(news: DrugOnboardingFeature.News) {
        when (news) {
            is DrugOnboardingFeature.News.Base -> processBaseNews(news.news)
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // Built with no watched fields, so model changes cause no UI updates here.
        return ModelWatcher.Builder<ViewModel>().build()
    }

    @Parcelize
    class Param : Parcelable
}
