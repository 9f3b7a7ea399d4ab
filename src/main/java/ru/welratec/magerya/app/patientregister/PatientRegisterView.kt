/*
 * Drives a patient registration form as an MVI fragment. Edits to first name, last name,
 * patronymic, birth date, email and sex become UiEvents, and the register button sends
 * RegistrationClicked. Text watchers and focus listeners produce those events, and the birth-date
 * field is also reformatted as it is typed into a dotted day.month.year form. The ModelWatcher
 * draws the ViewModel back onto the form: whether the button is available, the age error and
 * per-field validation messages. Bindings created for this fragment's lifecycle connect events and
 * model to the feature, whose DI module is built from the parent router and Param.
 */
package ru.welratec.magerya.app.patientregister

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.patientregister.di.patientRegisterDiModule
import ru.welratec.magerya.app.patientregister.mvi.Bindings
import ru.welratec.magerya.app.patientregister.mvi.UiEvent
import ru.welratec.magerya.app.patientregister.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ui.views.InputFieldView
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ViewPatientRegisterBinding

class PatientRegisterView :
    DiFragment<ViewPatientRegisterBinding, ViewModel, UiEvent, PatientRegisterFeature.News>() {

    companion object {
        private const val DATE_LENGTH = 10
        /**
         * Upper bounds for the day and month parts of the date; a larger typed value is replaced
         * by the bound, not rejected.
         */
        private const val DATE_MAX_DAY = 31
        private const val DATE_MAX_MONTH = 12
    }

    /**
     * Read from the "param" argument; in this class it is used only to build the DI module.
     */
    @Parcelize
    data class Param(
        val registrationToken: String
    ) : Parcelable

    //Пол пациента
    enum class SexTypes(val value: Int) {
        /**
         * Codes sent in UiEvent.SexChanging: 1 for male, 0 for female.
         */
        MALE(1),
        FEMALE(0)
    }

    private val param: Param by argument("param")
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Used here only to post BackPressedEvent from the toolbar back button.
     */
    private val eventBus: EventBus by kodein.instance()
    /**
     * Set by validateDate when a reformatted birth date waits in updatedText; setUpdatedText then
     * writes it into the field, and an edit whose text equals updatedText clears the flag again.
     */
    private var editing = false
    //для хранения отформатированного вида даты
    private var updatedText = ""

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewPatientRegisterBinding {
        return ViewPatientRegisterBinding.inflate(inflater, container, false)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        //нажатие назад в тулбаре
        binding.toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }

        //действия с полями
        onFillRequiredField(binding.ifvFirstName, PatientRegisterFieldTypes.FIRST_NAME)

        onFillRequiredField(binding.ifvLastName, PatientRegisterFieldTypes.LAST_NAME)

        // The patronymic bypasses onFillRequiredField, so it sends no event on focus loss and
        // clears no error.
        binding.ifvPatronymic.editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                sendUiEvent(UiEvent.PatronymicChanging(s.toString()))
            }
        })

        onFillRequiredField(binding.ifvBirth, PatientRegisterFieldTypes.BIRTH)
        // Android calls every watcher's onTextChanged before any afterTextChanged, so validateDate
        // prepares updatedText before the BIRTH watcher added by onFillRequiredField calls
        // setUpdatedText.
        binding.ifvBirth.editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateDate(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.ifvEmail.editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.ifvEmail.setError(null)
                sendUiEvent(UiEvent.EmailChanging(s.toString()))
            }
        })

        //действия с радиокнопками
        binding.rbMale.setOnCheckedChangeListener{ rb, isChecked ->
            binding.rbFemale.isChecked = false
            // Unchecking rbFemale fires its listener, which unchecks this button in turn, so the
            // button is checked again here, which re-runs this listener and can send SexChanging a
            // second time.
            if(isChecked) {
                sendUiEvent(UiEvent.SexChanging(SexTypes.MALE.value))
                rb.isChecked = true
            }
        }
        // Mirror of the male listener, with the same cascade in the other direction.
        binding.rbFemale.setOnCheckedChangeListener{ rb, isChecked ->
            binding.rbMale.isChecked = false
            if(isChecked){
                sendUiEvent(UiEvent.SexChanging(SexTypes.FEMALE.value))
                rb.isChecked = true
            }
        }

        //применяем инсеты к корневому view
        binding.root.applyInsetter {
            type(ime = true, statusBars = true, navigationBars = true) { padding() }
        }

        //регистрация
        bindEvent(binding.tvRegister) { UiEvent.RegistrationClicked }
    }

    /**
     * The validation map is read by field type; a missing entry gives null, which
     * onErrorValidationText ignores, so that field keeps its current error.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        ModelWatcher.invoke {
            //для кнопки Регистрация
            ViewModel::isRegistrationEnabled { isEnabled ->
                binding.tvRegister.toggleAvailability(isEnabled)
            }
            //получение ошибки, связанной с возрастом
            ViewModel::isAgeError { isError ->
                if (isError) binding.ifvBirth.setError(getString(R.string.patient_acquaintance_error_age))
                else binding.ifvBirth.setError(null)
            }
            //валидация чекедных данных
            ViewModel::validationResults { result ->
                result?.let { results ->
                    onErrorValidationText(
                        binding.ifvFirstName,
                        results[PatientRegisterFieldTypes.FIRST_NAME]
                    )
                    onErrorValidationText(
                        binding.ifvLastName,
                        results[PatientRegisterFieldTypes.LAST_NAME]
                    )
                    onErrorValidationText(
                        binding.ifvBirth,
                        results[PatientRegisterFieldTypes.BIRTH]
                    )
                    onErrorValidationText(
                        binding.ifvEmail,
                        results[PatientRegisterFieldTypes.EMAIL]
                    )
                }
            }
        }

    /**
     * Only Base news exists here, and it is handed to the base fragment's processBaseNews.
     */
    override fun processNews(news: PatientRegisterFeature.News) {
        when (news) {
            is PatientRegisterFeature.News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * The factory gets this fragment's lifecycle, so the bindings are created for it.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = patientRegisterDiModule(tryToGetParentRouter(), param)

    /**
     * Проверяет отформатировано ли значение и меняет его при ошибке
     * Попутно форматирует на лету
     */
    private fun validateDate(enteredText: CharSequence?) {
        // Clearing the field resets updatedText, so the empty text then matches it and skips
        // formatting. The empty value is still sent to the model.
        if (enteredText.isNullOrBlank()) {
            updatedText = ""
            sendUiEvent(UiEvent.BirthChanging(""))
        }

        //пропускаем текст, который уже был выставлен после форматирования
        if (enteredText.toString() != updatedText && !editing) {
            // Очищаем значение от всех нецифровых символов
            val clean: String = enteredText.toString().replace("\\D".toRegex(), "")

            // Лямбда, ограничивающая значение переданной в неё строки сверху
            val getDateValue: (String, Int) -> String = { currentString, maxValue ->
                if ((currentString.toIntOrNull() ?: 0) > maxValue) maxValue.toString() else currentString
            }

            // Обрабатываем строку подставляя разделительные точки
            val formattedValue = when (clean.length) {
                in 0..2 -> {
                    // день
                    getDateValue(clean.substring(0), DATE_MAX_DAY)
                }
                in 2..4 -> {
                    // месяц
                    getDateValue(clean.substring(0, 2), DATE_MAX_DAY) + "." +
                            getDateValue(clean.substring(2), DATE_MAX_MONTH)
                }
                in 4..8 -> {
                    // год
                    getDateValue(clean.substring(0, 2), DATE_MAX_DAY) + "." +
                            getDateValue(clean.substring(2, 4), DATE_MAX_MONTH) + "." +
                            getDateValue(clean.substring(4), DateUtils.getTodayDate().year)
                }
                else -> null
            }

            // The when branches are tried in order, so 0..2 digits give the clamped day, 3..4 give
            // day.month and 5..8 give day.month.year, with the year capped at the current year.
            // For example 9999 gives "31.12", and 12052 gives "12.05.2". More than eight digits
            // gives null, editing stays false and the text stays as typed.
            if (formattedValue != null) {
                updatedText = formattedValue.toString()
                editing = true
            }
        } else editing = false
    }

    /**
     * Links one input field to the model: each edit clears the field's error and sends its text,
     * and losing focus sends the current text again. For BIRTH, the edit path only writes back the
     * reformatted date, while losing focus sends the raw field text. Any type other than
     * FIRST_NAME and BIRTH is sent as a last-name change.
     */
    private fun onFillRequiredField(
        inputField: InputFieldView,
        fieldType: PatientRegisterFieldTypes
    ) {
        inputField.editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                inputField.setError(null)
                when (fieldType) {
                    PatientRegisterFieldTypes.FIRST_NAME -> {
                        sendUiEvent(UiEvent.FirstNameChanging(s.toString()))
                    }
                    PatientRegisterFieldTypes.BIRTH -> {
                        setUpdatedText()
                    }
                    else -> {
                        sendUiEvent(UiEvent.LastNameChanging(s.toString()))
                    }
                }
            }
        })

        inputField.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                when (fieldType) {
                    PatientRegisterFieldTypes.FIRST_NAME -> {
                        sendUiEvent(UiEvent.FirstNameChanging(inputField.editText.text.toString()))
                    }
                    PatientRegisterFieldTypes.BIRTH -> {
                        sendUiEvent(UiEvent.BirthChanging(inputField.editText.text.toString()))
                    }
                    else -> {
                        sendUiEvent(UiEvent.LastNameChanging(inputField.editText.text.toString()))
                    }
                }
            }
        }
    }

    /**
     * Only ever sets an error. A null message leaves the one shown, which is cleared when the
     * field is next edited.
     */
    private fun onErrorValidationText(
        inputField: InputFieldView,
        errorMsg: String?
    ) {
        errorMsg?.let { inputField.setError(it) }
    }

    /**
     * Runs after every birth-field edit and acts only when validateDate left a new value. The
     * formatted text replaces the field and the cursor goes to its end, so typing continues after
     * the inserted dots. If that write fires the watchers again, validateDate sees text equal to
     * updatedText and clears editing, so the nested call does nothing.
     */
    fun setUpdatedText() {
        if (editing) {
            binding.ifvBirth.setText(updatedText)
            binding.ifvBirth.editText.setSelection(updatedText.length)
            // The birth date reaches the model after every reformat, so a shortened date
            // replaces a full one.
            sendUiEvent(UiEvent.BirthChanging(updatedText))
        }
    }
}
