/*
 * Shows a refreshable list of family members in a fragment driven by an MVI feature. Kodein builds
 * the Bindings from this fragment's lifecycle and from a DI module made from the parent router and
 * the Param argument. Each ViewModel then reaches viewModelConsumer, which sets the refresh
 * spinner and passes the model to the watcher. The watcher updates the adapter items and the
 * visibility of the loader and the list. Refresh and item clicks go back as UiEvents, the back
 * press is posted to the EventBus, and news is unwrapped for the base handler.
 */
package ru.welratec.magerya.app.profile.family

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
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.profile.family.di.familyDiModule
import ru.welratec.magerya.app.profile.family.mvi.Bindings
import ru.welratec.magerya.app.profile.family.mvi.UiEvent
import ru.welratec.magerya.app.profile.family.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.databinding.ViewFamilyBinding
import ru.welratec.magerya.ui.delegates.FamilyMemberDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class FamilyView : DiFragment<ViewFamilyBinding, ViewModel, UiEvent, FamilyFeature.News>() {
	override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewFamilyBinding {
		return ViewFamilyBinding.inflate(inflater, container, false)
	}
	
	override fun prepareUi(savedInstanceState: Bundle?) {
		super.prepareUi(savedInstanceState)
		with(binding.toolbarLayout) {
			toolbarBackBtn.visible()
			// Back navigation is posted on the shared EventBus, so whichever subscriber handles
			// BackPressedEvent decides what happens.
			toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
			toolbarTitle.text = getStrings()[R.string.profile_my_family]
			root.applyInsetter {
				// A top margin equal to the status bar inset keeps the toolbar below the status
				// bar.
				type(statusBars = true) { margin() }
			}
		}
		
		binding.recycler.clearOnDestroyView()
		with(binding.recycler) {
			itemAnimator = null
			layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
			addItemDecoration(VerticalListTopBottomSpaceDecoration(12.dpToPx(), false))
			addItemDecoration(VerticalListStartEndSpaceDecoration(16.dpToPx()))
		}
		
		binding.swipe.setUpStyle()
		binding.swipe.setOnRefreshListener {
			sendUiEvent(UiEvent.RefreshData)
		}
	}
	
	override val viewModelConsumer = Consumer<ViewModel> { vm ->
		binding.swipe.isRefreshing = vm.isPullToRefreshVisible
		// Set on every emission rather than through the watcher, so a spinner the user started by
		// pulling is reset to the model's value on the next emission.
		viewModelWatcher(vm)
	}
	
	override fun provideModelWatcher(): ModelWatcher<ViewModel> {
		return modelWatcher {
			ViewModel::data {
				adapter.setItems(it)
				// The adapter is attached on the first data emission, and the null check stops
				// later updates from swapping it in again.
				if (binding.recycler.adapter == null) {
					binding.recycler.swapAdapter(adapter, true)
				}
			}
			
			ViewModel::isMainLoaderVisible { binding.clProgress.toggleVisibility(it) }
			ViewModel::isContentContainerVisible { binding.recycler.toggleVisibility(it) }
		}
	}
	
	/**
	 * NONE skips synchronization, so the adapter must be first read from a single thread.
	 */
	private val adapter by lazy(LazyThreadSafetyMode.NONE) {
		BaseDelegateAdapter.create {
			delegate {
				FamilyMemberDelegate({ sendUiEvent(UiEvent.ItemClicked(it)) })
			}
		}
	}
	
	private val param: Param by argument("param")
	
	/**
	 * The factory takes the Lifecycle, so the Bindings it returns are tied to this fragment.
	 */
	private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
	override fun provideBindings(): Bindings {
		return bindingsFactory(lifecycle)
	}
	
	override fun provideDiModule(): DI.Module {
		return familyDiModule(tryToGetParentRouter(), param)
	}
	
	override fun processNews(news: FamilyFeature.News) {
		when (news) {
			is FamilyFeature.News.Base -> {
				processBaseNews(news.news)
			}
		}
	}
	
	/**
	 * Resolved from parentKodein, so the bus comes from the enclosing container rather than the
	 * family module.
	 */
	private val eventBus: EventBus by parentKodein.instance()
	
	@Parcelize
	class Param : Parcelable
}
