/*
 * Shows a list of patients in a fragment with pull-to-refresh, a close button and a title taken
 * from the `Param` argument. Row taps send `PatientClicked` with the patient's id, the close
 * button sends `CloseClicked` and a swipe sends `RefreshData`. Each emitted `ViewModel` goes
 * through `viewModelConsumer`, which sets the swipe spinner and then hands the model to the model
 * watcher for the list, loader and content visibility. The DI module is built from the parent
 * router and `param`, and the bindings factory takes the fragment lifecycle. News is passed to the
 * base handler.
 */
package ru.welratec.magerya.app.createappointmentflow.common.patientselection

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
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.di.patientSelectionDiModule
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.databinding.ViewChoosePatientBinding
import ru.welratec.magerya.ui.delegates.PatientDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class PatientSelectionView :
	DiFragment<ViewChoosePatientBinding, ViewModel, UiEvent, PatientSelectionFeature.News>() {

	override fun provideDiModule(): DI.Module {
		return patientSelectionDiModule(tryToGetParentRouter(), param)
	}

	private var recyclerBottomPadding = 0

	private val param: Param by argument("param")

	/**
	 * Built lazily on first access, which happens when the first `data` value arrives in the model
	 * watcher.
	 */
	private val adapter by lazy(mode = NONE) {
		BaseDelegateAdapter.create {
			delegate {
				PatientDelegate {
					sendUiEvent(UiEvent.PatientClicked(it.id))
				}
			}
		}
	}

	override fun prepareUi(savedInstanceState: Bundle?) {
		super.prepareUi(savedInstanceState)
		// This is false when the parent fragment does not implement `TabInfoProvider`. When it is
		// false, the close button is shown and navigation-bar insets are applied.
		val openedFromTab = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false
		with(binding.toolbarLayout) {
			root.applyInsetter {
				type(statusBars = true) {
					margin()
				}
			}

			toolbarTitle.text = if (param.title != null) "" else getString(R.string.reception)
			toolbarRightBtn.toggleVisibility(!openedFromTab)
			toolbarRightBtn.bindEvent { UiEvent.CloseClicked }
			toolbarRightBtn.setImageResource(R.drawable.icon_cross)
		}

		recyclerBottomPadding = binding.recycler.paddingBottom

		with(binding.recycler) {
			clearOnDestroyView()
			// Setting this to null stops item change animations each time `setItems` replaces the
			// list.
			itemAnimator = null
			layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

			addItemDecoration(
				VerticalListTopBottomSpaceDecoration(
					space = dpToPx(12),
					includeFirstItem = true
				)
			)

			addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))

		}

		if (!openedFromTab) {
			binding.root.applyInsetter {
				type(navigationBars = true) {
					margin()
				}
			}
		}

		binding.tvTitle.text = param.title ?: getString(R.string.title_choose_patient)
		binding.swipe.setUpStyle()
		binding.swipe.setOnRefreshListener {
			sendUiEvent(UiEvent.RefreshData)
		}
	}

	override fun provideViewBinding(
		inflater: LayoutInflater,
		container: ViewGroup?
	): ViewChoosePatientBinding {
		return ViewChoosePatientBinding.inflate(inflater, container, false)
	}

	private val bindingsFactory: ((Lifecycle) -> Bindings) by kodein.on(context = this).factory()

	/**
	 * The spinner flag is applied on every emission. The watcher only fires callbacks for fields
	 * that changed.
	 */
	override val viewModelConsumer = Consumer<ViewModel> {
		binding.swipe.isRefreshing = it.isPullToRefreshVisible
		viewModelWatcher.invoke(it)
	}

	override fun provideModelWatcher(): ModelWatcher<ViewModel> {
		return modelWatcher {
			ViewModel::data {
				adapter.setItems(it)
				// The adapter is attached only once, on the first data emission, so the list is
				// never bound to an empty adapter beforehand.
				if (binding.recycler.adapter == null) {
					binding.recycler.swapAdapter(adapter, true)
				}
			}

			ViewModel::isMainLoaderVisible {
				binding.clProgress.toggleVisibility(it)
			}
			ViewModel::isContentContainerVisible {
				binding.recycler.toggleVisibility(it)
			}


		}
	}

	override fun provideBindings(): Bindings {
		return bindingsFactory(lifecycle)
	}

	override fun processNews(news: PatientSelectionFeature.News) {
		// Only `Base` news is handled, and its inner news goes to `processBaseNews`.
		when (news) {
			is PatientSelectionFeature.News.Base -> {
				processBaseNews(news.news)
			}
		}
	}


	/**
	 * This is passed under the argument key "param". A null `title` falls back to the default
	 * string resources.
	 */
	@Parcelize
	data class Param(val title: String?, val isAddUser: Boolean) : Parcelable
}
