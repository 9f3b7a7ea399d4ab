/*
 * Defines the app's navigation destinations for the Cicerone router, each as a nested
 * SupportAppScreen subclass that builds its destination when asked. Root supplies an Activity
 * Intent, and BuildRoute overrides nothing. Every other screen overrides getFragment: it creates
 * the view class by reflection through its no-argument constructor and attaches a Bundle whose
 * single entry, under the key "param", is that view's Param. Constructor arguments are stored on
 * the screen and only turned into a Param when getFragment runs, so a screen object can be built
 * first and handed to the router later. Some screens also implement the DialogScreen marker as
 * well as SupportAppScreen.
 */
package ru.welratec.magerya

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import ru.welratec.magerya.app.analysistabs.AnalysisTabsView
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisView
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisView
import ru.welratec.magerya.app.analysistabs.selectpatient.SelectPatientView
import ru.welratec.magerya.app.apiupdate.ApiUpdateView
import ru.welratec.magerya.app.appointments.AppointmentTabsView
import ru.welratec.magerya.app.appointments.actualappointments.ActualAppointmentsView
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsView
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostView
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabView
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabView
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabView
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabView
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabView
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisView
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarView
import ru.welratec.magerya.app.bottomsheetdoctor.DoctorFilterTypes
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorView
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.chatdocuments.ChatDocumentsView
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingView
import ru.welratec.magerya.app.chattabs.ChatTabsView
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsView
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsView
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.AppointmentTypeSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodView
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentView
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsView
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationView
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowView
import ru.welratec.magerya.app.drugonboarding.DrugOnboardingView
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsView
import ru.welratec.magerya.app.home.common.doctors.DoctorsView
import ru.welratec.magerya.app.home.common.mydoctors.MyDoctorsView
import ru.welratec.magerya.app.home.common.news.NewsView
import ru.welratec.magerya.app.home.common.newsdetails.NewsDetailsView
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsView
import ru.welratec.magerya.app.home.common.services.ServicesView
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceView
import ru.welratec.magerya.app.home.common.ultrasoundtips.UltrasoundTipsView
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureView
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddView
import ru.welratec.magerya.app.home.health.drugs.DrugsView
import ru.welratec.magerya.app.home.health.drugsadd.DrugsAddView
import ru.welratec.magerya.app.home.health.weight.WeightView
import ru.welratec.magerya.app.home.health.weightadd.WeightAddView
import ru.welratec.magerya.app.inform.InformView
import ru.welratec.magerya.app.loginflow.LoginFlowView
import ru.welratec.magerya.app.loginflow.login.LoginView
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeView
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingView
import ru.welratec.magerya.app.patientpassport.PatientPassportView
import ru.welratec.magerya.app.patientregister.PatientRegisterView
import ru.welratec.magerya.app.profile.ProfileView
import ru.welratec.magerya.app.profile.documents.MyDocumentsView
import ru.welratec.magerya.app.profile.documents.document.DocumentView
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientView
import ru.welratec.magerya.app.profile.family.FamilyView
import ru.welratec.magerya.app.questionnaire.QuestionnaireView
import ru.welratec.magerya.app.review.ReviewView
import ru.welratec.magerya.app.root.RootView
import ru.welratec.magerya.app.settings.SettingsFlowView
import ru.welratec.magerya.app.settings.common.aboutapp.AboutAppView
import ru.welratec.magerya.app.settings.common.aboutclinic.AboutClinicView
import ru.welratec.magerya.app.settings.common.account.AccountView
import ru.welratec.magerya.app.settings.common.legalinfo.LegalInfoView
import ru.welratec.magerya.app.settings.common.rating.RatingView
import ru.welratec.magerya.app.settings.common.settings.SettingsView
import ru.welratec.magerya.app.useragreement.UserAgreementView
import ru.welratec.magerya.app.webview.WebViewScreenView
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.AppointmentShortModel
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.data.models.classes.PageModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.data.models.interfaces.DialogScreen
import ru.welratec.magerya.common.db.models.DrugWithReceptionTime
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Serves only as a namespace and holds no state of its own, so each screen instance is independent
 * and needs no setup before it is created.
 */
object Screens {

    /**
     * The only screen here that yields an Activity rather than a Fragment; it has no getFragment
     * override.
     */
    class Root : SupportAppScreen() {

