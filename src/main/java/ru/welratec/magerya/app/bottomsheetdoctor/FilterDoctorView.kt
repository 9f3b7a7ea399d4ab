/*
 * Shows a bottom sheet with a list of doctors whose names can be checked, and connects it to an
 * MVI feature. Doctor clicks, Clear and Select are sent as UiEvents, and each ViewModel is drawn
 * onto the list, the loader and the select button. The arguments come in as a Parcelable Param,
 * read lazily from the fragment bundle and passed into the DI module. prepareUi sets up the views.
 * The model watcher fills a lazily created adapter and attaches it to the list on the first data
 * update.
 */
package ru.welratec.magerya.app.bottomsheetdoctor

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.badoo.mvicore.ModelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.LazyThreadSafetyMode
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.bottomsheetdoctor.di.filterDoctorDiModule
import ru.welratec.magerya.app.bottomsheetdoctor.mvi.Bindings
import ru.welratec.magerya.app.bottomsheetdoctor.mvi.UiEvent
import ru.welratec.magerya.app.bottomsheetdoctor.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.databinding.ViewFilterDoctorPatientBinding
import ru.welratec.magerya.ui.delegates.CheckableNameDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class FilterDoctorView :
    DiBottomSheetDialogFragment<ViewFilterDoctorPatientBinding, ViewModel, UiEvent, FilterDoctorFeature.News>() {


    /**
     * Reads the "param" argument. A value of another type throws ClassCastException. A missing
     * value fails at the final cast, because Param is non-null.
     */
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get("param")
        if (value != null && value !is Param) {
            throw ClassCastException("Property param has different class type")
        }
        value as Param
    }

    /**
     * writeToParcel and createFromParcel must keep the same field order: request code, doctor
     * count, each doctor, then the filter type name.
     */
    class Param(
        val requestCode: String,
        val selectedDoctors: List<DoctorModel>,
        val filterType: DoctorFilterTypes
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(requestCode)
                // The count goes first so the reader can build a list of that size. For example,
                // two doctors write 2 and then two parcelables.
                writeInt(selectedDoctors.size)
                selectedDoctors.forEach {
                    writeParcelable(it, flags)
                }
                // The enum is stored by name. valueOf throws on the read side if the name matches
                // no constant.
                writeString(filterType.name)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Param> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Param {
                with(parcel) {
                    return Param(
                        requestCode = readString()!!,
                        selectedDoctors = List(readInt()) {
                            readParcelable<DoctorModel>(Param::class.java.classLoader)
                        } as List<DoctorModel>,
                        filterType = DoctorFilterTypes.valueOf(readString()!!)
                    )
                }
            }

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory<Lifecycle, Bindings>()

    private var recyclerBottomPadding = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so that the dialog created later uses it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
        super.onCreate(savedInstanceState)
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewFilterDoctorPatientBinding {
        return ViewFilterDoctorPatientBinding.inflate(inflater, container, false)
    }
    override fun prepareUi(savedInstanceState: Bundle?) = with(binding) {
        super.prepareUi(savedInstanceState)
        // The original padding is captured once. The layout listener then adds the button height
        // to this base value instead of stacking onto its own earlier result. For example, 8px of
        // padding and a 48px button always give 56px.
        recyclerBottomPadding = binding.recycler.paddingBottom
        binding.tvTitle.text = requireContext().getStrings().get(R.string.doctor_2)
        tvClear.bindEvent { UiEvent.Clear }
        binding.recycler.run {
            clearOnDestroyView()
            this.itemAnimator=null
            this.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            this.addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(10), false))
            this.addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
        }

        // Keeps the last items of the list visible above the select button
        binding.btnSelect.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding.recycler.updatePadding(bottom = binding.btnSelect.height + recyclerBottomPadding)
        }

        // Keeps scroll gestures in the list instead of letting the sheet intercept them
        binding.recycler.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // The listener returns true, so it consumes the event. It calls onTouchEvent itself so
            // that the list still scrolls.
            view.onTouchEvent(event)
            true
        }

        binding.btnSelect.bindEvent { UiEvent.SelectClick }
    }

    /**
     * Created on first use, and built without synchronization. Each doctor click sends that
     * doctor's id to the feature.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                CheckableNameDelegate {
                    sendUiEvent(UiEvent.DoctorClicked(it.id))
                }
            }
        }
    }


    /**
     * The sheet opens fully expanded. With skipCollapsed it also skips the collapsed state when it
     * is dismissed.
     */
    override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED
    override val skipCollapsed: Boolean = true

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        ModelWatcher.Builder<ViewModel>().apply {
            ViewModel::data { model ->
                adapter.setItems(model)
                // The adapter is attached only on the first data update. Later updates just
                // replace its items.
                if (binding.recycler.adapter == null) binding.recycler.swapAdapter(
                    adapter,
                    true
                )
            }
            ViewModel::isMainLoaderVisible { isMainLoaderVisible ->
                binding.clProgress.toggleVisibility(isMainLoaderVisible)
            }
            ViewModel::isSelectButtonAccessible { isSelectButtonAccessible ->
                binding.btnSelect.isEnabled = isSelectButtonAccessible

            }
        }.build()

    override fun provideBindings(): Bindings {
        // Bindings are built by the DI factory for this fragment's lifecycle.
        return bindingsFactory(lifecycle)
    }


    /**
     * Reading param here means a missing or wrongly typed argument fails when the DI module is
     * created.
     */
    override fun provideDiModule(): DI.Module = filterDoctorDiModule(tryToGetParentRouter(), param)


    /**
     * Base is the only News case handled here. Its inner news goes to the shared processBaseNews
     * handling.
     */
    override fun processNews(news: FilterDoctorFeature.News) {
        when (news) {
            is FilterDoctorFeature.News.Base -> processBaseNews(news.news)
        }
    }



}
