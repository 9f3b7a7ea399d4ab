/*
 * Shows a fully expanded bottom sheet about remote consultation, with a close icon and a quick
 * reception button. The init block builds a two-part description text and then wires the buttons.
 * The quick reception button passes its own view to okListener and then dismisses the sheet.
 */
package ru.welratec.magerya.ui.views

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.mellevia.core.ext.appendExtended
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ext.getFonts
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.views.CustomTypefaceSpan
import ru.welratec.magerya.common.R
import ru.welratec.magerya.databinding.DialogRemoteConsultationBinding

class DialogRemoteConsultation(
    activity: FragmentActivity,
    okListener: (View) -> Unit,
) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner30dp) {

    private val binding = DialogRemoteConsultationBinding.inflate(LayoutInflater.from(activity))

    init {
        setContentView(binding.root)

        val typeface = context.getFonts()[ru.welratec.magerya.R.font.styrene_alc_regular]
        // The description is the first string, a space, then the second string styled with the
        // regular font, the stroke_blue colour and a 10 dp size. SPAN_EXCLUSIVE_EXCLUSIVE stops
        // those styles from spreading to text inserted at either edge of the second part.
        binding.tvRemoteConsultationAboutDesc.text = SpannableStringBuilder()
            .append(activity.getStrings()[R.string.remote_consultation_about_desc1])
            .append(" ")
            .appendExtended(
                activity.getStrings()[R.string.remote_consultation_about_desc2],
                listOf(
                    CustomTypefaceSpan("", typeface),
                    ForegroundColorSpan(context.getColors()[ru.welratec.magerya.R.color.stroke_blue].toInt()),
                    AbsoluteSizeSpan(10, true)
                ),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        binding.ivClose.bindClick {
            dismiss()
        }

        binding.btnQuickReception.bindClick {
            okListener(it)
            dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the state here, after super.onCreate, opens the sheet at full height rather than
        // at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
