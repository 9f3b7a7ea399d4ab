/*
 * Maps navigation events from the bottom navigation host, its five tabs and the screens opened
 * inside them onto calls on a BottomNavHostRouter. Some branches also change user state or deliver
 * a result. The single entry point consumeEvent logs each event, tests it against a fixed list of
 * event types from top to bottom, and runs only the first matching branch. Anything not listed
 * goes to the parent CoordinatorRouter. Picker and dialog screens mostly return their values the
 * same way: the router exits first, then the value is posted on a named channel of
 * CommonResultManager, CameraCaptureResultManager or ResultManager. Logout branches clear user
 * data, log out of the call client and clear the tabs before choosing the next screen.
 */
package ru.welratec.magerya.app.bottomnavhost

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisFeature
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisFeature
import ru.welratec.magerya.app.analysistabs.selectpatient.SelectPatientFeature
import ru.welratec.magerya.app.appointments.actualappointments.ActualAppointmentsFeature
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsFeature
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabView
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabView
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabView
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabView
import ru.welratec.magerya.app.bottomnavhost.navigation.BottomNavHostRouter
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabView
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarFeature
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorFeature
import ru.welratec.magerya.app.chat.ChatFeature
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.chatdocuments.ChatDocumentsFeature
import ru.welratec.magerya.app.chatdocuments.ChatDocumentsView
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingFeature
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingView
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsFeature
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultFeature
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentFeature
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentView
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowView
import ru.welratec.magerya.app.home.HomeFeature
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature
import ru.welratec.magerya.app.home.common.mydoctors.MyDoctorsFeature
import ru.welratec.magerya.app.home.common.news.NewsFeature
import ru.welratec.magerya.app.home.common.services.ServicesFeature
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureFeature
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddFeature
import ru.welratec.magerya.app.home.health.drugs.DrugsFeature
import ru.welratec.magerya.app.home.health.drugsadd.DrugsAddFeature
import ru.welratec.magerya.app.home.health.weight.WeightFeature
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature
import ru.welratec.magerya.app.inform.InformFeature
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingFeature
import ru.welratec.magerya.app.patientregister.PatientRegisterFeature
import ru.welratec.magerya.app.profile.ProfileFeature
import ru.welratec.magerya.app.profile.documents.MyDocumentsFeature
import ru.welratec.magerya.app.profile.documents.document.DocumentFeature
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientFeature
import ru.welratec.magerya.app.questionnaire.QuestionnaireFeature
import ru.welratec.magerya.app.review.ReviewFeature
import ru.welratec.magerya.app.settings.common.aboutapp.AboutAppFeature
import ru.welratec.magerya.app.settings.common.aboutclinic.AboutClinicFeature
import ru.welratec.magerya.app.settings.common.account.AccountFeature
import ru.welratec.magerya.app.settings.common.rating.RatingFeature
import ru.welratec.magerya.app.settings.common.settings.SettingsFeature
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.cameracapture.CameraCaptureScreens
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowView
import ru.welratec.magerya.cameracapture.data.managers.CameraCaptureResultManager
import ru.welratec.magerya.common.CommonScreens
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogFeature
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.PageModel
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.welratec.magerya.data.managers.AnalysisManager
import ru.welratec.magerya.data.managers.ResultManager
import ru.welratec.magerya.util.Utils

/**
 * Holds this host's router, the parent coordinator's router for forwarding, and the managers whose
 * state or result channels some branches touch. userManager is written in the registration and
 * logout branches and read for push handling and the onboarding choice. voxClientManager is
 * touched only in the three logout branches.
 */
