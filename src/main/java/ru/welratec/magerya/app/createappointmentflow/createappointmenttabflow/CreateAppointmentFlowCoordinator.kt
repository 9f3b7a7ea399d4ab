/*
 * Runs navigation for the appointment-creation flow by reacting to events from its screens. Each
 * event does one or more of three things: it stores a choice in the shared CreateReceptionManager,
 * moves the Cicerone router to the next screen, or sends an event to the parent coordinator. The
 * manager keeps its values between events, and later branches read what earlier ones stored.
 * Because of this, the order of screens matters: the manipulation and doctor steps depend on the
 * branch and type set before them. Close events end the whole flow with Finish, and any event not
 * matched here is passed up unchanged.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.AppointmentTypeSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.terrakok.cicerone.Router

/**
 * navigationRouter moves between screens inside this flow, and parentCoordinatorRouter receives
 * Finish and every unmatched event. createReceptionManager is the one store of the appointment
 * being built, so its values carry over from one event to the next.
 */
class CreateAppointmentFlowCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,
    private val createReceptionManager: CreateReceptionManager,
) : Coordinator {


    /**
     * Branches are tested by runtime type in order, and the first match wins.
     */
    override fun consumeEvent(event: CoordinatorEvent) {
        when (event) {
            is PatientSelectionFeature.Events.PatientSelected -> {
                // The patient is stored before navigating, so the next screen can read it
                // whichever way the check below goes.
                createReceptionManager.patient = event.patient
                // A patient id of -1 opens ward creation instead of the appointment tabs
                if (event.patient.id == PatientModel.EMPTY_ID) {
                    navigationRouter.navigateTo(Screens.WardCreation())
                } else {
                    navigationRouter.navigateTo(Screens.AppointmentTypeTab())
                }
            }
            is PatientSelectionFeature.Events.Close -> {
                parentCoordinatorRouter.sendEvent(CreateAppointmentFlowView.Events.Finish)
            }
            is WardCreationFeature.Events.WardCreated -> {
                // The newly created patient overwrites the one stored when ward creation was
                // opened.
                createReceptionManager.patient = event.patient
                navigationRouter.navigateTo(Screens.AppointmentTypeTab())
            }
            is WardCreationFeature.Events.Close -> {
                // This only leaves the ward creation screen. The flow itself keeps running, unlike
                // the Close events that send Finish.
                navigationRouter.exit()
            }
            is BranchSelectionFeature.Events.BranchSelected -> {
                // Choosing a branch clears appointmentType and service. Without this, a
                // manipulation picked under an earlier branch would make DoctorSelected skip type
                // selection.
                createReceptionManager.branch = event.branch
                createReceptionManager.appointmentType = null
                createReceptionManager.service = null
                if (event.isManipulation) {
                    // The isManipulation flag decides whether a service list or a doctor list
                    // follows the branch.
                    navigationRouter.navigateTo(Screens.ManipulationSelection(event.branch))
                } else {
                    navigationRouter.navigateTo(Screens.DoctorSelection(event.branch))
                }
            }
            is AppointmentTypeTabsFeature.Events.Close -> {
                parentCoordinatorRouter.sendEvent(CreateAppointmentFlowView.Events.Finish)
            }
            is AppointmentTypeTabsFeature.Events.BackToPatientSelection -> {
                // backTo returns to the PatientSelection screen already on the stack instead of
                // pushing a new one.
                navigationRouter.backTo(Screens.PatientSelection())
            }
            is AppointmentTypeTabsFeature.Events.OpenRemoteConsultation -> {
                navigationRouter.navigateTo(Screens.DoctorBranchSelection())
            }
            is ManipulationSelectionFeature.Events.Close -> {
                parentCoordinatorRouter.sendEvent(CreateAppointmentFlowView.Events.Finish)
            }
            is ManipulationSelectionFeature.Events.BackToPatientSelection -> {
                navigationRouter.backTo(Screens.PatientSelection())
            }
            is ManipulationSelectionFeature.Events.ServiceSelected -> {
                // serviceBranch comes from the event, apart from the branch chosen earlier.
                createReceptionManager.service = event.service
                createReceptionManager.serviceBranch = event.branchId
                // The manipulation type is built here, so DoctorSelected later sees the
                // manipulation type and goes straight to slots.
                createReceptionManager.appointmentType =
                    AppointmentServiceModel(
                        type = AppointmentRequestType.MANIPULATION.value,
                        serviceName = event.service.name,
                        price = event.service.price
                    )
                // This assumes BranchSelected has already stored a branch. If branch is null, the
                // !! throws a NullPointerException.
                navigationRouter.navigateTo(Screens.DoctorSelection(createReceptionManager.branch!!))
            }
            is DoctorSelectionFeature.Events.BackToPatientSelection -> {
                navigationRouter.backTo(Screens.PatientSelection())
            }
            is DoctorSelectionFeature.Events.Close -> {
                parentCoordinatorRouter.sendEvent(CreateAppointmentFlowView.Events.Finish)
            }
            is DoctorSelectionFeature.Events.DoctorSelected -> {
                createReceptionManager.doctor = event.doctor
                // Only a manipulation type skips AppointmentTypeSelection. Any other type, or
                // null, lets the user choose from the doctor's event.types.
                if (createReceptionManager.appointmentType?.type == AppointmentRequestType.MANIPULATION.value) {
                    navigationRouter.navigateTo(
                        Screens.SlotSelectionTabs(
                            createReceptionManager.appointmentType != null && !createReceptionManager.appointmentType!!.isOnlineType
                        )
                    )
                } else {
                    navigationRouter.navigateTo(Screens.AppointmentTypeSelection(event.types))
                }
            }
            is DoctorBranchSelectionFeature.Events.BackToPatientSelection -> {
                navigationRouter.navigateTo(Screens.PatientSelection())
            }
            is DoctorBranchSelectionFeature.Events.Close -> {
                parentCoordinatorRouter.sendEvent(CreateAppointmentFlowView.Events.Finish)
            }
            is DoctorBranchSelectionFeature.Events.DoctorSelected -> {
                // This remote consultation path has no BranchSelected step, so the doctor and
                // branch are stored together here.
                createReceptionManager.doctor = event.doctor
                createReceptionManager.branch = event.branch
                navigationRouter.navigateTo(Screens.AppointmentTypeSelection(event.types))
            }
            is AppointmentTypeSelectionFeature.Events.BackToPatientSelection -> {
                navigationRouter.backTo(Screens.PatientSelection())
            }
            is AppointmentTypeSelectionFeature.Events.AppointmentTypeSelected -> {
                createReceptionManager.appointmentType = event.type
                // A WRITTEN type needs no time slot, so it goes straight to payment.
                if (event.type.type == AppointmentRequestType.WRITTEN.value) {
                    navigationRouter.navigateTo(Screens.ChoosePayMethod(event.type.type))
                } else {
                    navigationRouter.navigateTo(Screens.SlotSelectionTabs(event.type.isOnlineType))
                }
            }
            is AppointmentTypeSelectionFeature.Events.Close -> {
                parentCoordinatorRouter.sendEvent(CreateAppointmentFlowView.Events.Finish)
            }
            is SlotSelectionTabsFeature.Events.SlotSelected -> {
                createReceptionManager.startTime = event.startTime
                // The payment screen gets the stored type. The safe call passes null if no type
                // was stored.
                navigationRouter.navigateTo(Screens.ChoosePayMethod(createReceptionManager.appointmentType?.type))
            }
            is SlotSelectionTabsFeature.Events.Close -> {
                parentCoordinatorRouter.sendEvent(CreateAppointmentFlowView.Events.Finish)
            }
            is AppointmentTypeTabsView.Events.Cancel -> {
                navigationRouter.backTo(Screens.PatientSelection())
            }
            else -> parentCoordinatorRouter.sendEvent(event)
        }
    }
}
