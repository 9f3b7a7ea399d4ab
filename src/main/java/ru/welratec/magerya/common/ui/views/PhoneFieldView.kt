/*
 * A ConstraintLayout that wraps a PhonemojiTextInputEditText with a floating hint, an error text
 * and an end icon that can switch password masking on and off. init reads the styled attributes
 * once and pushes them into the child views. After that, each setter stores its value in a field
 * and calls syncViewState, which works out visibilities, the field background and the icon's
 * selected state from those fields. State is saved through SavedState, which carries the error,
 * hint, toggle flag, end icon and the children's hierarchy states.
 */
package ru.welratec.magerya.common.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import ru.mellevia.core.ext.getDrawables
import ru.mellevia.core.ext.toggleVisibility
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.databinding.PhoneFieldBinding
import ru.welratec.magerya.phoneFormatter.PhonemojiTextInputEditText

class PhoneFieldView : ConstraintLayout {

    /**
     * Created by the property initializer before any constructor body runs, so the init call in
     * each constructor can already read the bound views.
     */
    private val binding = PhoneFieldBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Called after the internal focus listener has updated the floating hint. Assigning edField's
     * onFocusChangeListener directly would replace that internal listener.
     */
    var editTextFocusChangeListener: OnFocusChangeListener? = null

    /**
     * Drawable resource ids that toggleEditTextBg chooses between; both fall back to the
     * input-field selectors when the style does not set them.
     */
    private var backgroundRes: Int = 0
    private var errorBackground: Int = 0
    lateinit var editText: PhonemojiTextInputEditText
    lateinit var vWrapper: View
    lateinit var vEndIcon: View
    /**
     * 0 is InputType.TYPE_NULL, which here means "not configured", and processInputType ignores
     * it.
     */
    private var inputType = 0
    private var errorMsg: String? = null
    private var floatingHintMsg: String? = null
    private var helperMsg: String? = null
    private var isTogglePassEnabled = false
    /**
     * Decides whether a hidden error text keeps its space (INVISIBLE) or collapses (GONE).
     */
    private var shouldShowErrorText = false
    private val shouldShowFloatingHint: Boolean
        get() = !floatingHintMsg.isNullOrBlank()
    /**
     * Both null and 0 mean no custom icon.
     */
    private var endIcon: Int? = null