class BottomNavHostCoordinator(
    private val navigationRouter: BottomNavHostRouter,
    private val parentCoordinatorRouter: CoordinatorRouter,
    private val userManager: UserManager,
    private val resultManager: ResultManager,
    private val commonResultManager: CommonResultManager,
    private val context: Context,
    private val eventBus: EventBus,
    fragmentManager: FragmentManager,
    private val cameraCaptureResultManager: CameraCaptureResultManager,
    private val voxClientManager: VoxClientManager,
    private val analysisManager: AnalysisManager,
    private val appointmentResourceProvider: AppointmentResourceProvider
) : Coordinator {

    /**
     * The FragmentManager is held only through a WeakReference, so this coordinator does not keep
     * it reachable. It is read back only in the ProcessPush branch, which does nothing once the
     * reference has been cleared.
     */
    private val fragmentManagerWeak = WeakReference(fragmentManager)

    /**
     * Dispatches one event. The when has no subject, so branches are tried top to bottom and only
     * the first match runs; if two branches named the same type, the second would never be
     * reached. Each is-check also matches subclasses of the named type. The else branch forwards
     * everything not listed to parentCoordinatorRouter, so removing a branch here sends that event
     * up the chain instead of dropping it.
     */
    override fun consumeEvent(event: CoordinatorEvent) {
        // Every incoming event is logged at debug level before dispatch, tagged with the runtime
        // simple class name of this coordinator and showing the event's toString output.
        Log.d(this::class.java.simpleName, "IncomingEvent: $event")
        when {
            event is BottomNavHostView.Events.ProcessNewUser -> {
                // The registration token travels into the acquaintance screen; nothing is stored
                // in userManager here, unlike the NavToPassportAdd branch further down.
                navigationRouter.navigateTo(Screens.PatientAcquaintance(event.registrationToken))
            }
            // Process push, telling whether the bottom nav host is already shown and a profile exists
            event is BottomNavHostView.Events.ProcessPush -> {
                // If the FragmentManager has already been collected, return leaves consumeEvent
                // entirely: the push is neither processed nor forwarded to the parent.
                val fragmentManager = fragmentManagerWeak.get() ?: return
                // The third argument is true when the FragmentManager currently finds a fragment
                // tagged BottomNavHostView, and the fourth is true when userManager holds a
                // profile; what is done with both flags is decided inside Utils.processPush. If
                // the tag string does not match the tag the host fragment carries, the first flag
                // is always false.
                Utils.processPush(navigationRouter, event.pushModel,
                    fragmentManager.findFragmentByTag("BottomNavHostView") != null,
                    userManager.getProfile() != null)
            }
            // Open ChatTab
            event is BottomNavHostView.Events.OpenChatTab -> {
                // Each of the five tab-open events maps one-to-one onto the matching switch method
                // of the router; none of them opens a new screen.
                navigationRouter.switchChatTab()
            }

            // Open AppointmentTab
            event is BottomNavHostView.Events.OpenAppointmentsTab -> {
                navigationRouter.switchAppointmentsTab()
            }

            // Open AnalysisTab
            event is BottomNavHostView.Events.OpenAnalysisTab -> {
                navigationRouter.switchAnalysisTab()
            }
            // Open HomeTab
            event is BottomNavHostView.Events.OpenHomeTab -> {
                navigationRouter.switchHomeTab()
            }
            // Open ProfileTab
            event is BottomNavHostView.Events.OpenProfileTab -> {
                navigationRouter.switchProfileTab()
            }
            // Close Cicerone router on cancel
            event is PatientSelectionFeature.Events.Close -> {
                // A cancelled patient selection only exits. Unlike
                // SelectPatientFeature.FinishWithResult below, this branch posts nothing on
                // patientSelection.
                navigationRouter.exit()
            }
            // Unpack date and send it to Calendar
            event is PatientRegisterFeature.Events.OpenCalendar -> {
                // The same CalendarPicker screen is opened from the registration form, the
                // questionnaire and the documents list, each passing its own requestCode through
                // unchanged. The answer comes back on calendarPickSingle or calendarPickRange,
                // depending on which Finish event the calendar emits.
                navigationRouter.navigateTo(Screens.CalendarPicker(event.requestCode, event.date))
            }
            // Save token and go to PatientPassport
            event is PatientRegisterFeature.Events.NavToPassportAdd -> {
                // The token, the push-token-changed flag and the login date are all written to
                // userManager before the passport screen is requested, so that screen is opened
                // only after this state is in place.
                userManager.token = event.token
                userManager.setPushTokenChanged(true)
                userManager.updateLoginDate()
                navigationRouter.navigateTo(Screens.PatientPassport())
            }
            // Unpack date and send it to Calendar
            event is QuestionnaireFeature.Events.OpenCalendar -> {
                navigationRouter.navigateTo(Screens.CalendarPicker(event.requestCode, event.date))
            }
            // Exit on cancel/finish
            event is QuestionnaireFeature.Events.Close -> {
                navigationRouter.exit()
            }

            event is QuestionnaireFeature.Events.NavToSchedule -> {
                // Exit is requested before navigateTo, so the questionnaire is left first and the
                // web view is opened afterwards; swapping the two calls changes which screen the
                // exit is applied to.
                navigationRouter.exit()
                // The event's url is wrapped in a PageModel together with fixed constant values
                // for its other two fields.
                navigationRouter.navigateTo(Screens.WebViewScreen(PageModel("", event.url, 0)))
            }
            // Send patient to selection
            event is ActualAnalysisFeature.Events.OpenPatientSelector -> {
                // The actual and archive analysis tabs open the same SelectPatient screen with
                // their own requestCode. Its answer returns through the
                // SelectPatientFeature.FinishWithResult branch on
                // commonResultManager.patientSelection.
                navigationRouter.navigateTo(Screens.SelectPatient(event.requestCode, event.patient))
            }
            // Send chat id to chat
            event is ActualAnalysisFeature.Events.OpenChat -> {
                // The chat id is passed with an extra true argument here, whereas the doctor
                // selection branches build WithId from the id alone.
                navigationRouter.navigateTo(Screens.Chat(ChatView.Param.WithId(event.chatId, true)))
            }
            // Send patient to selector
            event is ArchiveAnalysisFeature.Events.OpenPatientSelector -> {
                navigationRouter.navigateTo(Screens.SelectPatient(event.requestCode, event.patient))
            }
            // Close after selection with result
            event is SelectPatientFeature.Events.FinishWithResult -> {
                // Exit comes before sendResult, so the selector is asked to close before the value
                // is posted. The other FinishWithResult branches in this method follow the same
                // order, except InformFeature's, which posts without exiting.
                navigationRouter.exit()
                commonResultManager.patientSelection.sendResult(event.result)
            }
            // Return selected date
            event is BottomSheetCalendarFeature.Events.FinishWithDateSingleResult -> {
                // Single-date picks go to calendarPickSingle, and the range variant further down
                // uses calendarPickRange, so a listener on one channel never receives the other's
                // values.
                navigationRouter.exit()
                commonResultManager.calendarPickSingle.sendResult(event.result)
            }
            event is BottomSheetAnalysisFeature.Events.FinishWithResult -> {
                // The analysis bottom sheet posts on informAction, the same channel InformFeature
                // uses, so a listener there receives results from both screens.
                navigationRouter.exit()
                commonResultManager.informAction.sendResult(event.result)
            }
            // Finish bottom nav
            event is ChatTabView.Events.Finish -> {
                // All five tab Finish events only exit through this host's router and carry no
                // data.
                navigationRouter.exit()
            }

            event is AppointmentsTabView.Events.Finish -> {
                navigationRouter.exit()
            }

            event is AnalysisTabView.Events.Finish -> {
                navigationRouter.exit()
            }

            event is HomeTabView.Events.Finish -> {
                navigationRouter.exit()
            }

            event is ProfileTabView.Events.Finish -> {
                navigationRouter.exit()
            }
            // Close Bottom Nav and return to Login
            event is BottomNavHostFeature.Events.OpenLogin -> {
                // Logout order: user data is cleared, the call client is logged out and the tabs
                // are cleared before shouldShowOnboarding is read, so that check runs against the
                // state left after clearUserData. Onboarding replaces the current screen, while
                // the login flow is opened with navigateTo here, unlike the ProfileExit branch,
                // which uses replaceScreen for both.
                userManager.clearUserData()
                voxClientManager.logout()
                navigationRouter.clearTabs()
                if (userManager.shouldShowOnboarding()) {
                    navigationRouter.replaceScreen(Screens.Onboarding())
                } else {
                    navigationRouter.navigateTo(Screens.LoginFlow())
                }
            }
            // Open Review dialog
            event is BottomNavHostFeature.Events.OpenReviewDialog -> {
                navigationRouter.navigateTo(Screens.Review())
            }
            //Open DrugOnboarding/Changelog
            event is BottomNavHostFeature.Events.OpenDrugOnboarding -> {
                navigationRouter.navigateTo(Screens.DrugOnboarding())
            }
            // Open Login on Onboarding exit
            event == OnboardingFeature.Events.OpenLogin -> {
                navigationRouter.navigateTo(Screens.LoginFlow())
            }
            // Exit on review cancel
            event is ReviewFeature.Events.Cancel -> {
                navigationRouter.exit()
            }
            // Close Bottom Nav and return to Login
            event is ProfileFeature.Events.ProfileExit -> {
                // Same three clearing calls in the same order as the host's OpenLogin branch, but
                // both outcomes use replaceScreen.
                userManager.clearUserData()
                voxClientManager.logout()
                navigationRouter.clearTabs()
                if (userManager.shouldShowOnboarding())
                    navigationRouter.replaceScreen(Screens.Onboarding())
                else
                    navigationRouter.replaceScreen(Screens.LoginFlow())
            }
            // Open Settings
            event is ProfileFeature.Events.OpenSettings -> {
                navigationRouter.navigateTo(Screens.SettingsFlow())
            }
            // Navigate to documents
            event is ProfileFeature.Events.OpenDocuments -> {
                navigationRouter.navigateTo(Screens.MyDocuments())
            }
            //Navigate to family
            event is ProfileFeature.Events.OpenFamily -> {
                navigationRouter.navigateTo(Screens.MyFamily())
            }
            // Open Rating dialog
            event is AboutAppFeature.Events.OpenRatingDialog -> {
                navigationRouter.navigateTo(Screens.Rating())
            }
            // Build route to the clinic
            event is AboutClinicFeature.Events.BuildRoute -> {
                navigationRouter.navigateTo(Screens.BuildRoute(event.latitude, event.longitude))
            }
            // Exit Rating on cancel
            event is RatingFeature.Events.Cancel -> {
                navigationRouter.exit()
            }
            // Close Navigation host and send to Login screen
            event is AccountFeature.Events.ProfileExit -> {
                // The account screen's exit runs the same three clearing calls but skips the
                // onboarding check, always replacing the current screen with the login flow.
                userManager.clearUserData()
                voxClientManager.logout()
                navigationRouter.clearTabs()
                navigationRouter.replaceScreen(Screens.LoginFlow())
            }
            // Open document
            event is MyDocumentsFeature.Events.OpenDocument -> {
                // Documents from the profile list are opened on top with navigateTo, whereas the
                // chat documents picker opens a document with replaceScreen.
                navigationRouter.navigateTo(Screens.Document(event.document))
            }
            // Navigate to filter dialog with required doctor arguments
            event is MyDocumentsFeature.Events.OpenChooseDoctors -> {
                // The chosen doctors come back on doctorsSelection through the FilterDoctorFeature
                // branch below, matched to this requestCode by the listener.
                navigationRouter.navigateTo(
                    Screens.FilterDoctor(event.requestCode, event.doctors)
                )
            }
            // Navigate to filter dialog with required patient arguments
            event is MyDocumentsFeature.Events.OpenChoosePatients -> {
                // The patient filter answers on patientsSelection, a different channel from
                // patientSelection, which the single SelectPatient screen uses.
                navigationRouter.navigateTo(
                    Screens.FilterPatient(event.requestCode, event.patients)
                )
            }
            // Here the date is passed by name as fromToDateModel, while the other CalendarPicker
            // calls pass event.date positionally as the second argument.
            event is MyDocumentsFeature.Events.OpenCalendar -> {
                navigationRouter.navigateTo(
                    Screens.CalendarPicker(
                        requestCode = event.requestCode,
                        fromToDateModel = event.date
                    )
                )
            }
            // Exit settings
            event is SettingsFeature.Events.Close -> {
                navigationRouter.exit()
            }
            // Send inform dialog result
            event is InformFeature.Events.FinishWithResult -> {
                // Unlike the picker results, no exit is requested here; only the value is posted
                // on informAction.
                commonResultManager.informAction.sendResult(event.result)
            }

            event is DoctorSelectionFeature.Events.Inform -> {
                // Doctor selection and branch doctor selection map Inform, OpenChat and
                // AddAnalysis onto identical router calls, so keeping the two flows consistent
                // means changing both pairs together.
                navigationRouter.navigateTo(
                    Screens.Inform(
                        event.requestCode,
                        event.title,
                        event.description,
                        event.action
                    )
                )
            }
            // Open chat by chatId
            event is DoctorSelectionFeature.Events.OpenChat -> {
                // The chat tab is switched first and the Chat screen is requested afterwards, so
                // the navigation happens after the tab change, not before it.
                navigationRouter.switchChatTab()
                navigationRouter.navigateTo(Screens.Chat(ChatView.Param.WithId(event.chatId)))
            }

            event is DoctorSelectionFeature.Events.AddAnalysis -> {
                // AddAnalysis only switches to the analysis tab; no screen is opened and nothing
                // from the event is used.
                navigationRouter.switchAnalysisTab()
            }

            // The remote consultation's doctor list checks the doctor the same way.
            event is DoctorBranchSelectionFeature.Events.Inform -> {
                navigationRouter.navigateTo(Screens.Inform(event.requestCode, event.title, event.description, event.action))
            }

            event is DoctorBranchSelectionFeature.Events.OpenChat -> {
                navigationRouter.switchChatTab()
                navigationRouter.navigateTo(Screens.Chat(ChatView.Param.WithId(event.chatId)))
            }

            event is DoctorBranchSelectionFeature.Events.AddAnalysis -> {
                navigationRouter.switchAnalysisTab()
            }

            event is FilterDoctorFeature.Events.FinishWithResult -> {
                navigationRouter.exit()
                commonResultManager.doctorsSelection.sendResult(event.result)
            }

            event is FilterPatientFeature.Events.FinishWithResult -> {
                navigationRouter.exit()
                commonResultManager.patientsSelection.sendResult(event.result)
            }

            event is BottomSheetCalendarFeature.Events.FinishWithDateRangeResult -> {
                navigationRouter.exit()
                commonResultManager.calendarPickRange.sendResult(event.result)
            }

            // The actual and archive chat lists pass the whole chat model through WithFullModel,
            // while the other senders pass only a chat id.
            event is ActualChatsFeature.Events.OpenChat -> {
                navigationRouter.navigateTo(Screens.Chat(ChatView.Param.WithFullModel(event.chat)))
            }

            event is ActualChatsFeature.Events.OpenAppointmentRequestCreation -> {
                // Every OpenAppointmentRequestCreation handled here opens CreateAppointmentFlow
                // with false: both chat tabs, both appointment tabs, doctor details and my
                // doctors.
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            event is ArchiveChatsFeature.Events.OpenChat -> {
                navigationRouter.navigateTo(Screens.Chat(ChatView.Param.WithFullModel(event.chat)))
            }

            event is ArchiveChatsFeature.Events.OpenAppointmentRequestCreation -> {
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            event is ActualAppointmentsFeature.Events.OpenAppointmentRequestCreation -> {
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            event is ActualAppointmentsFeature.Events.OpenOnlinePay -> {
                // OnlinePayment is opened with WithAppointmentId here and with WithUrl from the
                // pay-method chooser. Both variants return through
                // OnlinePaymentFeature.FinishWithResult on appointmentPayment.
                navigationRouter.navigateTo(
                    Screens.OnlinePayment(
                        OnlinePaymentView.Param.WithAppointmentId(
                            event.requestCode,
                            event.appointment,
                            event.appointmentId
                        )
                    )
                )
            }
            // Open Appointment result, after the appointment been payed
            event is ActualAppointmentsFeature.Events.AppointmentPayed -> {
                // For a payment made from the appointments tab, the result screen is opened with
                // navigateTo, while the pay-method chooser's paid events use replaceScreen.
                navigationRouter.navigateTo(
                    Screens.AppointmentResult(
                        title = event.message,
                        appointment = event.appointment
                    )
                )
            }

            event is ArchiveAppointmentsFeature.Events.OpenAppointmentRequestCreation -> {
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            event is HomeFeature.Events.OpenChangelog -> {
                // The home changelog event opens the same DrugOnboarding screen as
                // BottomNavHostFeature.OpenDrugOnboarding.
                navigationRouter.navigateTo(Screens.DrugOnboarding())
            }

            event is HomeFeature.Events.OpenUltrasoundTips -> {
                navigationRouter.navigateTo(
                    Screens.UltrasoundTips()
                )
            }

            event is HomeFeature.Events.OpenDoctors -> {
                navigationRouter.navigateTo(
                    Screens.Doctors()
                )
            }

            event is HomeFeature.Events.OpenMyDoctors -> {
                navigationRouter.navigateTo(
                    Screens.MyDoctors()
                )
            }

            event is HomeFeature.Events.OpenNews -> {
                navigationRouter.navigateTo(
                    Screens.News()
                )
            }

            event is HomeFeature.Events.OpenServices -> {
                navigationRouter.navigateTo(
                    Screens.Services()
                )
            }

            event is HomeFeature.Events.OpenOnlineTips -> {
                navigationRouter.navigateTo(
                    Screens.OnlineTips()
                )
            }

            event is HomeFeature.Events.OpenBloodPressure -> {
                navigationRouter.navigateTo(
                    Screens.BloodPressure()
                )
            }

            event is HomeFeature.Events.OpenWeight -> {
                navigationRouter.navigateTo(
                    Screens.Weight()
                )
            }

            event is HomeFeature.Events.OpenDrugs -> {
                navigationRouter.navigateTo(
                    Screens.Drugs()
                )
            }

            event is HomeFeature.Events.OpenRemoteConsultation -> {
                // Remote consultation opens the FromData variant of the appointment flow, not
                // CreateAppointmentFlow(false).
                navigationRouter.navigateTo(
                    Screens.CreateAppointmentFlowFromData()
                )
            }

            event is HomeFeature.Events.SwitchAppointments -> {
                // These two home shortcuts switch tabs rather than opening screens.
                navigationRouter.switchAppointmentsTab()
            }

            event is HomeFeature.Events.SwitchAnalysis -> {
                navigationRouter.switchAnalysisTab()
            }

            event is DoctorDetailsFeature.Events.OpenAppointmentRequestCreation -> {
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            event is MyDoctorsFeature.Events.OpenAppointmentRequestCreation -> {
                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }

            event is NewsFeature.Events.OpenNewsDetails -> {
                navigationRouter.navigateTo(Screens.NewsDetails(event.id, event.title))
            }

            event is ServicesFeature.Events.OpenSearchService -> {
                navigationRouter.navigateTo(Screens.ServiceSearch())
            }

            event is BloodPressureFeature.Events.AddBloodPressure -> {
                navigationRouter.navigateTo(Screens.BloodPressureAdd())
            }

            event is BloodPressureAddFeature.Events.FinishWithResult -> {
                // Each health add screen exits and posts its value on its own channel:
                // bloodPressurePick, drugAdded or weightPick.
                navigationRouter.exit()
                commonResultManager.bloodPressurePick.sendResult(event.result)
            }

            event is DrugsFeature.Events.AddDrug -> {
                navigationRouter.navigateTo(Screens.DrugsAdd())
            }

            event is DrugsFeature.Events.EditDrug -> {
                // Editing reuses the DrugsAdd screen with the existing drug passed in, so its
                // result also arrives on drugAdded, just like a new drug.
                navigationRouter.navigateTo(Screens.DrugsAdd(event.drug))
            }

            event is DrugsAddFeature.Events.FinishWithResult -> {
                navigationRouter.exit()
                commonResultManager.drugAdded.sendResult(event.result)
            }

            event is WeightFeature.Events.AddWeight -> {
                navigationRouter.navigateTo(Screens.WeightAdd())
            }

            event is WeightAddFeature.Events.FinishWithResult -> {
                navigationRouter.exit()
                commonResultManager.weightPick.sendResult(event.result)
            }
            // Cancel document selection
            event is ChatDocumentsView.Events.Cancelled -> {
                // The cancelled documents view posts its result without an exit call, the same
                // pattern as the ChooseDialogView and ChatFilesUploadingView cancellations below.
                commonResultManager.documentSelection.sendResult(event.result)
            }

            event is ChatDocumentsFeature.Events.OpenDocument -> {
                // The document replaces the documents picker with replaceScreen rather than being
                // opened on top of it.
                navigationRouter.replaceScreen(Screens.Document(event.document))
            }

            event is ChatDocumentsFeature.Events.Finish -> {
                navigationRouter.exit()
                // Finish and Cancelled both post on documentSelection; only Finish also exits
                // first.
                commonResultManager.documentSelection.sendResult(event.result)
            }
            // Send choose result by cancel
            event is ChooseDialogView.Events.Cancelled -> {
                commonResultManager.dialogOptionSelection.sendResult(event.result)
            }
            // Close dialog and send chosen option
            event is ChooseDialogFeature.Events.FinishWithResult -> {
                navigationRouter.exit()
                // dialogOptionSelection receives values from both the cancel branch above and this
                // finish branch.
                commonResultManager.dialogOptionSelection.sendResult(event.result)
            }

            event is ChatFeature.Events.OpenDocuments -> {
                navigationRouter.navigateTo(Screens.ChatDocuments(requestCode = ""))
            }

            event is ChatFeature.Events.OpenAnalysis -> {
                navigationRouter.navigateTo(
                    Screens.AnalysisPicker(
                        event.requestCode,
                        event.doctorId,
                        event.patientId
                    )
                )
            }

            event is ChatFeature.Events.OpenMediaTypeChoose -> {
                // The media type chooser opens CommonScreens.ChooseDialog with named arguments,
                // while DocumentFeature.OpenMore opens Screens.ChooseDialog.
                navigationRouter.navigateTo(
                    CommonScreens.ChooseDialog(
                        requestCode = event.requestCode,
                        options = event.options
                    )
                )
            }

            event is ChatFeature.Events.OpenCamera -> {
                // The camera flow's outcome returns through CameraFlowView.Finish on
                // cameraCaptureResultManager.cameraMediaCreation, not on commonResultManager.
                navigationRouter.navigateTo(CameraCaptureScreens.CameraFlow(event.requestCode))
            }

            event is ChatFeature.Events.OpenQuestionnaire -> {
                navigationRouter.navigateTo(
                    Screens.Questionnaire(event.questionnaireId)
                )
            }

            event is ChatFeature.Events.OpenSettings -> {
                // CommonScreens.Settings is referenced without a call here, unlike
                // Screens.SettingsFlow(), which is opened from the profile.
                navigationRouter.navigateTo(CommonScreens.Settings)
            }

            event is ChatFeature.Events.OpenPdf -> {
                navigationRouter.navigateTo(
                    CommonScreens.PdfViewer(
                        event.url
                    )
                )
            }

            event is CameraFlowView.Events.Finish -> {
                navigationRouter.exit()
                cameraCaptureResultManager.cameraMediaCreation.sendResult(event.result)
            }

            event is DocumentFeature.Events.OpenMore -> {
                navigationRouter.navigateTo(
                    Screens.ChooseDialog(
                        event.requestCode,
                        event.options
                    )
                )
            }

            event is DocumentFeature.Events.ShareDocumentLink -> {
                navigationRouter.navigateTo(CommonScreens.ShareText(event.url))
            }

            event is DocumentFeature.Events.OpenSettings -> {
                navigationRouter.navigateTo(CommonScreens.Settings)
            }

            event is AppointmentResultFeature.Events.AddEventToCalendar -> {
                navigationRouter.navigateTo(CommonScreens.AddEventToCalendar(event.appointment))
            }

            event is AppointmentResultFeature.Events.BuildRoute -> {
                navigationRouter.navigateTo(Screens.BuildRoute(event.latitude, event.longitude))
            }

            event is AppointmentResultFeature.Events.Finish -> {
                // Finish and Close from the appointment result screen both only exit.
                navigationRouter.exit()
            }

            event is AppointmentResultFeature.Events.Close -> {
                navigationRouter.exit()
            }
             // Close Create Appointment Flow
            event is CreateAppointmentFlowView.Events.Finish -> {
                navigationRouter.exit()
            }

            event is CreateAppointmentFlowView.Events.OpenChatTab -> {
                // Only the tab is switched here; the appointment flow is not exited in this
                // branch.
                navigationRouter.switchChatTab()
            }
            // Close pay method bottom dialog
            event is ChoosePayMethodFeature.Events.Cancel -> {
                navigationRouter.exit()
            }
            // Open UserAgreement with link
            event is ChoosePayMethodFeature.Events.OpenAgreementDocument -> {
                navigationRouter.navigateTo(
                    Screens.UserAgreement(event.url)
                )
            }
            // Open Online Payment page
            event is ChoosePayMethodFeature.Events.OpenOnlinePay -> {
                navigationRouter.navigateTo(
                    Screens.OnlinePayment(
                        OnlinePaymentView.Param.WithUrl(
                            event.requestCode,
                            event.appointment,
                            event.url
                        )
                    )
                )
            }
            // Exit flow and open Appointment Result, after the user paid at the clinic
            event is ChoosePayMethodFeature.Events.PayedAtClinic -> {
                // Both paid outcomes replace the current screen with the result screen instead of
                // stacking it, and use the event's message as the title.
                navigationRouter.replaceScreen(
                    Screens.AppointmentResult(
                    title = event.message,
                    appointment = event.appointment)
                )
            }
            // Exit flow and open Appointment Result, after the user paid online
            event is ChoosePayMethodFeature.Events.AppointmentPayed -> {
                navigationRouter.replaceScreen(
                    Screens.AppointmentResult(
                    title = event.message,
                    appointment = event.appointment)
                )
            }
            // Send OnlinePayment result
            event is OnlinePaymentFeature.Events.FinishWithResult -> {
                navigationRouter.exit()
                // The payment screen exits before posting on appointmentPayment, which is the
                // channel for both OnlinePayment variants opened above.
                commonResultManager.appointmentPayment.sendResult(event.result)
            }
            // Open ChatFileUploading
            event is ChatFeature.Events.CreateChatMessageWithFiles -> {
                // The upload screen gets the chat id, text and files. Its outcome comes back on
                // resultManager.chatMsgCreating, the only ResultManager channel used in this
                // class.
                navigationRouter.navigateTo(Screens.ChatFilesUploading(
                    event.requestCode,
                    event.chatId,
                    event.message,
                    event.files
                ))
            }
            // Send ChatMsgCreationResult
            event is ChatFilesUploadingFeature.Events.Finish -> {
                navigationRouter.exit()
                // Finish exits and then posts, while the Cancelled branch below posts on the same
                // channel without exiting.
                resultManager.chatMsgCreating.sendResult(event.result)
            }
            // The sheet left with Back or a tap outside: it is already dismissed, so only the
            // result goes back.
            event is ChatFilesUploadingView.Events.Cancelled -> {
                resultManager.chatMsgCreating.sendResult(event.result)
            }
            else -> {
                // Unknown events, including any new event type not added above, are passed to the
                // parent coordinator unchanged.
                parentCoordinatorRouter.sendEvent(event)
            }
        }
    }

}
