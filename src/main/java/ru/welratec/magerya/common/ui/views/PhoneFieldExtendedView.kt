/*
 * Combines a country-code text view and a phone-number edit text into one input, and sends their
 * joined text to an optional external watcher on every edit. When the number field holds a full
 * international number, the field is rewritten to the national part and the country code is passed
 * to countryChangeListener. An error line under the fields is shown only while the stored error
 * message is not blank. State saving skips the default per-child dispatch: the view saves only
 * itself, and packs its children's hierarchy states and the error message into its own SavedState,
 * which it restores in the same order.
 */
package ru.welratec.magerya.common.ui.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import ru.mellevia.core.ext.toggleVisibility
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.databinding.PhoneFieldExtendedBinding
import ru.welratec.magerya.phoneFormatter.PhoneNumberFormattingTextWatcher
import ru.welratec.magerya.phoneFormatter.internal.PhoneNumberUtilInstanceProvider

/**
 * View представляет из себя лейаут, состоящий из трёх элементов: TextView для кода страны, EditText для ввода телефона
 * и необязательного TextView для отображения ошибки.
 */
class PhoneFieldExtendedView : ConstraintLayout {

    lateinit var countryEditText: AppCompatTextView
    lateinit var numberEditText: EditText
    lateinit var vWrapper: View
    private val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtilInstanceProvider.get()
    /**
     * Gets a fresh SpannableStringBuilder holding country text followed by number text after
     * either field changes, so edits it makes never reach the fields.
     */
    var watcher: TextWatcher? = null
    private var shouldShowErrorText: Boolean = false
    /**
     * The input type to apply again when the number field is re-enabled; after init it holds the
     * field's actual type, not just the XML attribute.
     */
    private var inputType: Int = 0
    private var errorMsg: String? = null
    private var helperMsg: String? = null
    var countryChangeListener: CountryChangeListener? = null

