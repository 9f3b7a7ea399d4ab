/*
 * Maps each Wish one-to-one into Action.Execute, so ActorImpl receives the original wish unchanged
 * for dispatch.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs

internal object WishToExecuteAction : (AppointmentTypeTabsFeature.Wish) -> AppointmentTypeTabsFeature.Action {
    override fun invoke(parameter: AppointmentTypeTabsFeature.Wish): AppointmentTypeTabsFeature.Action =
        AppointmentTypeTabsFeature.Action.Execute(parameter)
}
