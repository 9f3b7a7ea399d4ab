/*
 * Shows online tips in a bottom sheet dialog whose toolbar button posts a back-press event instead
 * of dismissing the sheet itself. The fragment builds its own DI module from the parent router and
 * resolves MVI bindings from it, tied to its lifecycle. Base news goes to shared handling, and the
 * model watcher reacts to no fields.
 */
package ru.welratec.magerya.app.home.common.onlinetips

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

import kotlinx.parcelize.Parcelize

import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature.News
import ru.welratec.magerya.app.home.common.onlinetips.di.onlineTipsDiModule
import ru.welratec.magerya.app.home.common.onlinetips.mvi.Bindings
import ru.welratec.magerya.app.home.common.onlinetips.mvi.UiEvent
import ru.welratec.magerya.app.home.common.onlinetips.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewOnlineTipsBinding

class OnlineTipsView :
    DiBottomSheetDialogFragment<ViewOnlineTipsBinding, ViewModel, UiEvent, News>() {

    // Bindings are resolved in this fragment's own DI context
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory<Lifecycle, Bindings>()
    /**
     * Taken from the parent container, so the post reaches subscribers outside this fragment's own
     * module.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override val bottomSheetInitState: Int? = 3
    override val skipCollapsed: Boolean?
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so that it is in place before the dialog is
        // built.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialog_Corner14dp
        )
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with(binding.toolbarLayout) {
            with(toolbarRightBtn) {
                visible()
                bindClick {
                    // Closing depends on whoever handles BackPressedEvent on the bus.
                    eventBus.post(BusEvent.BackPressedEvent)
                }
            }

            toolbarTitle.text = getString(R.string.online_tips_title)
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewOnlineTipsBinding =
        ViewOnlineTipsBinding.inflate(inflater, container, false)

    /**
     * Each call builds a new Bindings bound to this fragment's lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = onlineTipsDiModule(tryToGetParentRouter())

    /**
     * The when lists only News.Base, so any new News subtype must be added here.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * The block is empty, so model changes update no views.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher { }

    /**
     * Param carries no fields.
     */
    @Parcelize
    class Param : Parcelable

}
