/*
 * Shows the user's chats in two swipeable tabs, one for active chats and one for archived chats,
 * with pull-to-refresh and a full-screen loader. Each view model reaches viewModelConsumer. It
 * sets the refresh spinner directly and passes the rest to the model watcher. The watcher toggles
 * the loader and, the first time chats arrive, builds the pager adapter and tab titles. Resuming
 * the screen and swiping down both send UiEvent.RefreshData. When the navigator exits, it reports
 * Events.Cancel to the parent router.
 */
package ru.welratec.magerya.app.chattabs

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.badoo.mvicore.modelWatcher
import com.google.android.material.tabs.TabLayoutMediator
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.News
import ru.welratec.magerya.app.chattabs.di.chatTabsDiModule
import ru.welratec.magerya.app.chattabs.mvi.Bindings
import ru.welratec.magerya.app.chattabs.mvi.UiEvent
import ru.welratec.magerya.app.chattabs.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.data.managers.SocketHelper
import ru.welratec.magerya.databinding.ViewChatTabsBinding

class ChatTabsView :
    DiContainerFragment<ViewChatTabsBinding, ViewModel, UiEvent, News>() {

    // Reads the "param" argument; fails if it is missing or of another type
    private var param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get("param")
        // The explicit check turns a wrong argument type into a ClassCastException with a readable
        // message.
        if (value != null && value !is Param) {
            throw ClassCastException("Property param has different class type")
        }
        value as Param
    }

    /**
     * Both factories are resolved through Kodein with this fragment as context and are only
     * invoked later in provideNavigator and provideBindings.
     */
    private val navigatorFactory: (CustomNavigatorParam) -> CustomNavigator by on(this).factory()
    private val bindingsFactory: (Lifecycle) -> Bindings by on(this).factory()

    /**
     * It is registered as a lifecycle observer in onCreate, so it gets this fragment's lifecycle
     * events from creation on.
     */
    private val socketHelper: SocketHelper by instance()

    companion object {}

    /**
     * The refresh flag is applied on every model, while the other fields go through the watcher,
     * which reacts only to changed values.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { model ->
        binding.swipe.isRefreshing = model.isPullToRefreshVisible
        viewModelWatcher(model)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(socketHelper)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen requests fresh data, including the first display.
        refreshData()
    }

    override fun prepareUi(
        savedInstanceState: Bundle?,
    ) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            appBar.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }

            toolbarTitle.text = getStrings()[R.string.chat]

            swipe.setUpStyle()

            swipe.setOnRefreshListener {
                refreshData()
            }

            viewPager.clearOnDestroyView()
            // With only two pages, a limit of 1 keeps both page fragments created while the user
            // swipes between tabs.
            viewPager.offscreenPageLimit = 1
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ViewChatTabsBinding.inflate(
        inflater,
        container,
        false,
    )

    override fun provideModelWatcher() = modelWatcher<ViewModel> {
        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }
        ViewModel::chats { chats ->
            if (binding.viewPager.adapter == null) {
                // Chats split on isActive; for example, 3 active and 2 inactive chats give 3 on
                // the first tab and 2 on the second, and null chats give two empty lists.
                binding.viewPager.adapter = PageAdapter(
                    fragment = this@ChatTabsView,
                    actualChats = chats?.filter { it.isActive } ?: emptyList(),
                    archiveChats = chats?.filter { !it.isActive } ?: emptyList(),
                )

                // attach() links tab clicks and page swipes, and the titles follow the page order
                // in PageAdapter.createFragment.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->

                    // Tab titles
                    when (position) {
                        0 -> tab.text = context!!.getString(R.string.actual)
                        1 -> tab.text = context!!.getString(R.string.archive)
                        else -> tab.text = context!!.getString(R.string.archive)
                    }
                }.attach()
            }
        }
    }

    override fun provideBindings() = bindingsFactory(lifecycle)

    /**
     * The child fragment manager hosts nested screens in fragmentContainer, and leaving the last
     * one notifies the parent router instead of closing the activity directly.
     */
    override fun provideNavigator() = navigatorFactory(
        CustomNavigatorParam(
            activity = requireActivity(),
            fragmentManager = childFragmentManager,
            containerId = R.id.fragmentContainer,
            onExit = {
                tryToGetParentRouter().sendEvent(Events.Cancel)
            },
        ),
    )

    /**
     * The param is read here, so a missing or mistyped argument throws when the DI module is
     * built.
     */
    override fun provideDiModule() = chatTabsDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param,
    )

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    // region private

    private fun refreshData() {
        sendUiEvent(UiEvent.RefreshData)
    }
    // endregion

    // region private class
    private class PageAdapter(
        fragment: Fragment,
        private val actualChats: List<ChatModel>,
        private val archiveChats: List<ChatModel>,
    ) : FragmentStateAdapter(fragment) {

        /**
         * There are always exactly two pages, which matches the two tab titles.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            // Можно если тут добавить новые фрагменты!
            return when (position) {
                // Position 0 holds active chats and position 1 holds archived ones; any other
                // position falls back to active.
                0 -> Screens.ActualChats(actualChats).fragment
                1 -> Screens.ArchiveChats(archiveChats).fragment
                else -> Screens.ActualChats(actualChats).fragment
            }
        }
    }

    /**
     * This is sent to the parent coordinator through the navigator's onExit.
     */
    sealed class Events : CoordinatorEvent() {
        data object Cancel : Events()
    }

    /**
     * Param carries no fields; it is parcelable so it can sit in the arguments bundle under the
     * "param" key.
     */
    @Parcelize
    class Param : Parcelable
    // endregion
}