    /**
     * Passes R.attr.inputFieldViewStyle as the default style attribute, so a view created in code
     * gets the theme's styling just like one inflated without a style.
     */
    constructor(context: Context) : super(context, null, R.attr.inputFieldViewStyle) {
        init(null, R.attr.inputFieldViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.inputFieldViewStyle) {
        init(attrs, R.attr.inputFieldViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    /**
     * Saving still needs this view to have an id, as with any View.
     */
    init {
        isSaveEnabled = true
    }

    /**
     * Editing is locked or unlocked on the inner field before the container's own enabled flag
     * changes.
     */
    override fun setEnabled(enabled: Boolean) {
        toggleEditTextAvailability(enabled)
        super.setEnabled(enabled)
    }

    /**
     * Child states are gathered here by hand because dispatchSaveInstanceState below no longer
     * passes the container down to the children.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(
                errorMsg,
                floatingHintMsg,
                isTogglePassEnabled,
                endIcon,
                super.onSaveInstanceState(),
                saveChildViewStates(this)
        )
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Throws ClassCastException if the state came from a different view type.
        state as SavedState
        super.onRestoreInstanceState(state.superState)

        // Children are restored first, so the edit text's text and input type are back before
        // syncViewState reads them.
        state.childrenStates?.apply {
            restoreChildViewStates(this@PhoneFieldView, this)
        }

        // The restored error, hint and icon values are written to their views here; syncViewState
        // then sets visibility and background.
        errorMsg = state.errorMsg
        floatingHintMsg = state.floatingHintMsg
        isTogglePassEnabled = state.isTogglePassEnabled
        endIcon = state.endIcon
        binding.tvErrorTxt.text = errorMsg
        binding.tvFloatingHintTxt.text = floatingHintMsg
        // A stored 0 is not applied as an image.
        endIcon?.let { if (it != 0) binding.ivEndIcon.setImageResource(it) }
        syncViewState()
    }

    /**
     * Only this view writes into the shared container. Its children's ids come from the inflated
     * layout, so two PhoneFieldViews in one hierarchy would otherwise overwrite each other's child
     * entries.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        editText = binding.edField
        vWrapper = binding.vWrapper
        vEndIcon = binding.ivEndIcon

        // Widget_AppTheme_InputFieldView supplies values that neither the XML nor defStyle sets;
        // the TypedArray is recycled further down, once everything has been read.
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.InputFieldView, defStyle, R.style.Widget_AppTheme_InputFieldView
        )

        val text = a.getString(R.styleable.InputFieldView_android_text)
        val hint = a.getString(R.styleable.InputFieldView_android_hint)
        val imeOptions = a.getInt(R.styleable.InputFieldView_android_imeOptions, binding.edField.imeOptions)
        // With TYPE_NULL as the default, the edit text keeps its own input type unless the XML
        // sets one.
        inputType = a.getInt(R.styleable.InputFieldView_android_inputType, InputType.TYPE_NULL)
        // NO_ID is -1, so an unset maxLength or maxLines comes back negative and is skipped below.
        val maxLength = a.getInt(R.styleable.InputFieldView_android_maxLength, NO_ID)
        val maxLines = a.getInt(R.styleable.InputFieldView_android_maxLines, NO_ID)
        val singleLine = a.getBoolean(R.styleable.InputFieldView_android_singleLine, false)
        backgroundRes =
            a.getResourceId(R.styleable.InputFieldView_background, R.drawable.selector_input_field)
        errorBackground =
            a.getResourceId(
                R.styleable.InputFieldView_errorBackground,
                R.drawable.selector_input_field_error
            )
        helperMsg = a.getString(R.styleable.InputFieldView_helperText)
        floatingHintMsg = a.getString(R.styleable.InputFieldView_floatingHintText)
        val floatingHintTextAppearance =
            a.getResourceId(R.styleable.InputFieldView_floatingHintTextAppearance, NO_ID)
        val errorTextAppearance =
            a.getResourceId(R.styleable.InputFieldView_errorTextAppearance, NO_ID)
        // Defaults to true, so a hidden error keeps its space unless the style says otherwise.
        shouldShowErrorText = a.getBoolean(R.styleable.InputFieldView_isShowError, true)
        val editTextAppearance = a.getResourceId(R.styleable.InputFieldView_editTextAppearance, NO_ID)
        isTogglePassEnabled = a.getBoolean(R.styleable.InputFieldView_passEnabled, false)

        binding.tvFloatingHintTxt.run {
            if (floatingHintTextAppearance != NO_ID) setTextAppearance(floatingHintTextAppearance)
            this.text = floatingHintMsg
        }

        binding.tvErrorTxt.run {
            if (errorTextAppearance != NO_ID) setTextAppearance(errorTextAppearance)
            this.text = errorMsg
        }

        editText.run {
            if (editTextAppearance != NO_ID) setTextAppearance(editTextAppearance)

            isSingleLine = singleLine
            // -1 is the NO_ID default from above.
            if (maxLines != -1) {
                setMaxLines(maxLines)
            }
            setText(text)
            editText.setHint(hint)
            // The whole filter array is replaced. For example, maxLength 10 leaves only
            // LengthFilter(10), while a negative value clears every filter.
            if (maxLength >= 0) {
                filters = arrayOf(InputFilter.LengthFilter(maxLength))
            } else {
                editText.filters = arrayOf()
            }
            this.imeOptions = imeOptions
        }

        // Recomputes hint visibility on each focus change, then forwards the event to
        // editTextFocusChangeListener.
        binding.edField.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            binding.tvFloatingHintTxt.toggleVisibility(shouldShowFloatingHint)
            editTextFocusChangeListener?.onFocusChange(v, hasFocus)
        }

        // A click toggles masking only while the input type is a password type. The icon is shown
        // only when the toggle flag and a password type are both present, and it is selected while
        // the text is unmasked.
        binding.ivEndIcon.run {
            this.setOnClickListener {
                if (isInputTypePassword()) {
                    togglePassVisibility()
                }
            }
            this.toggleVisibility(isTogglePassEnabled && isInputTypePassword())
            this.isSelected = !hasPasswordTransformation()
        }
        // Tapping anywhere on the container focuses the field and asks for the keyboard. The
        // keyboard is requested only if requestFocus succeeds, which is not the case once the
        // field is disabled and unfocusable.
        this.setOnClickListener {
            if (editText.requestFocus()) {
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        a.recycle()

        // The input type must be applied before syncViewState, because isInputTypePassword reads
        // it from edField.
        processInputType(inputType)
        syncViewState()
    }

    fun addTextChangedListener(watcher: TextWatcher?) {
        editText.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(watcher: TextWatcher?) {
        editText.removeTextChangedListener(watcher)
    }

    fun getText(): Editable? {
        return editText.text
    }

    fun setText(text: CharSequence?) {
        editText.setText(text)
        syncViewState()
    }

    fun setFloatingHint(text: String?) {
        floatingHintMsg = text
        binding.tvFloatingHintTxt.text = text
        syncViewState()
    }

    fun setEndIcon(@DrawableRes icon: Int) {
        endIcon = icon
        binding.ivEndIcon.setImageResource(icon)
        syncViewState()
    }

    fun setError(text: String?) {
        errorMsg = text
        binding.tvErrorTxt.text = text
        syncViewState()
    }

    /**
     * Derives all visual state from the fields. For example, errorMsg "Bad" shows the error text
     * and switches to errorBackground; a null or blank errorMsg hides the text, passing INVISIBLE
     * as the second argument when shouldShowErrorText is set and GONE otherwise.
     */
    private fun syncViewState() {
        binding.tvFloatingHintTxt.toggleVisibility(shouldShowFloatingHint)
        binding.tvErrorTxt.toggleVisibility(
                errorMsg.isNullOrBlank().not(),
                if (shouldShowErrorText) View.INVISIBLE else View.GONE
        )
        toggleEditTextBg(!errorMsg.isNullOrBlank())
        // The icon is shown for a non-zero custom icon or for the password toggle. For example,
        // with endIcon 0, the toggle enabled and a TEXT|PASSWORD input type, it is still shown.
        val isEndIcon = endIcon != null && endIcon != 0
        val isTogglePass = isTogglePassEnabled && isInputTypePassword()

        binding.ivEndIcon.apply {
            this.isSelected = !hasPasswordTransformation()
            toggleVisibility(isEndIcon || isTogglePass)
        }
    }

    /**
     * Re-enabling re-applies the saved input type, because disabling removes the key listener.
     */
    private fun toggleEditTextAvailability(isEnabled: Boolean) {
        binding.edField.isEnabled = isEnabled
        binding.edField.isClickable = isEnabled
        binding.edField.isFocusable = isEnabled
        binding.edField.isFocusableInTouchMode = isEnabled

        if (isEnabled) {
            processInputType(inputType)
        } else {
            // Setting keyListener to null resets the TextView's input type to TYPE_NULL. When no
            // type came from XML, the current one is captured first so that enabling can restore
            // it.
            if (inputType == InputType.TYPE_NULL) inputType = binding.edField.inputType
            binding.edField.movementMethod = null
            binding.edField.keyListener = null
        }
    }

    private fun processInputType(type: Int) {
        if (type != InputType.TYPE_NULL) binding.edField.inputType = type
    }

    /**
     * The drawable for the chosen resource id is looked up through getDrawables.
     */
    private fun toggleEditTextBg(isError: Boolean) {
        binding.edField.background = if (isError) {
            getDrawables(context)[errorBackground]
        } else {
            getDrawables(context)[backgroundRes]
        }
    }

    /**
     * Every child writes its whole subtree into one SparseArray keyed by view id; views without an
     * id add nothing.
     */
    private fun saveChildViewStates(viewGroup: ViewGroup) =
        SparseArray<Parcelable>().also {
            for (child in viewGroup.children) {
                child.saveHierarchyState(it)
            }
        }

    private fun restoreChildViewStates(viewGroup: ViewGroup, childViewStates: SparseArray<Parcelable>) {
        for (child in viewGroup.children) {
            child.restoreHierarchyState(childViewStates)
        }
    }

    /**
     * writeToParcel and createFromParcel must keep the same order: the two strings, the toggle as
     * 0/1, the end icon as a presence flag followed by its value, the super state, and then a
     * presence flag, a count and key/value pairs for the children. For example, endIcon null
     * writes just 0, while a set icon writes 1 and then the id.
     */
    private class SavedState(
        val errorMsg: String?,
        val floatingHintMsg: String?,
        val isTogglePassEnabled: Boolean,
        val endIcon: Int?,
        val parcelable: Parcelable?,
        val childrenStates: SparseArray<Parcelable>?
    ) : BaseSavedState(parcelable) {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeString(errorMsg)
                writeString(floatingHintMsg)
                writeInt(if (isTogglePassEnabled) 1 else 0)
                endIcon.apply {
                    if (this == null) writeInt(0) else {
                        writeInt(1)
                        writeInt(this)
                    }
                }
                writeParcelable(parcelable, flags)
                if (childrenStates == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // The count goes before the pairs so the reader can size the array and know
                    // how many to read.
                    childrenStates?.size().also { writeInt(it ?: 0) }
                    for (i in 0 until (childrenStates?.size() ?: 0)) {
                        writeInt(childrenStates?.keyAt(i)!!)
                        writeParcelable(childrenStates?.valueAt(i), flags)
                    }
                }
            }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                    object : Parcelable.Creator<SavedState> {
                        override fun createFromParcel(source: Parcel): SavedState {
                            val errorMsg = source.readString()
                            val floatingHintMsg = source.readString()
                            val isTogglePassEnabled = source.readInt() != 0
                            // The value is read only when the presence flag just read is non-zero,
                            // which mirrors the writer.
                            val endIcon = if (source.readInt() == 0) null else source.readInt()
                            // SavedState's class loader is used to unparcel the nested states.
                            val parcelable = source.readParcelable<Parcelable?>(SavedState::class.java.classLoader)
                            val states: SparseArray<Parcelable>? = if (source.readInt() == 0) {
                                null
                            } else {
                                val count = source.readInt()
                                SparseArray<Parcelable>(count).also {
                                    for (i in 0 until count) {
                                        it.put(
                                            source.readInt(),
                                            source.readParcelable(SavedState::class.java.classLoader)
                                        )
                                    }
                                }
                            }
                            return SavedState(errorMsg, floatingHintMsg, isTogglePassEnabled, endIcon, parcelable, states)
                        }

                        override fun newArray(size: Int): Array<SavedState?> {
                            return arrayOfNulls(size)
                        }
                    }
        }
    }

    // region Password changes
    private fun isInputTypePassword(): Boolean {
        // Flag bits are masked off, and only class plus variation is compared against the four
        // password combinations. For example, TEXT|PASSWORD|NO_SUGGESTIONS reduces to
        // TEXT|PASSWORD and matches, while TYPE_CLASS_PHONE never matches.
        val variation = binding.edField.inputType and (EditorInfo.TYPE_MASK_CLASS or EditorInfo.TYPE_MASK_VARIATION)
        return (variation == (EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD)
                || variation == (EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD))
    }

    private fun hasPasswordTransformation(): Boolean {
        // The text counts as masked only when the transformation is a
        // PasswordTransformationMethod; a null transformation means the text is visible.
        return binding.edField.transformationMethod is PasswordTransformationMethod
    }

    private fun togglePassVisibility() {
        // The cursor position is recorded so it can be put back after the transformation changes.
        // selectionEnd is -1 when there is no selection, which is why the guard below skips it.
        val selection: Int = binding.edField.selectionEnd
        val hasPassTransformation = hasPasswordTransformation()
        if (hasPassTransformation) {
            binding.edField.transformationMethod = null
        } else {
            binding.edField.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        if (selection >= 0) {
            binding.edField.setSelection(selection)
        }
        binding.ivEndIcon.isSelected = !hasPasswordTransformation()
    }
    // endregion
}
