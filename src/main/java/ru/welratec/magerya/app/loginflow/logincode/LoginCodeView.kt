/*
 * Runs the second login step, where the user enters the code sent by SMS to the phone passed in as
 * an argument. Typing, the keyboard Go action and the resend button become UI events sent through
 * sendUiEvent to the bindings, and ViewModel changes come back through the model watcher, which
 * updates the code field, the countdown, the error styling and the loader. An SMS receiver lives
 * from onResume to onPause; a SmsConsentReceived news launches the consent intent, and its result
 * is written into the code field, whose text watcher then reports the new code like any other
 * edit. The lastTimerValue field is shared by the timerValue and codeFieldError watchers so both
 * agree on which resend controls are shown.
 */
package ru.welratec.magerya.app.loginflow.logincode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.gms.auth.api.phone.SmsRetriever
import dev.chrisbanes.insetter.applyInsetter
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.appendExtended
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.drawables
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.fonts
import ru.mellevia.core.ext.showSoftKeyboard
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.views.CustomTypefaceSpan
import ru.welratec.magerya.R
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeFeature.News
import ru.welratec.magerya.app.loginflow.logincode.di.loginCodeDiModule
import ru.welratec.magerya.app.loginflow.logincode.mvi.Bindings
import ru.welratec.magerya.app.loginflow.logincode.mvi.UiEvent
import ru.welratec.magerya.app.loginflow.logincode.mvi.UiEvent.CodeFieldChanging
import ru.welratec.magerya.app.loginflow.logincode.mvi.UiEvent.LoginClicked
import ru.welratec.magerya.app.loginflow.logincode.mvi.UiEvent.SendCodeAgain
import ru.welratec.magerya.app.loginflow.logincode.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.data.managers.SmsReceiveManager
import ru.welratec.magerya.databinding.ViewLoginCodeBinding
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.util.Utils

/**
 * View экрана входа вторая фаза.
 */

class LoginCodeView : DiFragment<ViewLoginCodeBinding, ViewModel, UiEvent, News> () {

    companion object {
        /**
         * Used both to launch the consent activity in processNews and to recognise its result in
         * onActivityResult, so the two must stay the same value.
         */
        private const val SMS_CONSENT_REQUEST_CODE = 1111
    }

