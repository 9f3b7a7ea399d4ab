/*
 * Handles navigation and session events from the login, login-code and country-picker features.
 * Navigation events go to the screen router. Confirmed authorization or registration ends the flow
 * by sending a finish event to the parent coordinator. Any event not matched here is passed up to
 * the parent unchanged.
 */
package ru.welratec.magerya.app.loginflow

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.loginflow.LoginFlowView.Events
import ru.welratec.magerya.app.loginflow.LoginFlowView.FinishReason
import ru.welratec.magerya.app.loginflow.login.LoginFeature
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeFeature
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.welratec.magerya.phonepicker.PhoneCountryScreens
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerFeature
import ru.welratec.magerya.phonepicker.data.managers.CountrySelectionResultManager
import ru.terrakok.cicerone.Router

class LoginFlowCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,

    private val userManager: UserManager,
    private val voxClientManager: VoxClientManager,
    private val countryResultManager: CountrySelectionResultManager
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        // Cases are checked by type in order, and the else branch forwards anything unmatched. An
        // event type added elsewhere therefore reaches the parent unless a case is added here.
        when (event) {
            is LoginFeature.Events.Next ->
                navigationRouter.navigateTo(Screens.LoginCode(event.phone, event.isRecognized))

            is LoginCodeFeature.Events.ConfirmAuthorization -> {
                // Stores the confirmed profile, token and login date and marks the push token as
                // changed, all before the voice client logs in and the flow finishes.
                userManager.run {
                    setProfile(ProfileWrapperModel(event.profile).profile)
                    token = event.tokenResp
                    setPushTokenChanged(true)
                    updateLoginDate()
                }
                voxClientManager.loginWithToken()
                parentCoordinatorRouter.sendEvent(Events.Finish(FinishReason.AuthorizationConfirmed))
            }
            is LoginCodeFeature.Events.ConfirmRegistration -> {
                // Registration passes its token to the parent inside the finish reason instead of
                // storing it in the user manager, as authorization does.
                parentCoordinatorRouter.sendEvent(Events.Finish(FinishReason.RegistrationConfirmed(event.token)))
            }

            is LoginFeature.Events.OpenCountryPicker ->
                navigationRouter.navigateTo(PhoneCountryScreens.PhoneCountryPicker(event.requestCode))

            is LoginFeature.Events.OpenAgreementDocument ->
                navigationRouter.navigateTo(Screens.UserAgreement(event.link))

            is CountryPickerFeature.Events.FinishWithResult -> {
                // Leaves the picker screen first, then delivers the chosen country through the
                // result manager.
                navigationRouter.exit()
                countryResultManager.countrySelection.sendResult(event.result)
            }

            else -> parentCoordinatorRouter.sendEvent(event)
        }
    }
}
