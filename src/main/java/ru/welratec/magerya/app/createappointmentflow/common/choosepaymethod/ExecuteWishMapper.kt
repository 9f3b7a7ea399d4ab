/*
 * Singleton function that turns each Wish into an action through the Action::Execute reference.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

internal object ExecuteWishMapper : (ChoosePayMethodFeature.Wish) -> ChoosePayMethodFeature.Action by ChoosePayMethodFeature.Action::Execute
