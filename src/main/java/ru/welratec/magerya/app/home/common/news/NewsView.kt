/*
 * Fragment that shows a vertical news list with pull-to-refresh, built on a DI-aware MVI base
 * fragment. User actions (resume, swipe, item tap) go out through sendUiEvent as UiEvent values.
 * Each ViewModel arrives through viewModelConsumer, which sets the swipe indicator and hands the
 * model to a watcher that reacts to changes in the data and loader fields. The DI module is built
 * from the fragment argument and the parent router, and the Bindings come from a factory keyed by
 * this fragment's lifecycle.
 */
package ru.welratec.magerya.app.home.common.news

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.common.news.di.newsDiModule
import ru.welratec.magerya.app.home.common.news.mvi.Bindings
import ru.welratec.magerya.app.home.common.news.mvi.UiEvent
import ru.welratec.magerya.app.home.common.news.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.databinding.ViewNewsBinding
import ru.welratec.magerya.ui.delegates.NewsDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class NewsView :
	DiFragment<ViewNewsBinding, ViewModel, UiEvent, NewsFeature.News>() {

	@Parcelize
	class Param : Parcelable

	/**
	 * Read from the fragment arguments under the key "param" and passed on to newsDiModule.
	 */
	private val param: Param by argument("param")

	/**
	 * Factory scoped to this fragment; provideBindings calls it with the fragment lifecycle.
	 */
	private val bindingsFactory: (@JvmSuppressWildcards Lifecycle) -> @JvmSuppressWildcards Bindings by kodein.on(context = this).factory()

	/**
	 * Resolved from the parent container rather than from this fragment's own module.
	 */
	private val eventBus: EventBus by parentKodein.instance()

	/**
	 * The refresh spinner is set on every emission, before the watcher, so it follows the model
	 * even when the watched fields have not changed.
	 */
	override val viewModelConsumer: Consumer<ViewModel> = Consumer { viewModel: ViewModel ->
		binding.swipe.isRefreshing = viewModel.isPullToRefreshVisible
		viewModelWatcher.invoke(viewModel)
	}

	/**
	 * Built once on first access, with no locking.
	 */
	private val adapter by lazy(LazyThreadSafetyMode.NONE) {
		BaseDelegateAdapter.create {
			delegate {
				// A tapped row is forwarded with its UI model as NewsClicked.
				NewsDelegate { newsUiModel ->
					sendUiEvent(UiEvent.NewsClicked(newsUiModel))
				}
			}
		}
	}

	override fun prepareUi(savedInstanceState: Bundle?) {
		super.prepareUi(savedInstanceState)

		binding.toolbarLayout.apply {
			toolbarBackBtn.visible()
			toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }

			toolbarTitle.text = getString(R.string.story_news)

			root.applyInsetter {
				type(statusBars = true) {
					margin()
				}
			}
		}

		recyclers.add(binding.recycler)
		binding.recycler.apply {
			// With no animator, list updates apply without change animations.
			itemAnimator = null
			layoutManager = LinearLayoutManager(
				requireContext(),
				LinearLayoutManager.VERTICAL,
				false
			)
			// 12dp vertical and 16dp horizontal spacing around list items.
			addItemDecoration(VerticalListTopBottomSpaceDecoration(12.dpToPx(), false))
			addItemDecoration(VerticalListStartEndSpaceDecoration(16.dpToPx()))
		}

		// The root gets the navigation bar inset as margin, and the toolbar gets the status bar
		// inset.
		binding.root.applyInsetter {
			type(navigationBars = true) {
				margin()
			}
		}

		binding.swipe.apply {
			setUpStyle()
			setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
		}
	}

	override fun onResume() {
		super.onResume()
		// Data is requested again on every resume, not only on first display.
		sendUiEvent(UiEvent.RefreshData)
	}

	override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
		ViewNewsBinding.inflate(inflater, container, false)

	override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
		ViewModel::data { data ->
			adapter.setItems(data)
			// The adapter is attached only after the first data emission, so the list stays empty
			// until then.
			if (binding.recycler.adapter == null) {
				binding.recycler.swapAdapter(adapter, true)
			}
		}

		ViewModel::isMainLoaderVisible { isLoaderVisible ->
			binding.clProgress.toggleVisibility(isLoaderVisible)
		}
	}

	override fun provideBindings() = bindingsFactory(lifecycle)

	override fun provideDiModule(): DI.Module = newsDiModule(
		parentCoordinatorEvent = tryToGetParentRouter(),
		param = param
	)

	/**
	 * The only case is Base, which goes to processBaseNews.
	 */
	override fun processNews(news: NewsFeature.News) = when (news) {
		is NewsFeature.News.Base -> processBaseNews(news.news)
	}
}