        /**
         * Uses the Context passed in by the navigator and names RootView explicitly by class, so
         * no intent filter is involved in resolving the target.
         */
        override fun getActivityIntent(context: Context) = Intent(context, RootView::class.java).also {
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings a RootView already in the task to the top
            // instead of stacking a second copy; without it, each navigation to Root would launch
            // a new instance. `also` returns the same Intent once the flag is added.
            it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }

    // ------------------------------------------- LoginFlow -------------------------------------

    class LoginFlow : SupportAppScreen() {
        /**
         * Pattern shared by all fragment screens below: Class.newInstance calls the view's public
         * no-argument constructor and throws if none is accessible. apply sets arguments before
         * the fragment reaches the navigator, so the view can read them when it is created.
         */
        override fun getFragment() = LoginFlowView::class.java.newInstance().apply {
            // The key "param" is the whole contract between a screen and its view; changing it
            // here without changing the view leaves the view with no Param. Even an empty Param()
            // is bundled, so every view reads its arguments the same way.
            arguments = bundleOf("param" to LoginFlowView.Param())
        }
    }

    class Onboarding : SupportAppScreen() {
        /**
         * Declares Fragment as the return type explicitly, while most screens leave it inferred as
         * the concrete view class; the object built is the same either way.
         */
        override fun getFragment(): Fragment = OnboardingView::class.java.newInstance().apply {
            arguments = bundleOf("param" to OnboardingView.Param())
        }
    }

    class Login : SupportAppScreen() {
        override fun getFragment() = LoginView::class.java.newInstance().apply {
            arguments = bundleOf("param" to LoginView.Param())
        }
    }

    /**
     * Holds phone and isRecognized privately until getFragment runs. Both are passed to
     * LoginCodeView.Param by position, so their order must match Param's constructor.
     */
    class LoginCode(private val phone: String, private val isRecognized: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment = LoginCodeView::class.java.newInstance().apply {
            arguments = bundleOf("param" to LoginCodeView.Param(phone, isRecognized))
        }
    }

    /**
     * The screen name differs from the view it builds: it creates PatientRegisterView and passes
     * registrationToken as the only Param value.
     */
    class PatientAcquaintance(private val registrationToken: String) : SupportAppScreen() {
        override fun getFragment() = PatientRegisterView::class.java.newInstance().apply {
            arguments = bundleOf("param" to PatientRegisterView.Param(registrationToken))
        }
    }

    /**
     * Takes a requestCode and a single PatientModel, and also implements DialogScreen.
     */
    class SelectPatient(private val requestCode: String, private val patient: PatientModel) :
        SupportAppScreen(), DialogScreen {
        override fun getFragment() = SelectPatientView::class.java.newInstance().apply {
            // requestCode is passed through unchanged. The Param built here must be a value type
            // that bundleOf accepts, such as Parcelable or Serializable. Otherwise bundleOf throws
            // IllegalArgumentException when the screen is opened, not when it is constructed.
            arguments = bundleOf("param" to SelectPatientView.Param(requestCode, patient))
        }
    }

    // ------------------------------------------- BottomNavigation ------------------------------

    data class BuildRoute(val latitude: String, val longitude: String) : SupportAppScreen()

    /**
     * payload may be null. The null is wrapped inside BottomNavHostView.Param rather than left
     * out, so the view always finds a Param under "param" and must handle an absent payload
     * itself.
     */
    class BottomNavHost(private val payload: BottomNavHostView.Payload?) : SupportAppScreen() {
        override fun getFragment() = BottomNavHostView::class.java.newInstance().apply {
            arguments = bundleOf("param" to BottomNavHostView.Param(payload))
        }
    }

    // ------------------------------------------- Home -------------------------------------

    class Home : SupportAppScreen() {
        /**
         * Home and the other argument-free screens differ only in the view class they instantiate
         * and the empty Param type they bundle.
         */
        override fun getFragment() = HomeView::class.java.newInstance().apply {
            arguments = bundleOf("param" to HomeView.Param())
        }
    }

