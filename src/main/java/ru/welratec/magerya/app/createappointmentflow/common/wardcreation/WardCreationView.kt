/*
 * Builds a form for a new ward (names, birth date, sex and identity document) and turns each edit
 * into a UiEvent for an MVI feature, then draws the returned ViewModel back onto the views.
 * prepareUi wires text watchers, date and document-type dialogs and the sex radio buttons so that
 * edits go out through sendUiEvent. provideDiModule and provideBindings supply the parts that link
 * these events to the feature. The model watcher updates the create button's availability, which
 * document section is visible, and per-field errors, while news go to the base handler.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.joda.time.LocalDate
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.di.wardCreationDiModule
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.app.patientregister.PatientRegisterView
import ru.welratec.magerya.common.data.models.enums.DocumentType
import ru.welratec.magerya.common.ui.views.InputFieldView
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ViewWardCreationBinding
import ru.welratec.magerya.ui.views.DialogDate
import ru.welratec.magerya.ui.views.DialogDocumentType

class WardCreationView : DiFragment<ViewWardCreationBinding, ViewModel, UiEvent, News>() {

    /**
     * Read from the fragment arguments under the key "param" and passed on to the DI module; Param
     * itself carries no fields.
     */
    private val param: Param by argument("param")
    /**
     * Yields a Bindings for a given Lifecycle; provideBindings calls it with this fragment's
     * lifecycle.
     */
    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()
    /**
     * Holds the scroll view's bottom padding as inflated, so the layout listener below always adds
     * to the original value instead of to its own earlier result.
     */
    private var scrollBottomPadding: Int = 0

    @Parcelize
    class Param : Parcelable

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        // Evaluates to false when there is no parent fragment or the parent is not a
        // TabInfoProvider.
        val isOpenedFromTab = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false
        binding.toolbarLayout.toolbarRightBtn.apply {
            visible()
            bindEvent { UiEvent.CloseClicked }
        }
        binding.toolbarLayout.toolbarRightBtn.setImageResource(R.drawable.icon_cross)
        binding.toolbarLayout.toolbarTitle.text = strings[R.string.new_ward]
        binding.toolbarLayout.root.applyInsetter { type(statusBars = true) { margin() } }
        // Outside a tab the create button gets the navigation-bar inset as margin, and that margin
        // then also counts in the scroll padding computed below.
        if (!isOpenedFromTab) {
            binding.btnCreateWard.applyInsetter { type(navigationBars = true) { margin() } }
        }
        // On every edit, each of these fields clears its own error and sends the event for its
        // field type; see onFillRequiredField.
        binding.ifvFirstName.onFillRequiredField(WardCreationFieldTypes.FIRST_NAME)
        binding.ifvLastName.onFillRequiredField(WardCreationFieldTypes.LAST_NAME)
        binding.ifvBirthCertNumber.onFillRequiredField(WardCreationFieldTypes.BIRTH_CERT_NUMBER)
        binding.ifvPassSeries.onFillRequiredField(WardCreationFieldTypes.PASS_SERIES)
        binding.ifvPassNum.onFillRequiredField(WardCreationFieldTypes.PASS_NUMBER)
        binding.ifvPassGive.onFillRequiredField(WardCreationFieldTypes.PASS_GIVE)
        binding.ifvPassGiveDate.onFillRequiredField(WardCreationFieldTypes.PASS_GIVE_DATE)
        binding.ifvPassGiveCode.onFillRequiredField(WardCreationFieldTypes.PASS_GIVE_CODE)
        // Patronymic is not passed through onFillRequiredField, so its edits send the value
        // without clearing any error on the field.
        binding.ifvPatronymic.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                sendUiEvent(UiEvent.PatronymicChanging(s.toString()))
            }
        })
        binding.ifvBirth.editText.apply {
            // Not focusable, so a tap opens the date picker instead of the keyboard, and the text
            // only changes through the dialog.
            isFocusable = false
            bindClick {
                // The picked date is formatted by DateUtils.formatNumericDate, shown in the field
                // with its error cleared, and sent as that same string. setMaxDate rules out dates
                // after today.
                DialogDate(strings[R.string.all_hint_birth], requireActivity()) { birthChoose ->
                    val outFormat = DateUtils.formatNumericDate(birthChoose)
                    binding.ifvBirth.setText(outFormat)
                    binding.ifvBirth.setError(null)
                    sendUiEvent(UiEvent.BirthChanging(outFormat))
                }.apply { setMaxDate(LocalDate.now()) }.show()
            }
        }
        binding.ifvPassGiveDate.editText.apply {
            isFocusable = false
            bindClick {
                DialogDate(
                    strings[R.string.all_hint_pass_give_date],
                    requireActivity()
                ) { passDateChoose ->
                    val outFormat = DateUtils.formatNumericDate(passDateChoose)
                    // Unlike the birth field, this callback does not clear the error itself.
                    binding.ifvPassGiveDate.setText(outFormat)
                    sendUiEvent(UiEvent.PassGiveDateChanging(outFormat))
                }.apply { setMaxDate(LocalDate.now()) }.show()
            }
        }
        binding.ifvDocumentType.setEndIcon(R.drawable.icon_down_24)
        binding.ifvDocumentType.setEndIconTint(R.color.malibu_dark)
        binding.ifvDocumentType.editText.apply {
            isFocusable = false
            bindClick {
                // Only the chosen type is sent here; the field's hint and the visible document
                // section change later, when the model watcher sees a new documentType.
                DialogDocumentType(requireActivity()) { documentType ->
                    sendUiEvent(UiEvent.DocumentTypeChanging(documentType))
                }.show()
            }
        }
        // The two buttons are kept exclusive by hand. Example: with female checked, checking male
        // unchecks female, whose listener then unchecks male. The later isChecked = true puts male
        // back before the handler ends.
        binding.rbMale.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.rbFemale.isChecked = false
            if (isChecked) {
                sendUiEvent(UiEvent.SexChanging(PatientRegisterView.SexTypes.MALE.value))
                buttonView.isChecked = true
            }
        }
        binding.rbFemale.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.rbMale.isChecked = false
            if (isChecked) {
                sendUiEvent(UiEvent.SexChanging(PatientRegisterView.SexTypes.FEMALE.value))
                buttonView.isChecked = true
            }
        }
        // Captured before the layout listener is added, because that listener rewrites this
        // padding.
        scrollBottomPadding = binding.scrollView.paddingBottom
        binding.btnCreateWard.apply {
            bindEvent { UiEvent.CreateWardClicked }
            // Keep the scroll content clear of the create button
            addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                val marginParams = (v.layoutParams as? ViewGroup.MarginLayoutParams)
                // The bottom margin is 0 when the button's layout params are not margin params.
                val marginBottom = marginParams?.bottomMargin ?: 0
                binding.apply {
                    // Example: an original padding of 16, a button height of 48 and a bottom
                    // margin of 24 give a bottom padding of 88 px. The sum is recomputed on every
                    // layout change of the button.
                    scrollView.setPadding(
                        scrollView.paddingLeft,
                        scrollView.paddingTop,
                        scrollView.paddingRight,
                        scrollBottomPadding + v.height + marginBottom
                    )
                }
            }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewWardCreationBinding {
        return ViewWardCreationBinding.inflate(inflater, parent, false)
    }

    /**
     * Each emitted ViewModel goes to the watcher, which runs the blocks below only for properties
     * that changed since the last model.
     */
    override val viewModelConsumer:
            Consumer<ViewModel> = Consumer { model ->
        viewModelWatcher(model)
    }

    /**
     * Bindings are created against the fragment lifecycle, not the view lifecycle.
     */
    override fun provideBindings() = bindingsFactory(lifecycle)

    override fun provideDiModule() = wardCreationDiModule(tryToGetParentRouter(), param)

    /**
     * Blocks are keyed by ViewModel property, and mvicore's modelWatcher compares each property
     * with its previous value before calling the block.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::isCreationEnabled { isCreationEnabled ->
            binding.btnCreateWard.toggleAvailability(isCreationEnabled)
        }
        // Only PASSPORT and BIRTH_CERTIFICATE change the hint and the visible section; any other
        // type leaves the current layout as it is.
        ViewModel::documentType { docType ->
            when (docType) {
                DocumentType.PASSPORT -> {
                    binding.ifvDocumentType.hint = strings[R.string.all_hint_passport]
                    binding.llPassport.visible()
                    binding.ifvBirthCertNumber.gone()
                }
                DocumentType.BIRTH_CERTIFICATE -> {
                    binding.ifvDocumentType.hint = strings[R.string.all_hint_birth_cert]
                    binding.llPassport.gone()
                    binding.ifvBirthCertNumber.visible()
                }
                else -> {}
            }
        }
        // A null map leaves all errors as they are, and so does a missing key for its field. An
        // error set here is removed only when onFillRequiredField's watcher or the birth date
        // dialog calls setError(null).
        ViewModel::validationResults { validationResults ->
            validationResults?.let { results ->
                results[WardCreationFieldTypes.FIRST_NAME]?.let {
                    binding.ifvFirstName.setError(it)
                }
                results[WardCreationFieldTypes.LAST_NAME]?.let {
                    binding.ifvLastName.setError(it)
                }
                results[WardCreationFieldTypes.BIRTH]?.let {
                    binding.ifvBirth.setError(it)
                }
                results[WardCreationFieldTypes.BIRTH_CERT_NUMBER]?.let {
                    binding.ifvBirthCertNumber.setError(it)
                }
                results[WardCreationFieldTypes.PASS_SERIES]?.let {
                    binding.ifvPassSeries.setError(it)
                }
                results[WardCreationFieldTypes.PASS_NUMBER]?.let {
                    binding.ifvPassNum.setError(it)
                }
                results[WardCreationFieldTypes.PASS_GIVE]?.let {
                    binding.ifvPassGive.setError(it)
                }
                results[WardCreationFieldTypes.PASS_GIVE_DATE]?.let {
                    binding.ifvPassGiveDate.setError(it)
                }
                results[WardCreationFieldTypes.PASS_GIVE_CODE]?.let {
                    binding.ifvPassGiveCode.setError(it)
                }
            }
        }
    }

    /**
     * Only the Base case is handled, and it is passed unwrapped to processBaseNews.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * Written as an extension so that setError inside the watcher acts on the receiving field.
     * Only the first three callbacks of TextWatcher are empty; the work is done in
     * afterTextChanged.
     */
    private fun InputFieldView.onFillRequiredField(fieldType: WardCreationFieldTypes) {
        this.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing comes first, so any typing removes the field's error before the new
                // value is checked again.
                setError(null)
                // Any type not listed here, such as BIRTH, sends nothing; birth date is set
                // through its dialog instead.
                when (fieldType) {
                    WardCreationFieldTypes.FIRST_NAME ->
                        sendUiEvent(UiEvent.FirstNameChanging(s.toString()))
                    WardCreationFieldTypes.LAST_NAME ->
                        sendUiEvent(UiEvent.LastNameChanging(s.toString()))
                    WardCreationFieldTypes.BIRTH_CERT_NUMBER ->
                        sendUiEvent(UiEvent.BirthCertNumberChanging(s.toString()))
                    WardCreationFieldTypes.PASS_SERIES ->
                        sendUiEvent(UiEvent.PassSeriesChanging(s.toString()))
                    WardCreationFieldTypes.PASS_NUMBER ->
                        sendUiEvent(UiEvent.PassNumberChanging(s.toString()))
                    WardCreationFieldTypes.PASS_GIVE ->
                        sendUiEvent(UiEvent.PassGiveChanging(s.toString()))
                    WardCreationFieldTypes.PASS_GIVE_DATE ->
                        sendUiEvent(UiEvent.PassGiveDateChanging(s.toString()))
                    WardCreationFieldTypes.PASS_GIVE_CODE ->
                        sendUiEvent(UiEvent.PassGiveCodeChanging(s.toString()))
                    else -> {}
                }
            }
        })
    }
}
