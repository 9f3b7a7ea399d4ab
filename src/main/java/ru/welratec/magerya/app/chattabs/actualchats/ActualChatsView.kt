/*
 * Shows a vertical list of chats in a fragment wired through MVI. The rooms passed in the "param"
 * argument go into the DI module, and the bindings built for this lifecycle connect the feature to
 * the view. The model watcher pushes each new ViewModel into the adapter and the empty-state
 * block. Clicks on a chat row or on the quick reception button are sent back as UiEvents, and
 * feature news is handed to the base news handler.
 */
package ru.welratec.magerya.app.chattabs.actualchats

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.welratec.magerya.app.chattabs.actualchats.di.actualChatsDiModule
import ru.welratec.magerya.app.chattabs.actualchats.mvi.Bindings
import ru.welratec.magerya.app.chattabs.actualchats.mvi.UiEvent
import ru.welratec.magerya.app.chattabs.actualchats.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.ui.VerticalTopBottomDecoration
import ru.welratec.magerya.databinding.ViewActualChatsBinding
import ru.welratec.magerya.ui.delegates.chat.ChatDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ActualChatsView : DiFragment<ViewActualChatsBinding, ViewModel, UiEvent, ActualChatsFeature.News>() {

    @Parcelize
    class Param(val rooms: List<ChatModel>) : Parcelable

    /**
     * Read from the fragment arguments under the key "param"; provideDiModule passes it on to the
     * DI module.
     */
    private val param: Param by argument("param")

    /**
     * Holds the layout's own bottom padding, saved once so the layout listener adds to that value
     * and not to padding it already enlarged.
     */
    private var recyclerBottomPadding = 0

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first access must not race across
     * threads.
     */
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            // A click on a chat row sends BranchClicked with that chat's id.
            delegate { ChatDelegate { sendUiEvent(UiEvent.BranchClicked(it.id)) } }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // Must be read before the listener below changes the padding.
        recyclerBottomPadding = binding.recycler.paddingBottom

        binding.recycler.apply {
            clearOnDestroyView(this)
            // With no item animator, list updates appear without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(VerticalTopBottomDecoration(12.dpToPx()))
            addItemDecoration(VerticalListStartEndSpaceDecoration(16.dpToPx()))
        }

        with(binding) {
            // Keep the list's last items above the quick reception button
            btnQuickReception.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                recycler.apply {
                    // Recomputed on every layout change of the button; for example, a 16px margin,
                    // 48px height and 8px original padding give 72px of bottom padding.
                    setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + view.height + recyclerBottomPadding
                    )
                }
            }

            btnQuickReception.bindClick { sendUiEvent(UiEvent.CreateReceptionClicked) }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewActualChatsBinding = ViewActualChatsBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        modelWatcher {
            ViewModel::data { data ->
                adapter.items = data
                // The adapter is attached only when the first data arrives; later updates only
                // replace its items.
                if (binding.recycler.adapter == null)
                    binding.recycler.swapAdapter(adapter, /* removeAndRecycleExistingViews = */ true)
            }
            ViewModel::isEmptyDatasetVisible { isEmptyDatasetVisible ->
                binding.llEmptyDataset.toggleVisibility(isEmptyDatasetVisible)
            }
        }

    /**
     * Builds the bindings through the DI factory, passing this fragment's lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory.invoke(lifecycle)

    override fun provideDiModule(): DI.Module {
        return actualChatsDiModule(
            parentCoordinatorEvent = tryToGetParentRouter(),
            param = param
        )
    }


    /**
     * Base news is unwrapped and passed to processBaseNews.
     */
    override fun processNews(news: ActualChatsFeature.News) = when (news) {
        is ActualChatsFeature.News.Base -> processBaseNews(news = news.news)
    }

}
