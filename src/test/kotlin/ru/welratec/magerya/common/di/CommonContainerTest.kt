/*
 * Builds the Kodein container the way the app does: the server container pointed at a
 * MockWebServer, extended with the database module. It then resolves every interactor and mapper
 * interface the screens use. Each resolution runs the binding's provider, so a binding whose own
 * dependencies are missing fails here too, not only a binding that is absent.
 */
package ru.welratec.magerya.common.di

import android.app.Application
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.type.erased
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.welratec.magerya.common.data.interactors.AgreementsInteractor
import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.interactors.NewsInteractor
import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor
import ru.welratec.magerya.common.data.interactors.ServiceInteractor
import ru.welratec.magerya.common.data.interactors.UserInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.*
import ru.welratec.magerya.di.dbDiModule
import ru.welratec.magerya.di.serverContainer

/** Every interactor and mapper the screens resolve is bound in the container App builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonContainerTest {

    /**
     * Gives serverContainer a local address in place of the real API, so building the container
     * reaches no outside host.
     */
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        // System properties are shared by the whole JVM. Clearing this one keeps a value left by
        // the container from reaching later tests.
        System.clearProperty("magerya.api.url")
    }

    @Test
    fun everyInteractorAndMapperResolves() {
        val app = RuntimeEnvironment.getApplication() as Application
        // extend brings in the server container's bindings and import adds the database bindings.
        // Both are needed because the interactors draw on the network and the database.
        val di = DI {
            extend(serverContainer(server))
            import(dbDiModule(app))
        }
        // Holds KClass values, so interfaces can be listed next to concrete interactor classes.
        val bound = listOf(
            AgreementsInteractor::class, AnalysisInteractor::class, AppointmentsInteractor::class,
            AuthInteractor::class, ChatInteractor::class, HealthInteractor::class, NewsInteractor::class,
            QuestionnaireInteractor::class, ServiceInteractor::class, UserInteractor::class,
            IAccountMapper::class, IActiveAppointmentMapper::class, IActualAnalysisMapper::class,
            IActualAppointmentMapper::class, IAgreementDocumentMapper::class, IAppointmentCreationMapper::class,
            IAppointmentManipulationMapper::class, IAppointmentMapper::class, IAppointmentPaymentUrlMapper::class,
            IAppointmentRequestsInfoMapper::class, IAppointmentServiceMapper::class, IArchiveAnalysisMapper::class,
            IArchiveAppointmentMapper::class, IBranchMapper::class, IBranchSiteMapper::class,
            IChatAppointmentRequestMapper::class, IChatMapper::class, IChatMsgMapper::class, IDoctorBranchMapper::class,
            IDoctorChatRoomMapper::class, IDoctorDetailMapper::class, IDoctorMapper::class, IDoctorServiceMapper::class,
            IDoctorSlotMapper::class, IDocumentFullMapper::class, IDocumentMapper::class, IManipulationInfoMapper::class,
            IMelbevexMapper::class, IMobileDoctorBranchMapper::class, IMyDoctorMapper::class, INewsDetailMapper::class,
            INewsImageMapper::class, INewsMapper::class, IPatientMapper::class, IPaymentRefreshMapper::class,
            IServiceMapper::class, ISmsCodeMapper::class, ITokenMapper::class, ITokenNotRecognizedLoginMapper::class,
            IWardCreationMapper::class
        )
        // erased turns the KClass into a type token without generic parameters, and the null tag
        // selects the untagged binding. isInstance checks that the returned object really has the
        // requested type. simpleName becomes the failure message, so a broken binding is named.
        bound.forEach { type ->
            assertTrue(type.simpleName, type.isInstance(di.direct.Instance(erased(type), null)))
        }
    }
}
