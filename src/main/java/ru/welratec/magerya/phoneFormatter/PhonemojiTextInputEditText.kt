/*
 * A TextInputEditText that attaches a phone formatting watcher as it is constructed.
 */
package ru.welratec.magerya.phoneFormatter

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/**
 * The phone field's edit text: it takes a phone number in international form and formats it as
 * it is typed (PhoneNumberFormattingTextWatcher).
 */
class PhonemojiTextInputEditText : TextInputEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after whichever super constructor was called, so each instance gets one formatting
     * watcher; text set from XML during super construction is not formatted.
     */
    init {
        addTextChangedListener(PhoneNumberFormattingTextWatcher())
    }
}