    /**
     * Screen argument, parcelled by hand: writeToParcel and createFromParcel must read and write
     * the fields in the same order, phone first and then the flag.
     */
    class Param(
        val phone: String,
        val isRecognized: Boolean
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(phone)
            // The boolean is stored as 1 or 0; createFromParcel treats any non-zero int as true.
            parcel.writeInt(if (isRecognized) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel) : Param {
                // checkNotNull throws IllegalStateException if the parcel holds a null string, so
                // a Param never has a null phone.
                return Param(
                    phone = checkNotNull(parcel.readString()),
                    isRecognized = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Read from the fragment arguments under the key "param"; it feeds the subtitle phone text and
     * the DI module.
     */
    private val param: Param by argument("param")

    /**
     * Last countdown value seen by the timerValue watcher; it stays 0 until the first emission, so
     * an error shown before then leaves the resend button visible.
     */
    private var lastTimerValue = 0

    override fun onResume() {
        // The receiver is registered on every resume and unregistered on every pause, so SMS
        // listening happens only while the screen is in the foreground.
        SmsReceiveManager.registerReceiver(requireContext())
        SmsReceiveManager.startSmsConsent(requireContext(), null)
        // Gives the keyboard to whichever view already holds focus, falling back to the code
        // field, so focus is kept across pause and resume.
        showSoftKeyboard(
            view?.findFocus()
                ?: binding.etCode
        )
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; skipping it would leave the receiver registered
        // after the screen goes to the background.
        SmsReceiveManager.unregisterReceiver(requireContext())
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        /** Обработка тулбара  */
        binding.toolbarLayout.toolbarBackBtn.let { imageView ->
            imageView.visible()
            imageView.bindClick {
                // The back arrow does not pop anything itself; it posts BackPressedEvent on the
                // shared bus and leaves navigation to whoever listens.
                eventBus.post(BusEvent.BackPressedEvent)
            }
        }

        // Adds the status bar height as a top margin so the toolbar sits below the status bar.
        binding.toolbarLayout.root.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }

        /** Кнопка на клавиатуре */
        binding.etCode.apply {
            imeOptions = EditorInfo.IME_ACTION_GO
            // Only the Go action sends LoginClicked and returns true to consume it; any other
            // action returns false so the default handling runs.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    sendUiEvent(LoginClicked)
                    true
                } else false
            }
        }

        //** Кнопка Прислать код заново */
        binding.btnSendAgain.bindClick {
            sendUiEvent(SendCodeAgain)
        }

        // Builds the subtitle as the prompt, a blank line, then the formatted phone in medium
        // font, cetacean blue and 15 dp, since AbsoluteSizeSpan with true uses dip units.
        binding.tvSubTitle.text = SpannableStringBuilder()
            .append(getString(R.string.enter_the_code_from_the_sms))
            .append(Utils.lineSeparator)
            .append(Utils.lineSeparator)
            .appendExtended(
                CommonUtils.formatPhone(param.phone),
                listOf(
                    CustomTypefaceSpan("", fonts[R.font.styrene_alc_medium]),
                    ForegroundColorSpan(colors[R.color.cetacean_blue]),
                    AbsoluteSizeSpan(15, true)
                ),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Fires on every change, including setText from the model watcher and from the SMS
                // consent result, so the feature always receives the current field text.
                sendUiEvent(CodeFieldChanging(s.toString()))
            }
        })


    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewLoginCodeBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::code {
            // Writes only when the text differs, because setText would trigger afterTextChanged
            // again and move the cursor on each model update.
            if (binding.etCode.text?.toString() != it) binding.etCode.setText(it)
        }

        ViewModel::timerValue { timerValue ->
            lastTimerValue = timerValue

            // Example: with timerValue 30, tvSendAgain shows "30" plus the seconds string while
            // the resend button and tvError are hidden; at 0 this flips.
            binding.btnSendAgain.toggleVisibility(timerValue == 0)
            binding.tvError.toggleVisibility(timerValue == 0)
            binding.tvSendAgain.toggleVisibility(timerValue != 0)

            if (timerValue != 0) {
                val tvSendAgainText = "$timerValue ${getString(R.string.seconds)}"
                binding.tvSendAgain.setText(
                    SpannableStringBuilder().appendExtended(
                        tvSendAgainText,
                        listOf(
                            CustomTypefaceSpan("", fonts[R.font.styrene_alc_regular]),
                            ForegroundColorSpan(colors[R.color.cetacean_blue]),
                            AbsoluteSizeSpan(15, true)
                        ),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                )
            }
        }

        ViewModel::codeFieldError {
            if (it)
                binding.etCode.setItemBackground(drawables[R.drawable.bg_code_error])
            else
                binding.etCode.setItemBackground(drawables[R.drawable.bg_code])

            // tvSendAgain and btnSendAgain are also toggled by timerValue; when the error clears,
            // the last timer value decides their visibility.
            binding.tvSendAgain.toggleVisibility(!it && lastTimerValue != 0)
            binding.tvInvalidCode.toggleVisibility(it)
            // Example: with an error and 20 seconds left, the resend button shows and tvSendAgain
            // hides; once the error clears, the same 20 hides the button and shows the countdown
            // again.
            binding.btnSendAgain.toggleVisibility(it || lastTimerValue == 0)
        }

        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }
    }

    override fun provideBindings(): Bindings {
        // Creates the bindings from the injected factory, tied to this fragment's lifecycle.
        return bindingsFactory(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        // Builds the screen's DI module from the parent router and the same Param read from the
        // arguments.
        return loginCodeDiModule(tryToGetParentRouter(), param)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SMS_CONSENT_REQUEST_CODE -> {
                // Only an OK result with data fills the field; a cancelled or empty result leaves
                // the code as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    // The code is pulled out of the full SMS text, and setText then sends
                    // CodeFieldChanging through the text watcher.
                    binding.etCode.setText(Utils.fetchSmsCode(message))
                }
            }
        }
    }

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
            is News.SmsConsentReceived -> {
                // Launches the consent intent carried by the news; its result returns to
                // onActivityResult under SMS_CONSENT_REQUEST_CODE.
                startActivityForResult(news.intent, SMS_CONSENT_REQUEST_CODE)
            }
        }
    }

    /**
     * Factory resolved from this fragment's DI context and called in provideBindings with the
     * fragment lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()

    private val feature: LoginCodeFeature by kodein.on(context = this).instance()

    /**
     * Taken from the parent DI container rather than this screen's module; the toolbar back button
     * posts to it.
     */
    private val eventBus: EventBus by parentKodein.instance()
}
