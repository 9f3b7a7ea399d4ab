/*
 * Builds the onboarding screen as a fragment: a paged pager with a dot indicator, a logo and an
 * action button that sends an open-login event. Dependencies come from a Kodein module built from
 * the fragment's argument and the parent router, and the bindings come from a factory that takes
 * the fragment lifecycle. News from the feature is unwrapped and passed to the base news handling.
 */
package ru.welratec.magerya.app.loginflow.onboarding

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingFeature.News
import ru.welratec.magerya.app.loginflow.onboarding.di.onboardingDiModule
import ru.welratec.magerya.app.loginflow.onboarding.mvi.Bindings
import ru.welratec.magerya.app.loginflow.onboarding.mvi.UiEvent
import ru.welratec.magerya.app.loginflow.onboarding.mvi.ViewModel
import ru.welratec.magerya.app.loginflow.onboarding.ui.PageAdapter
import ru.welratec.magerya.databinding.ViewOnboardingBinding

class OnboardingView : DiFragment<ViewOnboardingBinding, ViewModel, UiEvent, News>() {

    @Parcelize
    class Param : Parcelable

    /**
     * Read from the fragment arguments under the key "param" and passed into the DI module.
     */
    private var param by argument<Param>("param")

    /**
     * Resolved from Kodein in the context of this fragment and called with its lifecycle in
     * provideBindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        val binding = binding

        binding.btnAction.bindEvent { UiEvent.OpenLoginClicked }

        binding.viewPager.clearOnDestroyView()
        // Keeps up to four pages on each side of the current one built, not recreated while
        // swiping.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.adapter = PageAdapter()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // The position is the first visible page, so while dragging from page 0 it stays 0
                // and the logo remains shown. INVISIBLE hides the logo but keeps its space in the
                // layout.
                binding.ivMageryaLogo.toggleVisibility(position > 0, View.INVISIBLE)
            }
        })

        binding.dotsIndicator.setViewPager2(binding.viewPager)

        // Pads the root by the status and navigation bar insets so the content stays clear of the
        // system bars.
        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ViewOnboardingBinding.inflate(inflater, container, false)

    override fun provideBindings() = bindingsFactory(lifecycle)

    override fun provideDiModule() = onboardingDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    /**
     * Base is the only News case handled; its inner news goes to the shared handler.
     */
    override fun processNews(news: News) = when (news) {
        is News.Base -> processBaseNews(news.news)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher<ViewModel> {

    }
}
