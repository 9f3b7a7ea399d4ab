/*
 * Hosts a two-tab appointment screen: a pager whose pages are branch selection lists, a toolbar, a
 * patient field and a child-consultation checkbox. User actions leave as UI events through
 * bindEvent and sendUiEvent. The model watcher pushes ViewModel state back into the views. Back
 * presses go out over the EventBus, while the close button and navigator exit reach the parent
 * router, the latter as Events.Cancel. The DI module is built from the parent router and the Param
 * read from the fragment arguments.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.badoo.mvicore.modelWatcher
import com.google.android.material.tabs.TabLayoutMediator
import dev.chrisbanes.insetter.applyInsetter
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.di.appointmentTypeTabsDiModule
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewAppointmentTypeTabsBinding

class AppointmentTypeTabsView :
	DiContainerFragment<ViewAppointmentTypeTabsBinding, ViewModel, UiEvent, AppointmentTypeTabsFeature.News>() {

	/**
	 * Read from the arguments under the key "param" and passed into the DI module in
	 * provideDiModule.
	 */
	private var param by BundleExtractorDelegate<Fragment, Param> { arguments?.get("param") as Param }

	private val navigatorFactory by kodein.on(this).factory<CustomNavigatorParam, CustomNavigator>()
	private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()
	private val eventBus by parentKodein.instance<EventBus>()

	override fun prepareUi(savedInstanceState: Bundle?) {
		super.prepareUi(savedInstanceState)

		// False whenever the parent fragment is not a TabInfoProvider, so a standalone launch
		// shows the close button and gets the navigation bar margin.
		val openedFromTab = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false

		binding.appBar.applyInsetter {
			type(statusBars = true) { margin() }
		}

		binding.toolbarTitle.text = strings[R.string.reception]

		binding.toolbarBackBtn.visible()
		binding.toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }

		// When opened from a tab the close button is hidden.
		binding.toolbarRightBtn.toggleVisibility(!openedFromTab)
		binding.toolbarRightBtn.bindEvent { UiEvent.CloseClicked }
		binding.toolbarRightBtn.setImageResource(R.drawable.icon_cross)

		clearOnDestroyView(binding.viewPager)
		// With only two pages, a limit of 1 keeps the page next to the current one alive, so both
		// pages stay created while swiping.
		binding.viewPager.offscreenPageLimit = 1
		binding.viewPager.adapter = PageAdapter(this)

		// Titles must stay in step with PageAdapter.createFragment: position 1 is services and
		// position 0 is receptions.
		TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
			tab.text = if (position == 1) context?.getString(R.string.services)
			else context?.getString(R.string.receptions)
		}.attach()

		binding.clRemoteConsultation.root.bindEvent { UiEvent.RemoteConsultationClicked }

		binding.tilEmail.setEndIcon(R.drawable.ic_refresh_round)
		binding.tilEmail.vWrapper.bindClick {
			DialogUtils.createChangePatientDialog(requireActivity()) {
				sendUiEvent(UiEvent.ChangePatientClicked)
			}.show()
		}

		binding.cbChildConsult.setOnCheckedChangeListener { _, isChecked ->
			sendUiEvent(UiEvent.CheckboxChecked(isChecked))
		}

		// Tapping the row flips the checkbox, and that fires the listener above, so a row tap and
		// a direct tap both send one CheckboxChecked event.
		binding.llChildConsult.setOnClickListener {
			binding.cbChildConsult.isChecked = !binding.cbChildConsult.isChecked
		}

		if (!openedFromTab) {
			binding.root.applyInsetter {
				type(navigationBars = true) { margin() }
			}
		}
	}

	override fun provideViewBinding(
		inflater: LayoutInflater,
		container: ViewGroup?
	) = ViewAppointmentTypeTabsBinding.inflate(
		inflater,
		container,
		false
	)

	override fun provideModelWatcher() = modelWatcher {
		ViewModel::patientModel { model ->
			if (model != null) {
				// A model with id 0 or below hides the field instead of showing a name. A null
				// model leaves the field unchanged.
				if (model.id > 0L) {
					binding.tilEmail.setText(model.fullName)
				} else {
					binding.tilEmail.gone()
				}
			}
		}

		ViewModel::isEighteenEnabled { isEnabled ->
			binding.llChildConsult.isEnabled = isEnabled

			binding.cbChildConsult.apply {
				this.isEnabled = isEnabled
				// A disabled checkbox is drawn at half opacity, and the row click is disabled with
				// it.
				alpha = if (isEnabled) 1F else 0.5F
			}
		}

		ViewModel::isEighteenStartChecked { isChecked ->
			binding.cbChildConsult.isChecked = isChecked
		}
	}

	override fun provideBindings() = bindingsFactory(lifecycle)

	/**
	 * Child screens are placed in fragmentContainer through the child fragment manager. On exit,
	 * the navigator tells the parent router to cancel the flow.
	 */
	override fun provideNavigator() = navigatorFactory(
		CustomNavigatorParam(
			activity = requireActivity(),
			fragmentManager = childFragmentManager,
			containerId = R.id.fragmentContainer,
			onExit = {
				tryToGetParentRouter().sendEvent(Events.Cancel)
			}
		)
	)

	override fun provideDiModule(): DI.Module =
		appointmentTypeTabsDiModule(tryToGetParentRouter(), param)

	override fun processNews(news: AppointmentTypeTabsFeature.News) =
		when (news) {
			is AppointmentTypeTabsFeature.News.Base ->
				processBaseNews(news.news)
		}

	/**
	 * Carries no fields. writeToParcel writes a single int 1 and createFromParcel reads exactly
	 * that int back before returning a fresh Param, so the two must stay paired for the parcel
	 * position to remain correct.
	 */
	class Param : Parcelable {
		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(1)
		}

		companion object CREATOR : Parcelable.Creator<Param> {
			override fun createFromParcel(parcel: Parcel): Param {
				parcel.readInt()
				return Param()
			}

			override fun newArray(size: Int): Array<Param?> {
				return arrayOfNulls(size)
			}
		}
	}

	private class PageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

		/**
		 * Must match the positions titled by the TabLayoutMediator in prepareUi.
		 */
		override fun getItemCount() = 2

		// The second tab lists services, any other tab lists receptions
		override fun createFragment(position: Int): Fragment {
			return if (position == 1) {
				Screens.BranchSelection(isManipulation = true).fragment
			} else {
				Screens.BranchSelection(isManipulation = false).fragment
			}
		}
	}

	companion object {}

	/**
	 * Cancel is the only event, and it is sent to the parent router when the navigator exits.
	 */
	sealed class Events : CoordinatorEvent() {
		data object Cancel : Events()
	}
}
