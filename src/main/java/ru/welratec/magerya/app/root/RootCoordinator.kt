/*
 * Turns navigation events from the login flow, the root feature, the doctor screens, appointment
 * creation and payment into Cicerone router commands. One when matches each event type. Its branch
 * exits the current screen, pushes a screen, replaces the current one, or resets the stack with a
 * new root. The branch for a confirmed register authorization first stores the profile and asks
 * the call client for a one-time key.
 */
package ru.welratec.magerya.app.root

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import java.lang.ref.WeakReference

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostView
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultFeature
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowView
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature
import ru.welratec.magerya.app.home.common.mydoctors.MyDoctorsFeature
import ru.welratec.magerya.app.loginflow.LoginFlowView
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.terrakok.cicerone.Router

class RootCoordinator(
    private val navigationRouter: Router,
    context: Context,
    private val userManager: UserManager,
    fragmentManager: FragmentManager,
    private val voxClientManager: VoxClientManager,
) : Coordinator {

    /**
     * The context and fragment manager are held only weakly, so this coordinator does not keep
     * them from being collected.
     */
    private val contextWeak = WeakReference(context)
    private val fragmentManagerWeak = WeakReference(fragmentManager)

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(javaClass.simpleName, "IncomingEvent: $event")
        when (event) {

            is LoginFlowView.Events.Finish -> when (val reason = event.reason) {
                // Closing login only exits the current screen. Every other finish reason resets
                // the whole stack, so back cannot return to login.
                LoginFlowView.FinishReason.Closed -> {
                    navigationRouter.exit()
                }

                is LoginFlowView.FinishReason.AuthorizationConfirmed -> {
                    // newRootScreen clears the back stack and shows the host; a null payload gives
                    // it no extra start state.
                    navigationRouter.newRootScreen(Screens.BottomNavHost(null))
                }

                is LoginFlowView.FinishReason.ConfirmRegisterAuthorization -> {
                    // The profile is saved, and the one-time key is requested, before the stack is
                    // reset to the host.
                    userManager.setProfile(ProfileWrapperModel(reason.profile).profile)
                    voxClientManager.requestOneTimeKey()
                    navigationRouter.newRootScreen(Screens.BottomNavHost(null))
                }

                is LoginFlowView.FinishReason.RegistrationConfirmed -> {
                    // The registration token reaches the host as a PatientAcquaintance payload.
                    navigationRouter.newRootScreen(
                        Screens.BottomNavHost(
                            payload = BottomNavHostView.Payload.PatientAcquaintance(reason.registrationToken)
                        )
                    )
                }
            }

            is RootFeature.Events.OpenApiUpdate -> {
                // An API update clears the stack and leaves only the update screen.
                navigationRouter.newRootScreen(Screens.ApiUpdate())
            }

            is DoctorDetailsFeature.Events.OpenAppointmentRequestCreation -> {
                // Both doctor screens push appointment creation with the same false flag, so back
                // returns to the screen that opened it.
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            is MyDoctorsFeature.Events.OpenAppointmentRequestCreation -> {
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            is CreateAppointmentFlowView.Events.Finish -> {
                navigationRouter.exit()
            }

            is ChoosePayMethodFeature.Events.Cancel -> {
                navigationRouter.exit()
            }

            is ChoosePayMethodFeature.Events.PayedAtClinic -> {
                // replaceScreen swaps the payment screen for the result screen, so leaving the
                // result does not land back on payment.
                navigationRouter.replaceScreen(
                    Screens.AppointmentResult(
                        title = event.message,
                        appointment = event.appointment
                    )
                )
            }

            is AppointmentResultFeature.Events.Finish -> {
                navigationRouter.exit()
            }

            is AppointmentResultFeature.Events.Close -> {
                navigationRouter.exit()
            }
        }
    }
}
