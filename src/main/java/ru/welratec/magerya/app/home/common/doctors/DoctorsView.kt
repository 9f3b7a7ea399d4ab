/*
 * Shows a bottom sheet that pages through doctor detail screens like stories, with a segmented
 * progress bar that drives the pager. When the view model first reports a positive count, the
 * pager adapter and the progress bar are set up. The loader flag shows or hides a progress
 * overlay. Page changes come from the progress bar: its page callback moves the pager, and taps on
 * the pager step the bar forward or back. Finishing the last segment, or tapping the cross, posts
 * a back-press event on the event bus.
 */
package ru.welratec.magerya.app.home.common.doctors

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import pt.tornelas.segmentedprogressbar.SegmentedProgressBarListener
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.home.common.doctors.DoctorsFeature.News
import ru.welratec.magerya.app.home.common.doctors.di.doctorsDiModule
import ru.welratec.magerya.app.home.common.doctors.mvi.Bindings
import ru.welratec.magerya.app.home.common.doctors.mvi.UiEvent
import ru.welratec.magerya.app.home.common.doctors.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewDoctorsBinding

class DoctorsView : DiBottomSheetDialogFragment<ViewDoctorsBinding, ViewModel, UiEvent, News>() {
    /**
     * Param has no fields; it is read from the "param" argument and passed into the DI module.
     */
    private val param: Param by argument("param")

    override val bottomSheetInitState = BottomSheetBehavior.STATE_EXPANDED
    override val skipCollapsed = true

    /**
     * Bindings are built per lifecycle; provideBindings passes this fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    private val eventBus: EventBus by parentKodein.instance()

    /**
     * Each emitted view model goes through the watcher from provideModelWatcher, which runs the
     * count and loader blocks below.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { viewModelWatcher(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so the dialog is created frameless with the sheet
        // style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BaseBottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The window only exists after super.onStart; clearing the dim flag leaves the screen
        // behind the sheet undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            ivCross.bindClick {
                eventBus.post(BusEvent.BackPressedEvent)
            }
            // Status and navigation bar insets become margins, keeping the sheet content clear of
            // the system bars.
            root.applyInsetter {
                type(navigationBars = true, statusBars = true) {
                    margin()
                }
            }

            viewPager.clearOnDestroyView().apply {
                // Keeps up to three pages on each side alive, so neighbouring doctor pages are
                // ready before the bar moves to them.
                viewPager.offscreenPageLimit = 3
            }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDoctorsBinding =
        ViewDoctorsBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::count { count ->
            with(binding) {
                // The null-adapter check makes this setup run only once; a count of zero leaves
                // the pager empty. For example, a count of 4 gives four segments showing
                // DoctorDetails 1 to 4.
                if (viewPager.adapter == null && count > 0) {
                    viewPager.adapter = PageAdapter(this@DoctorsView, count)
                    progressBar.setSegmentCount(count)
                    // On first setup the current item is 0, so the bar starts at the first
                    // segment.
                    progressBar.setPosition(viewPager.currentItem)
                    progressBar.start()
                    progressBar.setListener(object : SegmentedProgressBarListener {
                        override fun onPage(oldPageIndex: Int, newPageIndex: Int) {
                            // The page switches without animation, so the pager changes at the
                            // same moment as the segment.
                            viewPager.setCurrentItem(newPageIndex, false)
                        }

                        override fun onFinished() {
                            eventBus.post(BusEvent.BackPressedEvent)
                        }
                    })
                    // Child 0 of ViewPager2 is its internal RecyclerView. The listener returns
                    // true for every event, so swipes are swallowed and only the bar changes
                    // pages.
                    viewPager.getChildAt(0).apply {
                        // Tap on the right half goes forward, on the left half goes back
                        setOnTouchListener { v, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                // For a view 1080 pixels wide, a release at x 700 is past 540 and
                                // advances; a release at x 300 goes back.
                                if (event.x > v.width / 2) {
                                    progressBar.next()
                                } else {
                                    progressBar.previous()
                                }
                            }
                            return@setOnTouchListener true
                        }
                        isNestedScrollingEnabled = false
                        overScrollMode = View.OVER_SCROLL_NEVER
                    }
                }
            }
        }
        ViewModel::isMainLoaderVisible { visible ->
            with(binding) {
                clProgress.toggleVisibility(visible)
            }
        }
    }

    override fun onDestroyView() {
        // The bar's timer is paused before super tears down the view, while the binding is still
        // usable.
        binding.progressBar.pause()
        super.onDestroyView()
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module =
        doctorsDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    @Parcelize
    class Param : Parcelable

    private class PageAdapter(fragment: Fragment, private val count: Int) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = count

        /**
         * Pager positions start at 0 but doctor screens start at 1, so position 0 opens
         * DoctorDetails(1).
         */
        override fun createFragment(position: Int): Fragment = Screens.DoctorDetails(position + 1).fragment
    }
}