    class Services : SupportAppScreen() {
        override fun getFragment() = ServicesView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ServicesView.Param())
        }
    }

    class News : SupportAppScreen() {
        override fun getFragment() = NewsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to NewsView.Param())
        }
    }

    /**
     * Along with FilterDoctor below, one of the two screens in this section that also implements
     * DialogScreen.
     */
    class Doctors : SupportAppScreen(), DialogScreen {
        override fun getFragment() = DoctorsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DoctorsView.Param())
        }
    }

    class MyDoctors : SupportAppScreen() {
        override fun getFragment() = MyDoctorsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to MyDoctorsView.Param())
        }
    }

    /**
     * Builds SearchServiceView. The screen and view names put their words in a different order, so
     * search by the view name when tracing this screen.
     */
    class ServiceSearch : SupportAppScreen() {
        override fun getFragment() = SearchServiceView::class.java.newInstance().apply {
            arguments = bundleOf("param" to SearchServiceView.Param())
        }
    }

    /**
     * Identifies the doctor only by an Int position, not by a DoctorModel or an id. The caller
     * must supply a position that DoctorDetailsView can resolve.
     */
    class DoctorDetails(private val position: Int) : SupportAppScreen() {
        override fun getFragment() = DoctorDetailsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DoctorDetailsView.Param(position))
        }
    }

    /**
     * Passes both newsId and title; Param takes the Long first and then the String.
     */
    class NewsDetails(private val newsId: Long, private val title: String) : SupportAppScreen() {
        override fun getFragment() = NewsDetailsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to NewsDetailsView.Param(newsId, title))
        }
    }

    /**
     * Takes a whole PageModel rather than a single URL, and the given object goes into
     * WebViewScreenView.Param as the data value.
     */
    class WebViewScreen(private val data: PageModel) : SupportAppScreen() {
        override fun getFragment(): Fragment = WebViewScreenView::class.java.newInstance().apply {
            arguments = bundleOf("param" to WebViewScreenView.Param(data))
        }
    }

    /**
     * filterType defaults to DoctorFilterTypes.DEFAULT. A call such as FilterDoctor(code, doctors)
     * therefore still hands three values to Param, with the third being DEFAULT.
     */
    class FilterDoctor(
        private val requestCode: String,
        private val selectedDoctors: List<DoctorModel>,
        private val filterType: DoctorFilterTypes = DoctorFilterTypes.DEFAULT
    ) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = FilterDoctorView::class.java.newInstance().apply {
            // Param order is requestCode, then selectedDoctors, then filterType, matching the
            // constructor.
            arguments = bundleOf("param" to FilterDoctorView.Param(requestCode, selectedDoctors, filterType))
        }
    }

    // ------------------------------------------- HomeTab ---------------------------------------

    class HomeTab : SupportAppScreen() {
        /**
         * The tab screens in this and the next four sections (HomeTab, AppointmentsTab,
         * AnalysisTab, ChatTab, ProfileTab) take no arguments and bundle an empty Param, just like
         * Home.
         */
        override fun getFragment() = HomeTabView::class.java.newInstance().apply {
            arguments = bundleOf("param" to HomeTabView.Param())
        }
    }

    // ------------------------------------------- AppointmentTab --------------------------------

    class AppointmentsTab : SupportAppScreen() {
        override fun getFragment() = AppointmentsTabView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AppointmentsTabView.Param())
        }
    }

    // ------------------------------------------- AnalysisTab --------------------------------

    class AnalysisTab : SupportAppScreen() {
        override fun getFragment() = AnalysisTabView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AnalysisTabView.Param())
        }
    }

    // ------------------------------------------- ChatTab ---------------------------------------

    class ChatTab : SupportAppScreen() {
        override fun getFragment() = ChatTabView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ChatTabView.Param())
        }
    }

    // ------------------------------------------- ProfileTab ------------------------------------

    class ProfileTab : SupportAppScreen() {
        override fun getFragment() = ProfileTabView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ProfileTabView.Param())
        }
    }

    // ------------------------------------------- Chat Tabs & Filter  ------------------------

    class ChatTabs : SupportAppScreen() {
        /**
         * Opens ChatTabsView with no input; the actual and archive chat lists reach their views
         * through ActualChats and ArchiveChats below.
         */
        override fun getFragment() = ChatTabsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ChatTabsView.Param())
        }
    }

    /**
     * Receives a ready-made ChatView.Param instead of building one, so whoever creates this screen
     * decides every value the view gets. The object passed in is the one placed in the Bundle.
     */
    class Chat(private val param: ChatView.Param) : SupportAppScreen() {
        override fun getFragment() = ChatView::class.java.newInstance().apply {
            arguments = bundleOf("param" to param)
        }
    }

    /**
     * Wraps the List<ChatModel> it is given in ActualChatsView.Param; an empty list is passed
     * along like any other.
     */
    class ActualChats(private val actualChats: List<ChatModel>) : SupportAppScreen() {
        override fun getFragment() = ActualChatsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ActualChatsView.Param(actualChats))
        }
    }

    /**
     * Same shape as ActualChats, but the list goes into ArchiveChatsView.Param.
     */
    class ArchiveChats(private val actualChats: List<ChatModel>) : SupportAppScreen() {
        override fun getFragment() = ArchiveChatsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ArchiveChatsView.Param(actualChats))
        }
    }

    /**
     * Carries only a requestCode and is marked DialogScreen.
     */
    class ChatDocuments(private val requestCode: String) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = ChatDocumentsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ChatDocumentsView.Param(requestCode))
        }
    }

    /**
     * Bundles four values into one Param: requestCode, chatId, the message text and the medias
     * list of content Uris. Uri is itself Parcelable, and an empty medias list is forwarded as is.
     */
    class ChatFilesUploading(
        private val requestCode: String,
        private val chatId: Long,
        private val message: String,
        private val medias: List<Uri>
    ) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = ChatFilesUploadingView::class.java.newInstance().apply {
            // Argument order in Param is requestCode, chatId, message, medias; the mixed types
            // make a swap of unlike types a compile error.
            arguments = bundleOf("param" to ChatFilesUploadingView.Param(requestCode, chatId, message, medias))
        }
    }

    // ------------------------------------------- Review ------------------------------------

    class Review : SupportAppScreen(), DialogScreen {
        /**
         * Takes no arguments but, unlike most argument-free screens, is marked DialogScreen.
         */
        override fun getFragment() = ReviewView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ReviewView.Param())
        }
    }

    // ------------------------------------------- Appointments & AppointmentResult --------------

    class Appointments : SupportAppScreen() {
        /**
         * Named Appointments, but it instantiates AppointmentTabsView.
         */
        override fun getFragment() = AppointmentTabsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AppointmentTabsView.Param())
        }
    }

    class AppointmentTypeTab : SupportAppScreen() {
        /**
         * Named AppointmentTypeTab, but it instantiates AppointmentTypeTabsView.
         */
        override fun getFragment() = AppointmentTypeTabsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AppointmentTypeTabsView.Param())
        }
    }

    /**
     * Typed to List<ActualAppointmentModel>, so an archive list cannot be passed here by mistake;
     * ArchiveAppointments below takes the archive model.
     */
    class ActualAppointments(private val appointments: List<ActualAppointmentModel>) : SupportAppScreen() {
        override fun getFragment() = ActualAppointmentsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ActualAppointmentsView.Param(appointments))
        }
    }

    class ArchiveAppointments(private val appointments: List<ArchiveAppointmentModel>) : SupportAppScreen() {
        override fun getFragment() = ArchiveAppointmentsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ArchiveAppointmentsView.Param(appointments))
        }
    }

    /**
     * Carries a title String and an AppointmentShortModel into AppointmentResultView.Param, in
     * that order.
     */
    class AppointmentResult(private val title: String, private val appointment: AppointmentShortModel) :
        SupportAppScreen() {
        override fun getFragment() = AppointmentResultView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AppointmentResultView.Param(title, appointment))
        }
    }

    // ------------------------------------------- Profile ---------------------------------------

    class Profile : SupportAppScreen() {
        override fun getFragment() = ProfileView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ProfileView.Param())
        }
    }

    /**
     * Named MyFamily, but it builds FamilyView.
     */
    class MyFamily : SupportAppScreen() {
        override fun getFragment() = FamilyView::class.java.newInstance().apply {
            arguments = bundleOf("param" to FamilyView.Param())
        }
    }

    class MyDocuments : SupportAppScreen() {
        override fun getFragment() = MyDocumentsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to MyDocumentsView.Param())
        }
    }

    /**
     * Passes a complete DocumentFullModel instead of an id, and declares its return type as
     * Fragment.
     */
    class Document(private val document: DocumentFullModel) : SupportAppScreen() {
        override fun getFragment(): Fragment = DocumentView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DocumentView.Param(document))
        }
    }

    /**
     * Identifies the questionnaire only by its Long id.
     */
    class Questionnaire(private val questionnaireId: Long) : SupportAppScreen() {
        override fun getFragment() = QuestionnaireView::class.java.newInstance().apply {
            arguments = bundleOf("param" to QuestionnaireView.Param(questionnaireId))
        }
    }

    /**
     * Unlike SelectPatient, which takes one PatientModel, this takes a list of patients along with
     * the requestCode, and it is also a DialogScreen.
     */
    class FilterPatient(private val requestCode: String, private val patients: List<PatientModel>) :
        SupportAppScreen(), DialogScreen {
        override fun getFragment() = FilterPatientView::class.java.newInstance().apply {
            arguments = bundleOf("param" to FilterPatientView.Param(requestCode, patients))
        }
    }

    // ------------------------------------------- CreateAppointmentFlow -------------------------

    class BranchSelection(private val isManipulation: Boolean) : SupportAppScreen() {
        /**
         * The single Boolean isManipulation is the only input to BranchSelectionView.Param.
         */
        override fun getFragment() = BranchSelectionView::class.java.newInstance().apply {
            arguments = bundleOf("param" to BranchSelectionView.Param(isManipulation))
        }
    }

    class WardCreation : SupportAppScreen() {
        override fun getFragment() = WardCreationView::class.java.newInstance().apply {
            arguments = bundleOf("param" to WardCreationView.Param())
        }
    }

    /**
     * Forwards a List<AppointmentServiceModel> as the only Param value.
     */
    class AppointmentTypeSelection(private val types: List<AppointmentServiceModel>) : SupportAppScreen() {
        override fun getFragment() = AppointmentTypeSelectionView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AppointmentTypeSelectionView.Param(types))
        }
    }

    /**
     * requestType defaults to null, so ChoosePayMethod() produces ChoosePayMethodView.Param(null).
     */
    class ChoosePayMethod(private val requestType: String? = null) : SupportAppScreen() {
        override fun getFragment(): Fragment = ChoosePayMethodView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ChoosePayMethodView.Param(requestType))
        }
    }

    /**
     * Like Chat, this takes a ready-made OnlinePaymentView.Param and bundles it as is.
     */
    class OnlinePayment(private val param: OnlinePaymentView.Param) : SupportAppScreen() {
        override fun getFragment(): Fragment = OnlinePaymentView::class.java.newInstance().apply {
            arguments = bundleOf("param" to param)
        }
    }

    /**
     * openedFromTab is a public val, so it can be read from the screen object as well as from the
     * Param. It is bundled inside Param.WithoutData.
     */
    class CreateAppointmentFlow(val openedFromTab: Boolean) : SupportAppScreen() {
        override fun getFragment() = CreateAppointmentFlowView::class.java.newInstance().apply {
            arguments = bundleOf("param" to CreateAppointmentFlowView.Param.WithoutData(openedFromTab))
        }
    }

    /**
     * Opens the same CreateAppointmentFlowView as CreateAppointmentFlow but bundles a different
     * Param case. The view therefore tells the two entry points apart by the Param's type.
     */
    class CreateAppointmentFlowFromData : SupportAppScreen() {
        override fun getFragment() = CreateAppointmentFlowView::class.java.newInstance().apply {
            // WithData is referenced without a call, so one shared object value is bundled each
            // time instead of a new instance.
            arguments = bundleOf("param" to CreateAppointmentFlowView.Param.WithData)
        }
    }

    class DoctorBranchSelection : SupportAppScreen() {
        override fun getFragment() = DoctorBranchSelectionView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DoctorBranchSelectionView.Param())
        }
    }

    /**
     * Requires a BranchModel, which is passed into ManipulationSelectionView.Param.
     */
    class ManipulationSelection(private val branch: BranchModel) : SupportAppScreen() {
        override fun getFragment() = ManipulationSelectionView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ManipulationSelectionView.Param(branch))
        }
    }

    /**
     * Takes the same BranchModel input as ManipulationSelection, but opens DoctorSelectionView.
     */
    class DoctorSelection(private val branch: BranchModel) : SupportAppScreen() {
        override fun getFragment() = DoctorSelectionView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DoctorSelectionView.Param(branch))
        }
    }

    /**
     * The isOnlineAppointment flag is the only value SlotSelectionTabsView receives from this
     * screen.
     */
    class SlotSelectionTabs(private val isOnlineAppointment: Boolean) : SupportAppScreen() {
        override fun getFragment() = SlotSelectionTabsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to SlotSelectionTabsView.Param(isOnlineAppointment))
        }
    }

    /**
     * Both parameters have defaults, so PatientSelection() gives Param(null, true). To pass false
     * without a title, use a named argument, as in PatientSelection(isAddUser = false), which
     * gives Param(null, false).
     */
    class PatientSelection(
        private val title: String? = null,
        private val isAddUser: Boolean = true
    ) : SupportAppScreen() {
        override fun getFragment() = PatientSelectionView::class.java.newInstance().apply {
            arguments = bundleOf("param" to PatientSelectionView.Param(title, isAddUser))
        }
    }

    // ------------------------------------------- Settings --------------------------------------

    class Settings : SupportAppScreen() {
        override fun getFragment() = SettingsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to SettingsView.Param())
        }
    }

    /**
     * Rating is the one screen in the Settings section marked DialogScreen; the others are plain
     * SupportAppScreens.
     */
    class Rating : SupportAppScreen(), DialogScreen {
        override fun getFragment() = RatingView::class.java.newInstance().apply {
            arguments = bundleOf("param" to RatingView.Param())
        }
    }

    /**
     * LegalInfo, Account, AboutClinic and AboutApp take no arguments and each bundles its own
     * empty Param.
     */
    class LegalInfo : SupportAppScreen() {
        override fun getFragment() = LegalInfoView::class.java.newInstance().apply {
            arguments = bundleOf("param" to LegalInfoView.Param())
        }
    }

    class Account : SupportAppScreen() {
        override fun getFragment() = AccountView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AccountView.Param())
        }
    }

    class AboutClinic : SupportAppScreen() {
        override fun getFragment() = AboutClinicView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AboutClinicView.Param())
        }
    }

    class AboutApp : SupportAppScreen() {
        override fun getFragment() = AboutAppView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AboutAppView.Param())
        }
    }

    /**
     * Creates SettingsFlowView, a separate view class from the SettingsView built by Settings
     * above.
     */
    class SettingsFlow : SupportAppScreen() {
        override fun getFragment() = SettingsFlowView::class.java.newInstance().apply {
            arguments = bundleOf("param" to SettingsFlowView.Param())
        }
    }

    /**
     * Takes no arguments, so PatientPassportView receives an empty Param.
     */
    class PatientPassport : SupportAppScreen() {
        override fun getFragment() = PatientPassportView::class.java.newInstance().apply {
            arguments = bundleOf("param" to PatientPassportView.Param())
        }
    }

    // ------------------------------------------- Doctors -------------------------------------

    class OnlineTips : SupportAppScreen(), DialogScreen {
        /**
         * OnlineTips and UltrasoundTips take no arguments and are both marked DialogScreen.
         */
        override fun getFragment() = OnlineTipsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to OnlineTipsView.Param())
        }
    }

    class UltrasoundTips : SupportAppScreen(), DialogScreen {
        override fun getFragment() = UltrasoundTipsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to UltrasoundTipsView.Param())
        }
    }

    // ------------------------------------------- HomeHealth ----------------------------------

    class Drugs : SupportAppScreen() {
        /**
         * The only screen in this section not marked DialogScreen; its return type is declared as
         * Fragment.
         */
        override fun getFragment(): Fragment = DrugsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DrugsView.Param())
        }
    }

    /**
     * drug defaults to null, and the null is passed into DrugsAddView.Param rather than left out,
     * so the view must handle both the null case and a given DrugWithReceptionTime.
     */
    class DrugsAdd(private val drug: DrugWithReceptionTime? = null) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = DrugsAddView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DrugsAddView.Param(drug))
        }
    }

    /**
     * BloodPressure, BloodPressureAdd, Weight and WeightAdd take no arguments and are all marked
     * DialogScreen.
     */
    class BloodPressure : SupportAppScreen(), DialogScreen {
        override fun getFragment() = BloodPressureView::class.java.newInstance().apply {
            arguments = bundleOf("param" to BloodPressureView.Param())
        }
    }

    class BloodPressureAdd : SupportAppScreen(), DialogScreen {
        override fun getFragment() = BloodPressureAddView::class.java.newInstance().apply {
            arguments = bundleOf("param" to BloodPressureAddView.Param())
        }
    }

    class Weight : SupportAppScreen(), DialogScreen {
        override fun getFragment() = WeightView::class.java.newInstance().apply {
            arguments = bundleOf("param" to WeightView.Param())
        }
    }

    class WeightAdd : SupportAppScreen(), DialogScreen {
        override fun getFragment() = WeightAddView::class.java.newInstance().apply {
            arguments = bundleOf("param" to WeightAddView.Param())
        }
    }

    /**
     * Takes no arguments, is marked DialogScreen and declares Fragment as its return type.
     */
    class DrugOnboarding : SupportAppScreen(), DialogScreen {
        override fun getFragment(): Fragment = DrugOnboardingView::class.java.newInstance().apply {
            arguments = bundleOf("param" to DrugOnboardingView.Param())
        }
    }

    // ------------------------------------------- Analysis ---------------------------------------

    class AnalysisTabs : SupportAppScreen() {
        /**
         * AnalysisTabs, ArchiveAnalysis and ActualAnalysis take no arguments. Unlike the chat and
         * appointment lists, no data is passed in here.
         */
        override fun getFragment() = AnalysisTabsView::class.java.newInstance().apply {
            arguments = bundleOf("param" to AnalysisTabsView.Param())
        }
    }

    class ArchiveAnalysis : SupportAppScreen() {
        override fun getFragment() = ArchiveAnalysisView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ArchiveAnalysisView.Param())
        }
    }

    class ActualAnalysis : SupportAppScreen() {
        override fun getFragment() = ActualAnalysisView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ActualAnalysisView.Param())
        }
    }

    // ------------------------------------------- Others ---------------------------------------

    class ApiUpdate : SupportAppScreen() {
        /**
         * Takes no arguments and opens ApiUpdateView with an empty Param.
         */
        override fun getFragment() = ApiUpdateView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ApiUpdateView.Param())
        }
    }

    /**
     * Opens BottomSheetAnalysisView. doctorId and patientId are both Long and sit next to each
     * other, so passing them in the wrong order compiles without error.
     */
    class AnalysisPicker(
        private val requestCode: String,
        private val doctorId: Long,
        private val patientId: Long
    ) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = BottomSheetAnalysisView::class.java.newInstance().apply {
            arguments = bundleOf("param" to BottomSheetAnalysisView.Param(requestCode, doctorId, patientId))
        }
    }

    /**
     * All four fields are public vals of type String, and they are passed to InformView.Param by
     * position. Any reordering among requestCode, title, description and action compiles silently.
     */
    class Inform(
        val requestCode: String,
        val title: String,
        val description: String,
        val action: String
    ) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = InformView::class.java.newInstance().apply {
            arguments = bundleOf("param" to InformView.Param(requestCode, title, description, action))
        }
    }

    /**
     * Opens BottomSheetCalendarView and passes the CalendarSupportDataModel as given, along with
     * the requestCode.
     */
    class CalendarPicker(
        private val requestCode: String,
        private val fromToDateModel: CalendarSupportDataModel
    ) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = BottomSheetCalendarView::class.java.newInstance().apply {
            arguments = bundleOf("param" to BottomSheetCalendarView.Param(requestCode, fromToDateModel))
        }
    }

    /**
     * Passes the list of DialogOption values, together with the requestCode, to
     * ChooseDialogView.Param; an empty list is forwarded as is.
     */
    class ChooseDialog(
        private val requestCode: String,
        private val options: List<DialogOption>
    ) : SupportAppScreen(), DialogScreen {
        override fun getFragment() = ChooseDialogView::class.java.newInstance().apply {
            arguments = bundleOf("param" to ChooseDialogView.Param(requestCode, options))
        }
    }

    /**
     * The link String is the only Param value for UserAgreementView, and the return type is
     * declared as Fragment.
     */
    class UserAgreement(private val link: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = UserAgreementView::class.java.newInstance().apply {
            arguments = bundleOf("param" to UserAgreementView.Param(link))
        }
    }
}
