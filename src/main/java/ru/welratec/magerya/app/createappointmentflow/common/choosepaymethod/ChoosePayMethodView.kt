/*
 * A screen where the user chooses how to pay for an appointment. prepareUi wires the toolbar, the
 * insets, the form fields and the offer link, and sends user input as UiEvent values. Each
 * ViewModel passes through a model watcher that updates only the views whose properties changed.
 * processNews handles one-off messages. The request type in Param, together with the user's
 * profile, sets the initial visibility of the pay-online button and of the reception date.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.appendExtended
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.views.LinkTouchMovementMethod
import ru.mellevia.core.ui.views.TouchableSpan
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.di.choosePayMethodDiModule
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.mvi.ViewModel
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ViewChoosePayMethodBinding
import ru.welratec.magerya.phoneFormatter.PhoneValidateTextWatcher

class ChoosePayMethodView : DiFragment<ViewChoosePayMethodBinding, ViewModel, UiEvent, ChoosePayMethodFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param". Its requestType drives visibility
     * rules in prepareUi and is passed into the DI module.
     */
    private val param: Param by argument("param")

    /**
     * Takes the fragment lifecycle, so the bindings built in provideBindings are tied to this
     * fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    private val eventBus: EventBus by parentKodein.instance()
    private val userManager: UserManager by kodein.instance()

    /**
     * Routes every incoming ViewModel into the watcher built by provideModelWatcher. The watcher
     * is expected to invoke only the blocks whose watched property changed since the previous
     * model.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { t -> viewModelWatcher.invoke(t) }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.toolbarLayout.toolbarBackBtn.run {
            visible()
            bindClick {
                eventBus.post(BusEvent.BackPressedEvent)
            }
        }

        binding.toolbarLayout.toolbarRightBtn.run {
            visible()
            bindEvent { UiEvent.CloseClicked }
        }

        binding.toolbarLayout.toolbarRightBtn.setImageResource(R.drawable.icon_cross)

        binding.toolbarLayout.toolbarTitle.text = strings[R.string.payment_appointment]

        binding.root.applyInsetter {
            type(ime = true, navigationBars = true, statusBars = true) {
                padding()
            }
        }

        binding.btnPayOnline.bindEvent {
            UiEvent.PayOnlineClicked
        }

        binding.tvPayAtClinic.bindEvent {
            UiEvent.PayAtClinic
        }

        // The button is shown when the contract is signed and the request is not a manipulation,
        // or whenever the request is a second opinion. For example, MANIPULATION with a signed
        // contract gives hidden, and SECOND_OPINION with an unsigned contract gives shown. A null
        // requestType counts as not a manipulation. The profile must be non-null here or the call
        // throws. The isPsychology watcher can still show the button later.
        binding.btnPayOnline.toggleVisibility(
            userManager.getProfile()!!.contractIsSigned && param.requestType != AppointmentRequestType.MANIPULATION.value
                    || param.requestType == AppointmentRequestType.SECOND_OPINION.value
        )

        // Captured before the layout listener runs, so each recalculation starts from the original
        // padding and does not stack on itself. With padding 16, a bottom margin of 8 and a block
        // height of 120, the scroll view gets 144.
        scrollBottomPadding = binding.scrollView.paddingBottom

        binding.llAlignBottom.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            binding.scrollView.updatePadding(
                bottom = ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + v.height + scrollBottomPadding
            )
        }

        // Written requests have no reception date, so the row is hidden for them.
        binding.llReceptionDate.toggleVisibility(param.requestType != AppointmentRequestType.WRITTEN.value)

        // Prefills the email from the profile. This relies on the profile being non-null, as
        // above.
        binding.tilEmail.setText(userManager.getProfile()!!.email)

        binding.apply {
            tilEmail.editText.addDelayedTextChangedListener({}) {
                sendUiEvent(UiEvent.EmailChanging(it))
            }

            ifvFirstName.editText.addDelayedTextChangedListener({}) {
                sendUiEvent(UiEvent.FirstNameChanging(it))
            }

            ifvLastName.editText.addDelayedTextChangedListener({}) {
                sendUiEvent(UiEvent.LastNameChanging(it))
            }

            ifvPatronymic.editText.addDelayedTextChangedListener({}) {
                sendUiEvent(UiEvent.PatronymicChanging(it))
            }

            // The phone field uses a validating watcher instead of the delayed listener, so each
            // event carries both the phone and its validity flag.
            pvPayerPhone.editText.addTextChangedListener(PhoneValidateTextWatcher { phone, isValid ->
                sendUiEvent(UiEvent.PhoneChanging(phone, isValid))
            })

            // Choosing anyone other than the user reveals the payer info fields. The payer choice
            // is also sent so the form can be revalidated.
            rgPayer.setOnCheckedChangeListener { _, checkedId ->
                val isPayerMe = checkedId == R.id.rbPayerMe
                llPayerInfo.toggleVisibility(!isPayerMe)
                sendUiEvent(UiEvent.ContractorChanging(isPayerMe))
            }

            authAppointmentInfoOfferAgreement.run {
                // Without this movement method the touchable span would not receive taps. The
                // transparent highlight stops the default selection tint from appearing when the
                // link is pressed.
                movementMethod = LinkTouchMovementMethod()
                highlightColor = Color.TRANSPARENT
                // Builds the accept text, then a space, then a tappable span with separate normal
                // and pressed colours. Tapping the span sends OfferAgreementClicked.
                text = SpannableStringBuilder(strings[R.string.accepting_offer_agreement_accept])
                    .append(" ").appendExtended(
                        strings[R.string.accepting_offer_agreement_2],
                        TouchableSpan(colors[R.color.text_blue], colors[R.color.text_blueTap]) {
                            sendUiEvent(UiEvent.OfferAgreementClicked)
                        },
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            }

        }
    }

    // Initial bottom padding of the scroll view, before the bottom block height is added
    private var scrollBottomPadding: Int = 0

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) = ViewChoosePayMethodBinding.inflate(inflater, container, false)

    /**
     * Each block below runs only when its ViewModel property changes, so the view updates stay
     * cheap on repeated models.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {

        ViewModel::isMainLoaderVisible { isVisible -> binding.clProgress.toggleVisibility(isVisible) }

        ViewModel::doctor {
            binding.tvName.text = it.fullName
            binding.tvSpeciality.text = it.specialty

            // Loads the doctor avatar with a placeholder and a 500 ms cross-fade. It applies
            // center-crop before circle-crop so that non-square images fill the circle.
            Glide.with(binding.root)
                .asDrawable()
                .load(it.image)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivAvatar) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        super.onResourceReady(resource, transition)
                    }
                })
        }

        ViewModel::patient { binding.tvPatient.setValue(it) }

        ViewModel::btnPayText { binding.btnPayOnline.text = it }

        ViewModel::price { binding.tvPrice.setValue(it) }

        ViewModel::startTime { binding.tvReceptionDate.setValue(it) }

        ViewModel::visitType { binding.tvVisitType.setValue(it) }

        // A null manipulation hides the row. A non-null value fills the row and shows it.
        ViewModel::manipulation { manipulation ->
            manipulation?.let {
                binding.tvManipulation.run {
                    setValue(it)
                    visible()
                }
            } ?: binding.tvManipulation.gone()
        }

        // The pay-at-clinic action is offered only for offline appointments.
        ViewModel::isOfflineAppointment { binding.tvPayAtClinic.toggleVisibility(it) }

        ViewModel::showOfferAgreement { needToShow ->
            binding.authAppointmentInfoDiv.toggleVisibility(needToShow)
            binding.authAppointmentInfoOfferAgreement.toggleVisibility(needToShow)
        }

        // This only ever shows the button and never hides it, so a false value leaves the
        // visibility from prepareUi in place.
        ViewModel::isPsychology { if (it) binding.btnPayOnline.visible() }

        ViewModel::emailError { binding.tilEmail.setError(it) }

        // Both payment actions are disabled together while the form is invalid.
        ViewModel::isFormValid { isValid ->
            binding.apply {
                tvPayAtClinic.toggleAvailability(isValid)
                btnPayOnline.toggleAvailability(isValid)
            }
        }
    }

    /**
     * Called by the base fragment. It hands the lifecycle to the injected factory.
     */
    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    /**
     * Builds this screen's DI module from the parent router and the same Param used for the UI
     * rules.
     */
    override fun provideDiModule(): DI.Module = choosePayMethodDiModule(tryToGetParentRouter(), param)

    /**
     * Shared news is delegated to the base handling. A payment failure shows a localized error
     * message.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
            News.PaymentFailed -> showErrorMsg(strings[R.string.payment_failed])
        }
    }

    /**
     * Must be Parcelable so it can be stored in the fragment arguments. requestType is compared
     * against AppointmentRequestType values.
     */
    @Parcelize
    class Param(
        val requestType: String?
    ) : Parcelable
}
