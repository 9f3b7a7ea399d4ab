/*
 * Login screen fragment that collects a phone number, a country and consent to agreement
 * documents, and sends each user action to the login MVI feature as a UiEvent. prepareUi wires the
 * view listeners and insets. provideModelWatcher pushes ViewModel fields back into the views:
 * button availability, document texts and the chosen country. Both the Next button and the
 * keyboard Done action show a confirmation dialog with the phone from feature.state, and only its
 * confirm callback sends LoginClicked. Feature news arrive through processNews.
 */
package ru.welratec.magerya.app.loginflow.login

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import dev.chrisbanes.insetter.applyInsetter
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.appendExtended
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.closeKeyboard
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.margin
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.loginflow.login.di.loginDiModule
import ru.welratec.magerya.app.loginflow.login.mvi.Bindings
import ru.welratec.magerya.app.loginflow.login.mvi.UiEvent
import ru.welratec.magerya.app.loginflow.login.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.mellevia.core.ui.views.LinkTouchMovementMethod
import ru.mellevia.core.ui.views.TouchableSpan
import ru.welratec.magerya.common.ui.views.PhoneFieldExtendedView
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ViewLoginBinding
import ru.welratec.magerya.phoneFormatter.PhoneValidateTextWatcher
import ru.welratec.magerya.phonepicker.util.CountryUtils

class LoginView : DiFragment<ViewLoginBinding, ViewModel, UiEvent, LoginFeature.News>() {

