/*
 * Shows a bottom-sheet dialog listing the DialogOption items passed in its "param" argument.
 * Kodein supplies the Bindings, with the DI module built from the parent router and that param.
 * Each ViewModel.data update fills a delegate adapter, and tapping an item sends
 * UiEvent.OptionClicked with the option's id. Cancelling the dialog sends a Cancelled result
 * carrying the request code to the parent router, and news is handed to the base class.
 */
package ru.welratec.magerya.common.app.choosedialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.LazyThreadSafetyMode
import kotlinx.parcelize.Parcelize

import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on

import ru.mellevia.core.ext.argument
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogFeature.News
import ru.welratec.magerya.common.app.choosedialog.di.chooseDialogDiModule
import ru.welratec.magerya.common.app.choosedialog.mvi.Bindings
import ru.welratec.magerya.common.app.choosedialog.mvi.UiEvent
import ru.welratec.magerya.common.app.choosedialog.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.databinding.ViewChooseDialogBinding
import ru.welratec.magerya.common.ui.delegates.ChooseDialogDelegate

class ChooseDialogView :
    DiBottomSheetDialogFragment<ViewChooseDialogBinding, ViewModel, UiEvent, News>() {

    /**
     * Argument stored in the fragment's Bundle, so it must be Parcelable; requestCode is echoed
     * back in the cancel result so the caller can tell which request ended.
     */
    @Parcelize
    class Param(
        val requestCode: String,
        val options: List<DialogOption>,
    ) : Parcelable

    /**
     * Events sent to the parent router; only cancellation is reported from this class.
     */
    sealed class Events : CoordinatorEvent() {
        data class Cancelled(val result: ReturnResult<DialogOption>) : Events()
    }

    /**
     * Read lazily from the arguments under the key "param", so the fragment must have been created
     * with it before onCancel or provideDiModule run.
     */
    private val param: Param by argument("param")

    override val bottomSheetInitState: Int? = BottomSheetBehavior.STATE_EXPANDED

    /**
     * Factory keyed by a Lifecycle; provideBindings passes the fragment's own lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * Built once on first use without synchronization and then reused by every model update.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                // Only the option's id goes back to the feature, not the whole item.
                ChooseDialogDelegate(
                    itemClick = { sendUiEvent(UiEvent.OptionClicked(it.id)) }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style must be set before super.onCreate, ahead of dialog creation, or the dialog
        // would not use it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetChooseDialog)
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with(binding.recycler) {
            // Without an item animator, each setItems call changes the list with no per-item
            // animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or a tap outside both land here, so the caller gets ReturnResult.Cancelled
        // tagged with the same requestCode.
        tryToGetParentRouter().sendEvent(Events.Cancelled(ReturnResult.Cancelled(param.requestCode)))
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewChooseDialogBinding {
        return ViewChooseDialogBinding.inflate(inflater, container, false)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return modelWatcher {
            ViewModel::data {
                adapter.setItems(it)
                // Для того, чтобы анимировать отображение
                if (binding.recycler.adapter == null) {
                    binding.recycler.swapAdapter(adapter, true)
                }
            }

        }
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        // The module gets the parent router and param, so both must be reachable when DI is built.
        return chooseDialogDiModule(
            parentCoordinatorEvent = tryToGetParentRouter(),
            param = param,
        )
    }

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }
}
