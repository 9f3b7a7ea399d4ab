/*
 * Provides a form input view with a title, a subtitle, unit text and one or two text fields. It
 * reformats typed time and decimal input, and for date kinds it disables typing and shows a picker
 * icon. Layout attributes are applied once in the constructor, which also attaches change
 * listeners that forward each edit to the registered callback and reset the stroke state. After
 * that, a caller configures the view through the InstallData builder. For time and decimal input,
 * an onTextChanged listener computes a normalized string and an afterTextChanged listener writes
 * it back with setText, while the editing flags stop that write from being reformatted again.
 */
package ru.welratec.magerya.common.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener

import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.databinding.ViewTextInputFieldBinding
import ru.welratec.magerya.common.util.DateUtils

class TextInputFieldView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(
    context, attributeSet, defStyleAttr, defStyleRes
) {

    /**
     * TIME_LENGTH matches the HH:mm form that validateTime builds, for example "23:35", and
     * DATE_LENGTH is the exact length isAnswered requires of a date. Both are public.
     */
    companion object {

        const val TIME_LENGTH = 5
        const val DATE_LENGTH = 10

        private const val DATE_MAX_DAY = 31
        private const val DATE_MAX_MONTH = 12
        /**
         * Upper bounds that getValue clamps to, so typing 25 as hours becomes 23 and 75 as minutes
         * becomes 59.
         */
        private const val TIME_MAX_HOUR = 23
        private const val TIME_MAX_MINUTE = 59

        private const val DOT = '.'
    }

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * ConstraintLayout during construction.
     */
    private val binding = ViewTextInputFieldBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * editText is the same field that getTextInputValue and getDateTextInputValue read.
     */
    val editText: EditText = binding.etInputValue
    val ivDate: ImageView = binding.ivDate

    /**
     * These are only held for the caller and change only through InstallData.
     */
    var questOrder: Int = 0
        private set
    var groupOrder: Int = 0
        private set
    private var questUnit: String? = null
    var isRequired: Boolean = false
        private set

    /**
     * These hold the last values passed to the InstallData setters. The getters read the EditText
     * text instead, so the two can differ once the user edits.
     */
    private lateinit var textInputValue: String
    private lateinit var textInputTimeValue: String
    private lateinit var titleText: String
    private lateinit var subTitleText: String
    private var imeOptions: Int = 1
    /**
     * The logical field kind, separate from the EditText's Int inputType. isAnswered switches on
     * it, and errorEnable uses it to decide whether the time field is marked too.
     */
    lateinit var inputType: FieldTypes
        private set

    /**
     * startFieldState is the state each edit returns to. The two current states drive the stroke
     * colors of the main field and the time field respectively.
     */
    private lateinit var startFieldState: FieldStateTypes
    private lateinit var currentFieldState: FieldStateTypes
    private lateinit var currentTimeFieldState: FieldStateTypes

    /**
     * Each callback may be null, and every call site uses ?.invoke, so an unset callback is simply
     * skipped.
     */
    private var onTextChangeAction: ((updatedText: String) -> Unit)? = null
    private var onTimeTextChangeAction: ((updatedText: String) -> Unit)? = null
    private var onDateTextChangeAction: ((updatedText: String) -> Unit)? = null
    private var onDateClickAction: ((title: String) -> Unit)? = null

    /**
     * The last normalized strings computed by the validate functions, reset to an empty string
     * whenever the field turns blank.
     */
    private lateinit var updatedDateText: String
    private lateinit var updatedTimeText: String
    private lateinit var updatedDoubleText: String

    /**
     * Re-entry guards: validate sets the flag when it has a new string, setUpdated writes it with
     * setText, and the nested onTextChanged from that write sees equal text and clears the flag,
     * so the rewrite is not processed again.
     */
    private var editingDate = false
    private var editingTime = false
    private var editingDouble = false

    /**
     * isDotPresent records that one dot has already been accepted; dotsCount is recounted from
     * zero on each edit.
     */
    private var isDotPresent = false
    private var dotsCount: Int = 0

    /**
     * Defaults are assigned before initViews, so every lateinit field is readable by the setters
     * and listeners that initViews calls or installs; reading an unassigned one would throw
     * UninitializedPropertyAccessException.
     */
    init {
        textInputValue = ""
        textInputTimeValue = ""
        titleText = ""
        subTitleText = ""
        imeOptions = EditorInfo.IME_ACTION_NONE
        inputType = FieldTypes.STRING
        startFieldState = FieldStateTypes.DEFAULT
        currentFieldState = FieldStateTypes.DEFAULT
        currentTimeFieldState = FieldStateTypes.DEFAULT
        // The TypedArray is recycled right after initViews reads it, so it must not be kept or
        // read later.
        context.obtainStyledAttributes(
            attributeSet, R.styleable.TextInputFieldView, defStyleAttr, defStyleRes
        ).apply {
            initViews(this)
            recycle()
        }

        updatedDateText = ""
        updatedTimeText = ""
        updatedDoubleText = ""
    }

    /**
     * Completeness depends on the logical kind. Time needs exactly TIME_LENGTH characters, so
     * "09:30" passes and "09:3" does not. DATETIME needs both fields complete, and every other
     * kind only needs non-empty text.
     */
    fun isAnswered(): Boolean = when (this.inputType) {
        FieldTypes.TIME -> {
            getTimeTextInputValue().length == TIME_LENGTH
        }
        FieldTypes.DATE -> {
            getDateTextInputValue().length ==  DATE_LENGTH
        }
        FieldTypes.DATETIME -> {
            getTimeTextInputValue().length == TIME_LENGTH
                    && getDateTextInputValue().length == DATE_LENGTH
        }
        else -> {
            getTextInputValue().isNotEmpty()
        }
    }

    /**
     * Date and plain-text values share etInputValue, so this returns the same text as
     * getTextInputValue.
     */
    fun getDateTextInputValue() = binding.etInputValue.text.toString()

    fun getTimeTextInputValue() = binding.etInputTimeValue.text.toString()

    fun getTextInputValue() = binding.etInputValue.text.toString()

    /**
     * The field is marked COLORED first. setText then runs the afterTextChanged listener from
     * onTextChangeAction, which hands the text to onTextChangeAction and applies startFieldState.
     */
    private fun setTextInputValue(textInputText: String) {
        setCurrentFieldState(FieldStateTypes.COLORED)
        binding.etInputValue.setText(SpannableStringBuilder(textInputText))
        textInputValue = textInputText
    }

    fun getTextInputTimeValue() = binding.etInputTimeValue.text.toString()

    /**
     * When addInputType has already configured TIME and no rewrite is in progress, this setText
     * also passes through validateTime. For example, "2599" is shown as "23:59", while
     * textInputTimeValue keeps "2599".
     */
    private fun setTextInputTimeValue(textInputTimeText: String) {
        setCurrentTimeFieldState(FieldStateTypes.COLORED)
        binding.etInputTimeValue.setText(SpannableStringBuilder(textInputTimeText))
        textInputTimeValue = textInputTimeText
    }

    /**
     * A null or blank title hides the label. A null argument leaves titleText, which the date icon
     * passes to onDateClickAction, unchanged.
     */
    private fun setTitleText(text: String?) {
        binding.tvTitle.isVisible = text.isNullOrBlank().not()
        binding.tvTitle.text = text
        text?.let {
            titleText = it
        }
    }

    /**
     * Same visibility rule as the title; a null argument keeps the previous subTitleText.
     */
    private fun setSubTitleText(text: String?) {
        binding.tvSubtitle.isVisible = text.isNullOrBlank().not()
        binding.tvSubtitle.text = text
        text?.let {
            subTitleText = it
        }
    }

    /**
     * Applies only to the main field; the time field keeps its own imeOptions.
     */
    private fun setImeOptions(options: Int) {
        binding.etInputValue.imeOptions = options
        imeOptions = options
    }

    /**
     * Устанавливаем тип получаемых значений.
     *
     * - [FieldTypes.TIME] - явно передан для работы только с временем.
     * - [FieldTypes.DATE] - явно передан для работы только с датой.
     * - [FieldTypes.DATETIME] - явно передан для работы с датой и со временем.
     * - [FieldTypes.STRING] - передана строка
     * - [FieldTypes.INTEGER] - явно передан для работы ограничения на ввод только чисел.
     * - [FieldTypes.FLOAT] - явно передан для работы ограничения на ввод только чисел
     * и десятичных разделителей.
     * */
    private fun setInputType(typeIn: FieldTypes) {
        when (typeIn) {
            // TIME hides the main field and shows only the time field, while DATETIME keeps both
            // visible.
            FieldTypes.TIME -> typeDateTime(isDate = false, isTime = true)
            FieldTypes.DATE -> typeDateTime(isDate = true, isTime = false)
            FieldTypes.DATETIME -> typeDateTime(isDate = true, isTime = true)
            FieldTypes.STRING -> typeMultiline()
            FieldTypes.INTEGER -> typeInteger()
            FieldTypes.FLOAT -> typeDouble()
        }
        // Stored after the widget is configured; isAnswered and errorEnable read this value.
        inputType = typeIn
    }

    /**
     * Applies the state now and remembers it as the state the change listeners restore after every
     * edit.
     */
    private fun setStartFieldState(state: FieldStateTypes) {
        setCurrentFieldState(state)
        startFieldState = state
    }

    private fun setQuestUnit(questUnitText: String?) {
        // Unit text appears after the value; null or blank text hides it.
        binding.tvEndText.isVisible = questUnitText.isNullOrBlank().not()
        binding.tvEndText.text = questUnitText
        questUnit = questUnitText
    }

    /**
     * Re-reads the current text so that COLORED shows the filled color only while the field is
     * non-blank.
     */
    private fun setCurrentFieldState(fieldState: FieldStateTypes) {
        currentFieldState = fieldState
        changeStrokeColor(binding.etInputValue.text.toString(), FieldTypes.STRING)
    }

    private fun setCurrentTimeFieldState(fieldState: FieldStateTypes) {
        currentTimeFieldState = fieldState
        changeStrokeColor(binding.etInputTimeValue.text.toString(), FieldTypes.TIME)
    }

    /**
     * The error look lasts only until the next edit, when the afterTextChanged listener resets the
     * state to startFieldState. The time field is marked only for the TIME and DATETIME kinds.
     */
    fun errorEnable() {
        setCurrentFieldState(FieldStateTypes.ERROR)
        if (inputType == FieldTypes.TIME || inputType == FieldTypes.DATETIME) setCurrentTimeFieldState(FieldStateTypes.ERROR)
    }

    private fun initViews(typedArray: TypedArray) {
        typedArray.apply {
            // Each getString falls back to an empty string, so the text views always receive
            // non-null values.
            val titleTextValue = getString(R.styleable.TextInputFieldView_titleText) ?: ""
            val subTitleTextValue = getString(R.styleable.TextInputFieldView_subTitleText) ?: ""
            val endTextValue = getString(R.styleable.TextInputFieldView_endTextValue) ?: ""
            val isDate = getBoolean(R.styleable.TextInputFieldView_isDate, false)
            val isColored = getBoolean(R.styleable.TextInputFieldView_coloredStrokeEnabled, false)

            binding.apply {
                tvTitle.text = titleTextValue

                // Inside this block, inputType, imeOptions and hint resolve to the EditText, which
                // is the nearest receiver, not to this view's properties of the same names.
                with(etInputValue) {
                    // IME_NULL, the platform default, is used when the attribute is absent.
                    imeOptions = getInt(
                        R.styleable.TextInputFieldView_android_imeOptions,
                        EditorInfo.IME_NULL
                    )
                    inputType = getInt(
                        R.styleable.TextInputFieldView_android_inputType,
                        InputType.TYPE_CLASS_TEXT
                    )
                    // setRawInputType changes only the type reported to the keyboard. The view
                    // keeps the multi-line behaviour set by inputType, while the keyboard no
                    // longer receives the multi-line flag.
                    if (inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
                        setRawInputType(InputType.TYPE_CLASS_TEXT)
                    }

                    // A missing or blank hint attribute leaves the layout's own hint in place.
                    getString(R.styleable.TextInputFieldView_android_hint)
                        ?.takeIf { it.isNotBlank() }
                        ?.let { hint = it }
                }

                tvSubtitle.apply {
                    text = subTitleTextValue
                    isVisible = subTitleTextValue.isNullOrBlank().not()
                }

                tvEndText.apply {
                    text = endTextValue
                    isVisible = endTextValue.isNullOrBlank().not()
                }

                // isDate shows both the date and time parts, like DATETIME, but leaves the logical
                // inputType as STRING.
                if (isDate) typeDateTime(true, true)
                // Without coloredStrokeEnabled, startFieldState stays DEFAULT.
                if (isColored) setStartFieldState(FieldStateTypes.COLORED)
            }

            // Attached during construction, so these listeners run before any that typeDateTime or
            // typeDouble add later through InstallData. The time listeners that isDate adds above
            // are the exception.
            onTextChangeAction()
        }
    }


    private fun typeInteger() {
        binding.etInputValue.apply {
            // TYPE_CLASS_NUMBER without sign or decimal flags gives a digits-only keyboard.
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = context.getString(R.string.questionnaire_hint_num)
        }
    }

    /**
     * Work is split across two listeners: onTextChanged computes updatedDoubleText, and
     * afterTextChanged writes it back, because a TextWatcher may change the Editable only in
     * afterTextChanged.
     */
    private fun typeDouble() {
        binding.etInputValue.apply {
            addTextChangedListener(
                onTextChanged = { enteredText, _, _, _ ->
                    // обрабатываем данные при вводе с клавиатуры
                    validateDouble(enteredText)
                }
            )
            addTextChangedListener(
                afterTextChanged = {
                    // выставляем вручную в поле ввода
                    setUpdatedDoubleText()
                }
            )
            inputType = InputType.TYPE_CLASS_NUMBER
            // DigitsKeyListener lets only digits and the dot through, so validateDouble never sees
            // other keyboard characters.
            keyListener = DigitsKeyListener.getInstance("0123456789.")
            hint = context.getString(R.string.questionnaire_hint_num)
        }
    }

    private fun typeMultiline() {
        binding.etInputValue.apply {
            hint = context.getString(R.string.questionnaire_hint_text)
            // Turning off single-line mode lets long answers wrap over several lines.
            setSingleLine(false)
        }
    }

    /**
     * For dates, the main field is disabled, so values arrive only via setText after the icon's
     * click callback. The handler reads titleText at click time, so a title set later is what gets
     * passed.
     */
    private fun typeDateTime(isDate: Boolean, isTime: Boolean) {
        if (isDate) {
            binding.apply {
                ivDate.isVisible = true
                ivDate.setOnClickListener { onDateClickAction?.invoke(titleText) }
                etInputValue.apply {
                    isEnabled = false
                    hint = context.getString(R.string.questionnaire_hint_date)
                }
            }
        }

        if (isTime) {
            binding.apply {
                // For TIME alone, the main field's layout is hidden; for DATETIME, both stay
                // visible.
                if (isDate.not()) gone(etInputValueLayout)
                visible(etInputTimeValueLayout)
                etInputTimeValue.apply {
                    addTextChangedListener(
                        onTextChanged = { enteredText, _, _, _ ->
                            validateTime(enteredText)
                        }
                    )
                    addTextChangedListener(
                        afterTextChanged = {
                            setUpdatedTimeText()
                        }
                    )
                    inputType = InputType.TYPE_CLASS_NUMBER
                    hint = context.getString(R.string.questionnaire_hint_time)
                    // The length filter caps the field at five characters, so a sixth typed digit
                    // is dropped before validateTime sees it.
                    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(TIME_LENGTH))
                }
            }
        }
    }


    /**
     * These listeners run for every change, including setText calls from setUpdated and
     * InstallData. The callbacks therefore also receive partial values such as "2" or "23:3".
     */
    private fun onTextChangeAction() {
        binding.apply {
            etInputValue.addTextChangedListener(
                afterTextChanged = {
                    onTextChangeAction?.invoke(it.toString())
                    setCurrentFieldState(startFieldState)
                    changeStrokeColor(it.toString(), FieldTypes.STRING)
                }
            )
            etInputTimeValue.addTextChangedListener(
                afterTextChanged = {
                    onTimeTextChangeAction?.invoke(it.toString())
                    setCurrentTimeFieldState(startFieldState)
                    changeStrokeColor(it.toString(), FieldTypes.TIME)
                }
            )
        }
    }

    /**
     * Изменение цвета обводки поля ввода
     *
     * - [FieldStateTypes.DEFAULT] - состояние по умолчанию, не заполнено.
     * При этом есть различие между типом ввода [FieldTypes.STRING] и [FieldTypes.TIME]
     * - [FieldStateTypes.COLORED] - состояние заполнения.
     * При этом есть различие между типом ввода [FieldTypes.STRING] и [FieldTypes.TIME]
     * - [FieldStateTypes.ERROR] - состояние ошибки.
     * При этом есть различие между типом ввода [FieldTypes.STRING] и [FieldTypes.TIME]
     */
    private fun changeStrokeColor(
        textInEditText: String,
        currentFieldType: FieldTypes = FieldTypes.STRING
    ) {
        // The time field has its own state, and every other kind uses the main field's state.
        val currentState = when (currentFieldType) {
            FieldTypes.TIME -> currentTimeFieldState
            else -> currentFieldState
        }
        with(context) {
            val currentColor = when (currentState) {
                FieldStateTypes.DEFAULT -> getColorsState(
                    this,
                    R.color.selector_default_textinput_layout
                )

                // COLORED with blank text falls back to the default selector, so an emptied field
                // loses its filled color.
                FieldStateTypes.COLORED -> if (textInEditText.isBlank()) {
                    getColorsState(this, R.color.selector_default_textinput_layout)
                } else {
                    getColorsState(this, R.color.selector_not_empty_textinput_layout)
                }

                FieldStateTypes.ERROR -> getColorsState(
                    this,
                    R.color.selector_error_textinput_layout
                )
            }
            // ContextCompat.getColorStateList may return null, and in that case the stroke is left
            // as it was.
            currentColor?.let {
                when (currentFieldType) {
                    FieldTypes.TIME -> binding.etInputTimeValueLayout.setBoxStrokeColorStateList(it)
                    else -> binding.etInputValueLayout.setBoxStrokeColorStateList(it)
                }
            }
        }
    }

    private fun getColorsState(context: Context, colorId: Int) =
        ContextCompat.getColorStateList(context, colorId)

    /**
     * Обработчик изменений введенного текста для поля ввода
     *
     * При этом, обработка происходит в несколько этапов:
     * - Если введенный до текущего момента текст пустой, сохраняем в переменную [updatedDateText]
     * пустое значение
     * - Последовательно в сравнении с предыдущим значением проводится дата-зависимая проверка:
     *   - Если оба значения не совпадают:
     *     - Удаляем из строки все символы, кроме цифр
     *     - Проверяем длину строки и как только получаем значение диапазона, то в
     *     переменную [updatedDateText] сохраняем преобразованное значение(в случае если оно вышло
     *     за диапазон, то берем максимальное возможное значение, заданное константой.
     *     В секции дней, ограничение в константе [DATE_MAX_DAY], ограничение в секции месяца
     *     [DATE_MAX_MONTH]. В остальных случаях проверка идет по текущей дате) и создаем точку.
     *     При этом выставляем для отслеживания флаг, что происходил ввод
     *   - Если оба значения совпадают, то сбрасываем флаг ввода [editingDate]
     */
    private fun validateDate(enteredText: CharSequence?) {
        val currentDate = DateUtils.getTodayDate()

        // Проверяем, является ли текущий текст пустым
        if (enteredText.isNullOrBlank()) {
            updatedDateText = ""
        }

        // Проверяем, был ли текст уже обновлен
        if (enteredText.toString() != updatedDateText && !editingDate) {
            val clean = enteredText.toString().replace("\\D".toRegex(), "")

            when (clean.length) {
                in 0..2 -> {
                    val dayOfMonth = getValue(clean.substring(0), DATE_MAX_DAY)
                    updatedDateText = dayOfMonth
                    editingDate = true
                }

                in 2..4 -> {
                    val dayOfMonth = getValue(clean.substring(0, 2), DATE_MAX_DAY)
                    val monthOfYear = getValue(clean.substring(2), DATE_MAX_MONTH)
                    updatedDateText = "$dayOfMonth$DOT$monthOfYear"
                    editingDate = true
                }

                in 5..8 -> {
                    val dayOfMonth = getValue(clean.substring(0, 2), currentDate.dayOfMonth)
                    val monthOfYear = getValue(clean.substring(2, 4), currentDate.monthOfYear)
                    val year = getValue(clean.substring(4), currentDate.year)
                    updatedDateText = "$dayOfMonth$DOT$monthOfYear$DOT$year"
                    editingDate = true
                }
            }
        } else {
            // Если значения совпадают, то обозначаем для
            // последующих действий, что значение уже изменено
            editingDate = false
        }
    }

    private fun setUpdatedDateText() {
        if (editingDate) {
            binding.etInputValue.setText(updatedDateText)
            binding.etInputValue.setSelection(updatedDateText.length)
            if (updatedDateText.length == DATE_LENGTH) {
                onTextChangeAction?.invoke(updatedDateText)
            }
        }
    }

    /**
     * Strips the text to digits and rebuilds it: one or two digits give hours only, and three or
     * four give hours:minutes. Tracing typed input gives "2" → "2", "25" → "23", "233" → "23:3"
     * and "2335" → "23:35". Length 2 takes the first branch, because when picks the first matching
     * range.
     */
    private fun validateTime(enteredText: CharSequence?) {
        // Проверяем, является ли текущий текст пустым
        if (enteredText.isNullOrBlank()) {
            updatedTimeText = ""
        }

        // Проверяем, был ли текст уже обновлен
        if (enteredText.toString() != updatedTimeText && !editingTime) {
            val clean = enteredText.toString().replace("\\D".toRegex(), "")

            when (clean.length) {
                in 0..2 -> {
                    val hours = getValue(clean.substring(0), TIME_MAX_HOUR)
                    updatedTimeText = hours
                    editingTime = true
                }

                in 2..4 -> {
                    val hours = getValue(clean.substring(0, 2), TIME_MAX_HOUR)
                    val minutes = getValue(clean.substring(2), TIME_MAX_MINUTE)

                    updatedTimeText = "$hours:$minutes"
                    editingTime = true
                }
            }
        } else {
            // Если значения совпадают, то обозначаем
            // для последующих действий, что значение уже изменено
            editingTime = false
        }
    }

    /**
     * After every rewrite, the cursor moves to the end. onTimeTextChangeAction is called here only
     * at full HH:mm length, in addition to the call from the general listener.
     */
    private fun setUpdatedTimeText() {
        if (editingTime) {
            binding.etInputTimeValue.setText(updatedTimeText)
            binding.etInputTimeValue.setSelection(updatedTimeText.length)
            if (updatedTimeText.length == TIME_LENGTH) {
                onTimeTextChangeAction?.invoke(updatedTimeText)
            }
        }
    }

    /**
     * Keeps at most one dot. Typing "1" and then "1." is accepted, and "1." sets isDotPresent.
     * "1.." matches no branch, so updatedDoubleText stays "1." and the rewrite drops the second
     * dot.
     */
    private fun validateDouble(enteredText: CharSequence?) {
        // Проверяем, является ли текущий текст пустым
        if (enteredText.isNullOrBlank()) {
            updatedDoubleText = ""
        }

        // Проверяем, был ли текст уже обновлен
        if (enteredText.toString() != updatedDoubleText && !editingDouble) {
            val clean = enteredText.toString()

            if (clean.contains(DOT) && !isDotPresent) {
                // A leading dot returns with updatedDoubleText unchanged, so the rewrite restores
                // the previous text. For example, "." on an empty field becomes empty again.
                if (clean.startsWith(DOT)) {
                    editingDouble = true
                    return
                }

                isDotPresent = true
                updatedDoubleText = clean
                editingDouble = true
                return
            }

            // If the dot is deleted, the count is 0, which clears isDotPresent so that a new dot
            // is accepted again.
            dotsCount = 0
            clean.forEach {
                if (it == DOT) {
                    dotsCount++
                }
            }
            when (dotsCount) {
                0 -> {
                    isDotPresent = false
                    updatedDoubleText = clean
                }

                1 -> {
                    updatedDoubleText = clean
                }
            }
            editingDouble = true
        } else {
            // Если значения совпадают, то обозначаем
            // для последующих действий, что значение уже изменено
            editingDouble = false
        }
    }

    /**
     * Unlike the time path, this calls onTextChangeAction on every rewrite and clears
     * editingDouble itself after setText.
     */
    private fun setUpdatedDoubleText() {
        if (editingDouble) {
            binding.etInputValue.setText(updatedDoubleText)
            binding.etInputValue.setSelection(updatedDoubleText.length)
            onTextChangeAction?.invoke(updatedDoubleText)
            editingDouble = false
        }
    }

    /**
     * Returns the input unchanged when it is within range, keeping leading zeros, so "07" stays
     * "07". Values above maxValue become maxValue, so "99" with 59 gives "59". The input is
     * expected to contain only digits, since the callers strip everything else first.
     */
    private fun getValue(currentString: String, maxValue: Int): String {
        val value = currentString.toInt()

        return if (value > maxValue) {
            maxValue.toString()
        } else {
            currentString
        }
    }


    /**
     * toType compares exact strings, so any unknown value, including a differently cased one such
     * as "Date", maps to STRING.
     */
    enum class FieldTypes(val value: String) {
        STRING("string"), DATE("date"), DATETIME("datetime"), INTEGER("integer"), FLOAT("float"),
        TIME("time");

        companion object {
            fun toType(string: String): FieldTypes = when (string) {
                STRING.value -> STRING
                DATE.value -> DATE
                DATETIME.value -> DATETIME
                INTEGER.value -> INTEGER
                FLOAT.value -> FLOAT
                TIME.value -> TIME
                else -> STRING
            }
        }
    }

    /**
     * DEFAULT and ERROR pick fixed selectors, while COLORED picks one depending on whether the
     * field has text.
     */
    enum class FieldStateTypes {
        DEFAULT, COLORED, ERROR
    }

    /**
     * A builder bound to a view instance, created as view.InstallData(). Each add call applies
     * immediately and returns the builder so calls can chain. Text set before addInputType is not
     * reformatted by the time or decimal listeners, and text set before a callback is registered
     * is not reported to it.
     */
    inner class InstallData {
        fun addTextInputText(textInputText: String) = this.also {
            setTextInputValue(textInputText)
        }

        fun addTimeTextInputText(textInputText: String) = this.also {
            setTextInputTimeValue(textInputText)
        }

        fun addTitleText(titleText: String) = this.also { setTitleText(titleText) }

        fun addSubTitleText(subTitleText: String) = this.also {
            setSubTitleText(subTitleText)
        }

        fun addQuestUnit(questUnit: String?) = this.also { setQuestUnit(questUnit) }

        fun addQuestOrder(order: Int) = this.also { questOrder = order }

        fun addGroupOrder(order: Int) = this.also { groupOrder = order }

        fun addRequired(required: Boolean) = this.also { isRequired = required }

        fun addInputType(inputType: FieldTypes) = this.also { setInputType(inputType) }

        fun addStartFieldState(state: FieldStateTypes) = this.also { setStartFieldState(state) }

        fun addImeOptions(options: Int) = this.also { setImeOptions(options) }

        fun addOnTextChangeAction(action: ((updatedText: String) -> Unit)) =
            this.also {
                onTextChangeAction = action
            }

        fun addOnTimeTextChangeAction(action: ((updatedText: String) -> Unit)) =
            this.also {
                onTimeTextChangeAction = action
            }

        fun addOnDateTextChangeAction(action: ((updatedText: String) -> Unit)) =
            this.also {
                onDateTextChangeAction = action
            }

        /**
         * The callback receives the title text read when the icon is clicked.
         */
        fun addOnDateClickAction(action: ((title: String) -> Unit)) =
            this.also {
                onDateClickAction = action
            }
    }
}