    /**
     * Reads the "param" argument from the fragment's arguments and throws ClassCastException when
     * a value stored under that key is not a Param.
     */
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val key = "param"
        val defaultValue: Any? = null
        val result = thisRef.arguments?.get(key) ?: defaultValue
        if (result != null && result !is Param) {
            throw ClassCastException("Property $key has different class type")
        }
        result as Param
    }

    /**
     * Kodein factory that builds Bindings for a given Lifecycle; provideBindings calls it with
     * this fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    private val feature: LoginFeature by kodein.on(this).instance()

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.apply {
            cbUserAgreement.setOnCheckedChangeListener { _, isChecked ->
                sendUiEvent(UiEvent.UserAgreementChecked(isChecked))
            }
            tvUserAgreement.apply {
                movementMethod = LinkTouchMovementMethod()
                highlightColor = Color.TRANSPARENT
            }

            cbUserOffer.setOnCheckedChangeListener { _, isChecked ->
                sendUiEvent(UiEvent.UserOfferChecked(isChecked))
            }
            tvUserOffer.apply {
                movementMethod = LinkMovementMethod()
                highlightColor = Color.TRANSPARENT
            }

            btnNext.bindClick {
                closeKeyboard()
                // The phone is read with !!, so this path throws if feature.state.phone is null
                // when the button is tapped.
                DialogUtils.changeNumberDialog(requireActivity(), { sendUiEvent(UiEvent.LoginClicked) }, feature.state.phone!!).show()
            }

            btnNext.applyInsetter {
                type(navigationBars = true) {
                    margin()
                }
            }

            tilPhone.watcher = PhoneValidateTextWatcher { phone, validFlag ->
                sendPhoneChanges(phone, validFlag)
            }

            tilPhone.countryChangeListener = object : PhoneFieldExtendedView.CountryChangeListener {
                override fun onCountryChanged(countryCode: Int) {
                    sendUiEvent(UiEvent.CountryChanged(countryCode))
                }
            }

            bindEvent(llCountry) { UiEvent.CountryPickClicked }

            // Done acts only while btnNext is enabled, so the keyboard path follows the same
            // validity as the button; returning false leaves other actions to the default
            // handling.
            tilPhone.numberEditText.setOnEditorActionListener { _, i, _ ->
                if (i == EditorInfo.IME_ACTION_DONE && binding.btnNext.isEnabled) {
                    DialogUtils.changeNumberDialog(requireActivity(), { sendUiEvent(UiEvent.LoginClicked) }, feature.state.phone!!).show()
                    true
                } else {
                    false
                }
            }

            root.applyInsetter {
                type(statusBars = true) {
                    padding()
                }
            }
            root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Waits for the first layout with a non-zero size, which also keeps the
                    // division below away from zero, then unregisters so the check runs once. The
                    // ratio uses integer division: 1080x2160 gives 2 and keeps the margin, while
                    // 1080x1920 gives 1 and drops it.
                    if (root.measuredWidth > 0 && root.measuredHeight > 0) {
                        root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // On screens with a height-to-width ratio below 2 the top margin is dropped
                        if (root.height / root.width < 2) llContainer.margin(top = 0)
                    }
                }
            })
        }
    }

    /**
     * Bindings are created per call from the factory, tied to the current fragment lifecycle.
     */
    override fun provideBindings(): Bindings = this.bindingsFactory(lifecycle)
    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewLoginBinding = ViewLoginBinding.inflate(inflater, container, false)
    override fun provideDiModule(): DI.Module = loginDiModule(tryToGetParentRouter())

    /**
     * News has only the Base case, and its wrapped news goes to the shared base handling.
     */
    override fun processNews(news: LoginFeature.News) = when (news) {
        is LoginFeature.News.Base -> processBaseNews(news.news)
    }

    private fun sendPhoneChanges(phone: String, validFlag: Boolean) {
        sendUiEvent(UiEvent.PhoneFieldChanging(phone, validFlag))
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>().apply {

        // Each entry runs its block when that ViewModel property changes, so each view is
        // refreshed only when its own field changes.
        ViewModel::isBtnAuthEnabled { isAuthEnabled ->
            binding.btnNext.toggleAvailability(isAuthEnabled)
        }

        ViewModel::agreementDocuments { agreementDocuments ->
            binding.tvUserAgreement.text = buildSpanableText(agreementDocuments) ?: ""
        }

        ViewModel::offerAgreementDocument { offerAgreementDocument ->
            binding.tvUserOffer.text = offerAgreementDocument?.let { buildSpanableText(listOf(offerAgreementDocument)) } ?: ""
        }

        ViewModel::country { country ->
            binding.tilPhone.countryEditText.setText(country.fullCode)
            binding.tvCountry.text = country.name
            val ivCountry = binding.ivCountry
            val obtainDrawable = CountryUtils.getFlagIcon(requireContext(), country.iso2)
            // Loads the flag drawable with a 500 ms cross-fade from the non-cached cross-fade
            // factory into ivCountry.
            Glide.with(binding.root)
                .asDrawable()
                .load(obtainDrawable)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .into(object : DrawableImageViewTarget(ivCountry) {
                    // Only calls super, so the default target behaviour is kept.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        super.onResourceReady(resource, transition)
                    }

                })
        }
    }.build()


    /**
     * Starts with the i_accept_it string and a space, then appends each document name as a
     * TouchableSpan in blue with a tap colour. An empty list returns null and drops the prefix
     * already appended. For documents A and B the result is the prefix, then "A, B.", and tapping
     * a name closes the keyboard and sends OpenAgreementDocument for it.
     */
    private fun buildSpanableText(documentViewModels: List<DocumentViewModel>): SpannableStringBuilder? {
        val builder = SpannableStringBuilder()

        builder.appendExtended(strings[R.string.i_accept_it], emptyList(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" ")

        if (documentViewModels.isEmpty()) return null

        documentViewModels.forEach { document ->
            builder.appendExtended(
                text = document.name,
                spans = listOf(
                    TouchableSpan(
                        colors[R.color.text_blue_light],
                        colors[R.color.text_blueTap],
                        {
                            closeKeyboard()
                            sendUiEvent(UiEvent.OpenAgreementDocument(document))
                        }
                    )
                ),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // indexOf returns the first equal element, so the period goes after the element whose
            // first match is the last index, and a comma goes after all the others.
            if (documentViewModels.indexOf(document) == documentViewModels.lastIndex) {
                builder.append(".")
            } else {
                builder.append(", ")
            }
        }
        return builder
    }

    /**
     * Param holds no fields; it is written as a single int so it can be passed in the arguments
     * Bundle.
     */
    class Param : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = object : Parcelable.Creator<Param> {
                // Reads back the one int written by writeToParcel so the parcel stays in step,
                // then returns a new empty Param.
                override fun createFromParcel(source: Parcel): Param {
                    source.readInt()
                    return Param()
                }

                // Creates a Param array of the requested size, with every slot null.
                override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
            }
        }
    }
}
