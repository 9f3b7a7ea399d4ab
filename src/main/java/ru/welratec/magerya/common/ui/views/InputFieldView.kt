/*
 * A text input widget built on ConstraintLayout that puts an EditText together with a floating
 * hint label, an error label, an optional end icon that can also switch password masking, and a
 * counter label. Styled attributes are read once during construction. After that, every public
 * setter stores its value in a field and calls syncViewState, which works out label visibility,
 * the error or normal background, and the end icon state from those fields. Instance state is
 * saved as a custom SavedState that carries those fields along with the children's states, so
 * child views are not saved by id into the shared container.
 */
package ru.welratec.magerya.common.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children

import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ext.getDrawables
import ru.mellevia.core.ext.margin
import ru.mellevia.core.ext.toggleVisibility
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.databinding.InputFieldBinding

class InputFieldView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
):
        ConstraintLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    private val binding = InputFieldBinding.inflate(LayoutInflater.from(context), this)

    private var isTogglePassEnabled: Boolean = false
    /**
     * Set from the floatingHintText attribute during init, which may leave it null; a null or
     * blank value hides the floating hint label.
     */
    private var floatingHintMsg: String? = ""
    /**
     * Null means no error. The background check uses errorMsg != null, but the error label needs a
     * non-empty string, so "" switches to the error background while keeping the label hidden.
     */
    var errorMsg: String? = null
        private set

    /**
     * Zero means no inputType attribute was given, so processInputType leaves the EditText's own
     * type alone.
     */
    private var inputType: Int = 0

    private var background: Int = 0

    private var errorBackground: Int = 0
    /**
     * Both null and 0 count as no custom icon in syncViewState.
     */
    private var endIcon: Int? = null

    /**
     * Chooses whether a hidden error label is passed to toggleVisibility as INVISIBLE (true) or
     * GONE (false).
     */
    private var isShowError: Boolean = true

    private var isStarRequired: Boolean = false

    val editText: EditText get() = binding.edField
    /**
     * Writes a span-built hint to the EditText. When isStarRequired is set and the value is not
     * empty, a green "*" is appended: "Email" becomes "Email*" with the color span covering index
     * 5 to 6. A null value produces an empty hint with no star.
     */
    var hint: String? = ""
        set(value) {
            val hintText = SpannableStringBuilder().apply {
                value?.let { append(it) }

                if (isStarRequired && length > 0) {
                    append("*")
                    setSpan(
                        ForegroundColorSpan(context.getColors()[R.color.set_green]),
                        length - 1,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.edField.hint = hintText
            field = value
        }

    lateinit var vWrapper: View
    lateinit var vEndIcon: View

    /**
     * The EditText's own focus listener is taken by this view (see initViews), so outside code
     * registers here; it runs after the floating hint visibility is refreshed.
     */
    var editTextFocusChangeListener: OnFocusChangeListener? = null

    init {
        val typedArray =
                context.obtainStyledAttributes(
                        attributeSet,
                        R.styleable.InputFieldView,
                        defStyleAttr,
                        defStyleRes
                )
        initViews(typedArray)
        // The TypedArray is recycled right after initViews, so initViews must read every attribute
        // it needs before returning and must not keep the array.
        typedArray.recycle()
    }

    private fun initViews(typedArray: TypedArray) {
        inputType = typedArray.getInt(R.styleable.InputFieldView_android_inputType, 0)
        floatingHintMsg = typedArray.getString(R.styleable.InputFieldView_floatingHintText)
        isTogglePassEnabled = typedArray.getBoolean(R.styleable.InputFieldView_passEnabled, false)
        isShowError = typedArray.getBoolean(R.styleable.InputFieldView_isShowError, true)
        background =
                typedArray.getResourceId(
                        R.styleable.InputFieldView_background,
                        R.drawable.selector_input_field
                )
        errorBackground = typedArray.getResourceId(
                R.styleable.InputFieldView_errorBackground,
                R.drawable.selector_input_field_error
        )

        // Must be read before the hint is assigned further down, because the hint setter checks
        // this flag to add the required star.
        isStarRequired = typedArray.getBoolean(R.styleable.InputFieldView_isRequired, false)

        isSaveEnabled = true
        binding.edField.run {
            val editTextAppearance =
                    typedArray.getResourceId(R.styleable.InputFieldView_editTextAppearance, -1)
            if (editTextAppearance != -1) setTextAppearance(editTextAppearance)
            val maxLines = typedArray.getInt(R.styleable.InputFieldView_android_maxLines, -1)
            if (maxLines != -1) this.maxLines = maxLines
            val maxLength = typedArray.getInt(R.styleable.InputFieldView_android_maxLength, -1)

            // This replaces any filters already on the EditText. A negative or absent maxLength
            // leaves no filters at all.
            filters = if (maxLength >= 0) arrayOf(InputFilter.LengthFilter(maxLength)) else emptyArray()
            val isDateInput = typedArray.getBoolean(R.styleable.InputFieldView_isDate, false)
            // A date field ignores maxLength: the array is replaced by a single DATE_LENGTH
            // filter.
            if (isDateInput) {
                filters = arrayOf(InputFilter.LengthFilter(DATE_LENGTH))
            }
            this@InputFieldView.hint = typedArray.getString(R.styleable.InputFieldView_android_hint)
            // singleLine is applied only when the attribute is present, so the EditText keeps its
            // default otherwise.
            if (typedArray.hasValue(R.styleable.InputFieldView_android_singleLine))
                isSingleLine = typedArray.getBoolean(R.styleable.InputFieldView_android_singleLine, false)
            // Inside run this resolves to the EditText's setText, not this view's, so no sync
            // happens here; the syncViewState call at the end of init covers it.
            setText(typedArray.getString(R.styleable.InputFieldView_android_text))
            // Falls back to the EditText's current imeOptions when the attribute is absent.
            imeOptions = typedArray.getInt(R.styleable.InputFieldView_android_imeOptions, imeOptions)

            setOnFocusChangeListener { v, hasFocus ->
                binding.tvFloatingHintTxt.toggleVisibility(shouldShowFloatingHint)
                editTextFocusChangeListener?.onFocusChange(v, hasFocus)
            }
        }
        binding.run {
            val vEndIcon = ivEndIcon
            this@InputFieldView.vWrapper = vWrapper
            this@InputFieldView.vEndIcon = vEndIcon
            val floatingHintAppearance =
                    typedArray.getResourceId(R.styleable.InputFieldView_floatingHintTextAppearance, -1)
            tvFloatingHintTxt.apply {
                if (floatingHintAppearance != -1) setTextAppearance(floatingHintAppearance)
                val useMargin =
                        typedArray.getBoolean(R.styleable.InputFieldView_floatingHintUseMargin, true)
                if (!useMargin) margin(0)
                text = floatingHintMsg
            }
            val errorAppearance =
                    typedArray.getResourceId(R.styleable.InputFieldView_errorTextAppearance, -1)
            tvErrorTxt.apply {
                if (errorAppearance != -1) setTextAppearance(errorAppearance)
                text = errorMsg
            }

            // Clicks only toggle masking while the input type is a password type, so a custom icon
            // on a non-password field does nothing on click.
            vEndIcon.setOnClickListener {
                if (isInputTypePassword()) {
                    togglePassVisibility()
                }
            }

            // Worked out from the EditText's input type before processInputType applies the
            // attribute; the syncViewState call at the end of init computes it again afterwards.
            vEndIcon.toggleVisibility(isTogglePassEnabled && isInputTypePassword())
            // Selected means the text is currently shown unmasked.
            vEndIcon.isSelected = !hasPasswordTransformation()
        }

        binding.edField.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.margin_12),
                context.resources.getDimensionPixelSize(R.dimen.margin_9),
                context.resources.getDimensionPixelSize(R.dimen.margin_32),
                context.resources.getDimensionPixelSize(R.dimen.margin_9)
        )

        processInputType(inputType)

        syncViewState()
    }

    /**
     * The inner EditText is switched before the container, so its focus and key handling follow
     * the enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        toggleEditTextAvailability(enabled)
        super.setEnabled(enabled)
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(
                errorMsg = errorMsg,
                floatingHintMsg = floatingHintMsg,
                isTogglePassEnabled = isTogglePassEnabled,
                endIcon = endIcon,
                parcelable = super.onSaveInstanceState(),
                childrenStates = saveChildViewStates(this)
        )
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the state produced by onSaveInstanceState; any other Parcelable type fails the
        // cast.
        val customViewSavedState = state as SavedState
        super.onRestoreInstanceState(customViewSavedState.superState)
        // Children are restored before the label texts are written from the restored fields, so
        // the field values overwrite whatever the child TextViews restored.
        customViewSavedState.childrenStates?.let { restoreChildViewStates(this, it) }
        this.errorMsg = customViewSavedState.errorMsg
        this.floatingHintMsg = customViewSavedState.floatingHintMsg
        this.isTogglePassEnabled = customViewSavedState.isTogglePassEnabled
        this.endIcon = customViewSavedState.endIcon
        binding.tvErrorTxt.text = errorMsg
        binding.tvFloatingHintTxt.text = floatingHintMsg

        // Restored fields are written to the backing vars and text views, and visibility changes
        // in this sync.
        syncViewState()
    }

    // Child states are stored inside this view's own SavedState
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Without this, several InputFieldViews sharing the same inflated child ids would
        // overwrite each other's entries in the shared container.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    fun getText(): Editable? = binding.edField.text

    /**
     * Unlike writing to editText directly, this also refreshes the dependent views.
     */
    fun setText(text: CharSequence?) {
        binding.edField.setText(text)
        syncViewState()
    }

    fun setFloatingHint(text: String?) {
        this.floatingHintMsg = text
        binding.tvFloatingHintTxt.text = floatingHintMsg

        syncViewState()
    }

    /**
     * Only this icon's visibility is set here; the next syncViewState call works it out again from
     * both endIcon and the password toggle.
     */
    fun setEndIcon(icon: Int?) {
        this.endIcon = icon
        if (endIcon != null) {
            binding.ivEndIcon.setImageResource(endIcon!!)
            binding.ivEndIcon.toggleVisibility(true)
        } else binding.ivEndIcon.toggleVisibility(false)
    }

    fun setEndIconTint(@ColorRes id: Int) {
        binding.ivEndIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, id)
        )
    }

    /**
     * A null counter hides the counter label; any number is shown as its decimal text.
     */
    fun setCounter(counter: Int?) {
        if (counter != null) {
            binding.tvCounter.toggleVisibility(true)
            binding.tvCounter.text = counter.toString()
        } else {
            binding.tvCounter.toggleVisibility(false)
        }
    }

    /**
     * Passing null clears both the error label and the error background (see errorMsg for the
     * empty-string case).
     */
    fun setError(error: String?) {
        errorMsg = error
        binding.tvErrorTxt.text = errorMsg

        syncViewState()
    }

    private fun syncViewState() {
        binding.run {
            tvFloatingHintTxt.toggleVisibility(shouldShowFloatingHint)
            tvErrorTxt.toggleVisibility(
                    !errorMsg.isNullOrEmpty(),
                    if (isShowError) View.INVISIBLE else View.GONE
            )
        }
        toggleEditTextBg(errorMsg != null)

        // The icon is shown when either a custom icon exists or the password toggle applies.
        val isShowEndIcon = endIcon != null && endIcon != 0
        val isShowTogglePassword = isTogglePassEnabled && isInputTypePassword()

        // Keeps the icon's selected state matching the current masking, which the input type or
        // text may have changed.
        binding.ivEndIcon.isSelected = !hasPasswordTransformation()
        binding.ivEndIcon.toggleVisibility(isShowEndIcon || isShowTogglePassword)
    }

    /**
     * Turning the field off removes the key listener and movement method so it cannot be edited or
     * scrolled. Turning it on reapplies the stored input type, and setting an input type on an
     * EditText installs a matching key listener again.
     */
    private fun toggleEditTextAvailability(isAvailable: Boolean) {
        binding.edField.run {
            isEnabled = isAvailable

            isClickable = isAvailable
            isFocusable = isAvailable
            isFocusableInTouchMode = isAvailable

            if (isAvailable) {
                processInputType(this@InputFieldView.inputType)
            } else {
                // Here the right-hand inputType is the EditText's. When no attribute type was
                // stored, the current type is captured before the key listener is cleared. For
                // example, a field of 0 with an EditText of TYPE_CLASS_TEXT becomes
                // TYPE_CLASS_TEXT, which re-enabling can then restore.
                if (this@InputFieldView.inputType == 0) this@InputFieldView.inputType = inputType
                movementMethod = null
                keyListener = null
            }
        }
    }

    private fun processInputType(intInputType: Int) {
        // Zero is skipped so the layout's own input type survives.
        if (intInputType != 0)
                binding.edField.inputType = intInputType
    }

    private fun toggleEditTextBg(isError: Boolean) {
        binding.edField.background = if (isError) {
            context.getDrawables()[errorBackground]
        } else {
            context.getDrawables()[background]
        }
    }

    /**
     * Each direct child saves its subtree into one fresh SparseArray keyed by view id, which is
     * then stored inside SavedState.
     */
    private fun saveChildViewStates(viewGroup: ViewGroup): SparseArray<Parcelable> {
        return SparseArray<Parcelable>().also { childViewStates ->
            viewGroup.children.forEach { child ->
                child.saveHierarchyState(childViewStates)
            }
        }
    }

    private fun restoreChildViewStates(viewGroup: ViewGroup, childViewStates: SparseArray<Parcelable>) {
        viewGroup.children.forEach { child ->
            child.restoreHierarchyState(childViewStates)
        }
    }

    private fun isInputTypePassword(): Boolean {
        return binding.edField.run {
            // Each check compares the class and variation of the current input type with one
            // password type.
            val variation = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
            // For example, textPassword is TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD. Flags
            // such as multi-line fall outside both masks, so adding them still matches. The
            // visible-password variation also counts, so the toggle is offered for it too.
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                    variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                    variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                    variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        }
    }

    private fun hasPasswordTransformation(): Boolean {
        return binding.edField.transformationMethod is PasswordTransformationMethod
    }

    private fun togglePassVisibility() {
        // The selection end is taken first because replacing the transformation method resets the
        // text and moves the cursor. It is restored only when it is non-negative, that is, when a
        // selection exists.
        val cursor = binding.edField.selectionEnd

        // Toggles between masked and plain display: null removes masking, and the shared
        // PasswordTransformationMethod instance adds it back.
        binding.edField.transformationMethod = if (hasPasswordTransformation()) {
            null
        } else {
            PasswordTransformationMethod.getInstance()
        }

        if (cursor >= 0){
            binding.edField.setSelection(cursor)
        }

        binding.ivEndIcon.isSelected = !hasPasswordTransformation()
    }

    /**
     * Holds the view fields plus the superclass state and children's states. The superclass state
     * is also passed to BaseSavedState, which is where onRestoreInstanceState reads it from as
     * superState.
     */
    private class SavedState(
            val errorMsg: String?,
            val floatingHintMsg: String?,
            val isTogglePassEnabled: Boolean,
            val endIcon: Int?,
            val parcelable: Parcelable?,
            val childrenStates: SparseArray<Parcelable>?
    ) : BaseSavedState(parcelable) {

        /**
         * The write order must match createFromParcel exactly. Nullable values get a leading 0/1
         * presence int, so null endIcon writes only 0, and endIcon 5 writes 1 then 5.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(errorMsg)
            out.writeString(floatingHintMsg)
            out.writeInt(if (isTogglePassEnabled) 1 else 0)

            if (endIcon == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(endIcon)
            }

            out.writeParcelable(parcelable, flags)
            // Children are written as a presence flag, then the count, then key/value pairs; two
            // entries give 1, 2, key1, state1, key2, state2.
            childrenStates.let {
                if (it == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    val size = it.size()
                    out.writeInt(size)
                    for (i in 0 until size) {
                        out.writeInt(it.keyAt(i))
                        out.writeParcelable(it.valueAt(i), flags)
                    }
                }
            }
        }

        class Creator : Parcelable.Creator<SavedState> {

            override fun createFromParcel(source: Parcel): SavedState {
                val errorMsg = source.readString()
                val floatingHintMsg = source.readString()
                val isTogglePassEnabled = source.readInt() != 0

                // When the flag is 0 the icon value is not read, which matches the writer writing
                // no value for a null endIcon.
                val endIcon = if (source.readInt() == 0) null else source.readInt()

                val parcelable: Parcelable? = source.readParcelable(SavedState::class.java.classLoader)

                val readInt = source.readInt()
                val childrenStates =
                        if (readInt != 0) {
                            val size = source.readInt()
                            val sparseArray = SparseArray<Parcelable>(size)
                            var i = size
                            // Counts down from size, reading one key/state pair per pass in the
                            // order they were written.
                            while (i != 0) {
                                sparseArray.put(source.readInt(), source.readParcelable(SavedState::class.java.classLoader))
                                i--
                            }
                            sparseArray
                        } else {
                            null
                        }

                return SavedState(
                        errorMsg = errorMsg,
                        floatingHintMsg = floatingHintMsg,
                        isTogglePassEnabled = isTogglePassEnabled,
                        parcelable = parcelable,
                        endIcon = endIcon,
                        childrenStates = childrenStates,
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedState.Creator()
        }
    }

    companion object {
        /**
         * The character limit placed on fields with the isDate attribute, replacing any maxLength.
         */
        const val DATE_LENGTH = 10
    }

    /**
     * Depends only on the floating hint text, not on focus or content, so the focus listener
     * simply recomputes the same result.
     */
    private val shouldShowFloatingHint: Boolean get() = !floatingHintMsg.isNullOrBlank()
}