    /**
     * Inflated with this view as parent, so the layout's children attach directly here; as a
     * property initializer it runs before any constructor body, so init can use it.
     */
    private val binding: PhoneFieldExtendedBinding = PhoneFieldExtendedBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Without a style argument both constructors fall back to the inputFieldViewStyle theme
     * attribute.
     */
    constructor(context: Context) :
        super(context, null, R.attr.inputFieldViewStyle) {
        init(null, R.attr.inputFieldViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?) :
        super(context, attrs, R.attr.inputFieldViewStyle) {
        init(attrs, R.attr.inputFieldViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        isSaveEnabled = true
        with(binding) {
            countryEditText = edCountryField
            numberEditText = edNumberField
            this@PhoneFieldExtendedView.vWrapper = vWrapper
        }
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.InputFieldView,
            defStyle,
            R.style.Widget_AppTheme_InputFieldView
        )
        // TYPE_NULL marks "not set in XML", and processInputType then leaves the field's own type
        // alone.
        val inputType = ta.getInt(R.styleable.InputFieldView_android_inputType, InputType.TYPE_NULL)
        val errorAppearance =
            ta.getResourceId(R.styleable.InputFieldView_errorTextAppearance, -1)
        val shouldShowErrorText =
            ta.getBoolean(R.styleable.InputFieldView_isShowError, true)
        val editTextAppearance =
            ta.getResourceId(R.styleable.InputFieldView_editTextAppearance, -1)

        this.shouldShowErrorText = shouldShowErrorText
        this.inputType = inputType

        with(binding) {
            // ErrorTextView styling
            tvErrorTxt.run {
                // -1 is the "attribute absent" marker, so the layout's default appearance is kept.
                if (errorAppearance != -1) {
                    setTextAppearance(errorAppearance)
                }
                // errorMsg is still null during construction, so this starts the error text empty.
                text = errorMsg
            }

            countryEditText.run {
                if (editTextAppearance != -1) {
                    setTextAppearance(editTextAppearance)
                }
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Country text goes first, matching the order getText uses.
                        val text = "$s${numberEditText.text}"
                        val developerText = SpannableStringBuilder(text)
                        watcher?.afterTextChanged(developerText)
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit
                })
            }
            // EditText styling
            numberEditText.run {
                if (editTextAppearance != -1) {
                    setTextAppearance(editTextAppearance)
                }
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val text = "${countryEditText.text}$s"
                        val developerText = SpannableStringBuilder(text)
                        watcher?.afterTextChanged(developerText)

                        // parse throws on input it cannot read; any failure counts as "no number",
                        // so partial input is never rewritten.
                        val phoneNumber: Phonenumber.PhoneNumber? = runCatching {
                            // With no default region, libphonenumber accepts only input written in
                            // international form with a leading plus.
                            phoneNumberUtil.parse(s.toString(), null)
                        }.getOrNull()

                        // A number entered with a country code is split into the country and the national part
                        if (phoneNumber != null && phoneNumber.countryCode != 0) {
                            // Example: "+79161234567" parses to country code 7 and national number
                            // 9161234567, so the field becomes "9161234567" and the listener gets
                            // 7. The replace calls these watchers again, but the plain national
                            // digits fail to parse without a region, so no further rewrite
                            // follows.
                            s?.replace(0, s.length, phoneNumber.nationalNumber.toString())
                            // Puts the caret at the end of the replaced text; with a null editable
                            // the offset is 0.
                            Selection.setSelection(s, s?.length ?: 0)
                            countryChangeListener?.onCountryChanged(phoneNumber.countryCode)
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit
                })
                // Added after the splitting watcher, so on each change it is called after that
                // watcher.
                addTextChangedListener(PhoneNumberFormattingTextWatcher())
            }
            // A tap anywhere on the layout moves focus to the number field, and the soft keyboard
            // is requested only if focus was granted.
            setOnClickListener {
                if (numberEditText.requestFocus()) {
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(numberEditText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
        // The typed array is recycled only after every attribute has been read.
        ta.recycle()
        processInputType(numberEditText, inputType)
        // Stores the field's real input type so re-enabling restores it even when XML left
        // inputType unset.
        this.inputType = numberEditText.inputType
        syncViewState()
    }

    /**
     * Only the number field is locked or unlocked; the country view is left as it is.
     */
    override fun setEnabled(enabled: Boolean) {
        toggleEditTextAvailability(numberEditText, enabled)
        super.setEnabled(enabled)
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(
            errorMsg,
            super.onSaveInstanceState(),
            saveChildViewStates(container = this)
        )
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Throws ClassCastException if the state came from another view class.
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)

        // restore children states
        ss.childrenStates?.let {
            restoreChildViewStates(container = this, childViewStates = it)
        }
        errorMsg = ss.errorMsg
        syncViewState()
    }

    /**
     * Children are not saved under their own ids in the shared container; their states go into
     * this view's SavedState instead, so several instances whose children have the same ids do not
     * overwrite each other.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    /**
     * Joins the two texts with no separator, for example "+7" and "9161234567" give
     * "+79161234567".
     */
    fun getText(): String {
        val countryText: CharSequence = countryEditText.text
        val numberText: Editable = numberEditText.text
        return "$countryText$numberText"
    }

    /**
     * Passing null or blank text hides the error line.
     */
    fun setError(errorText: String?) {
        binding.tvErrorTxt.text = errorText
        errorMsg = errorText
        syncViewState()
    }

    /**
     * Blank text counts as no error.
     */
    private fun syncViewState() {
        // show/hide errorText
        binding.tvErrorTxt.toggleVisibility(!errorMsg.isNullOrBlank())
    }

    /**
     * Turns touch, click and focus on or off together so a disabled field can neither be focused
     * nor edited.
     */
    private fun toggleEditTextAvailability(editText: EditText, enabled: Boolean) {
        editText.run {
            isEnabled = enabled
            isClickable = enabled
            isFocusable = enabled
            isFocusableInTouchMode = enabled
            if (enabled) {
                processInputType(this, inputType)
            } else {
                // With no key listener or movement method the field cannot take input; re-enabling
                // gets input back by setting the stored input type again, and nothing is set again
                // when that type is TYPE_NULL.
                movementMethod = null
                keyListener = null
            }
        }
    }

    private fun processInputType(editText: EditText, inputType: Int) {
        if (inputType == InputType.TYPE_NULL) return
        editText.inputType = inputType
    }

    /**
     * Use case: collect children's save states into the parent's state
     */
    private fun saveChildViewStates(container: ViewGroup): SparseArray<Parcelable> {
        // All children write into one array keyed by view id, and restoreChildViewStates reads it
        // back the same way.
        val childViewStates = SparseArray<Parcelable>()
        container.children.forEach { child ->
            child.saveHierarchyState(childViewStates)
        }
        return childViewStates
    }

    /**
     * Use case: push parent's restore state to children
     */
    private fun restoreChildViewStates(
        container: ViewGroup,
        childViewStates: SparseArray<Parcelable>
    ) {
        container.children.forEach { child ->
            child.restoreHierarchyState(childViewStates)
        }
    }

    /**
     * Carries the superstate, the error message and the children's states through the parcel.
     */
    private class SavedState : BaseSavedState {

        val errorMsg: String?
        val parcelable: Parcelable?
        val childrenStates: SparseArray<Parcelable>?

        constructor(
            errorMsg: String?,
            superState: Parcelable?,
            childrenStates: SparseArray<Parcelable>?
        ) : super(superState) {
            this.parcelable = superState
            this.childrenStates = childrenStates
            this.errorMsg = errorMsg
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout: error string, superstate, a 0/1 flag for children states, then the count and
         * that many key-value pairs. createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(errorMsg)
            dest.writeParcelable(parcelable, flags)
            if (childrenStates == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                val numChildViewStates = childrenStates.size()
                dest.writeInt(numChildViewStates)
                for (i in 0 until numChildViewStates) {
                    dest.writeInt(childrenStates.keyAt(i))
                    dest.writeParcelable(childrenStates.valueAt(i), flags)
                }
            }
        }

        class Creator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                // The class's own loader lets readParcelable rebuild child state classes from this
                // app.
                val loader = SavedState::class.java.classLoader
                val errorMsg = source.readString()
                val parcelable = source.readParcelable<Parcelable>(loader)

                // The flag separates a null array from an empty one; an empty array is written as
                // flag 1 and count 0.
                val hasChildViewStates = source.readInt() != 0
                val childrenStates: SparseArray<Parcelable>?
                if (!hasChildViewStates) {
                    childrenStates = null
                } else {
                    val numChildViewStates = source.readInt()
                    childrenStates = SparseArray(numChildViewStates)
                    // Runs numChildViewStates times, reading one id and one state per pass.
                    for (i in numChildViewStates downTo 1) {
                        childrenStates.put(source.readInt(), source.readParcelable(loader))
                    }
                }
                return SavedState(errorMsg, parcelable, childrenStates)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * The platform looks up a static CREATOR field by reflection, so it must be exposed as
             * a Java field.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }
    }

    /**
     * Called with the numeric country calling code found when a full international number is
     * entered in the number field.
     */
    interface CountryChangeListener {

        fun onCountryChanged(countryCode: Int)
    }
}
