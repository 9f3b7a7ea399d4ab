/*
 * Turns coordinator events from the settings screens into Cicerone navigation. Events from the
 * settings, legal-info and account features open screens or close the current one. Any other event
 * goes up to the parent coordinator, so flows above this one can handle it.
 */
package ru.welratec.magerya.app.settings

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.settings.common.account.AccountFeature
import ru.welratec.magerya.app.settings.common.legalinfo.LegalInfoFeature
import ru.welratec.magerya.app.settings.common.settings.SettingsFeature
import ru.terrakok.cicerone.Router

class SettingsFlowCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter
) : Coordinator {

    /**
     * Branches are tested in order and the first match wins. The else branch must stay last, so
     * unknown events still reach the parent instead of being lost.
     */
    override fun consumeEvent(event: CoordinatorEvent) {
        when (event) {
            is SettingsFeature.Events.OpenAccount        -> navigationRouter.navigateTo(Screens.Account())
            is SettingsFeature.Events.OpenAboutApp       -> navigationRouter.navigateTo(Screens.AboutApp())
            is SettingsFeature.Events.OpenAboutClinic    -> navigationRouter.navigateTo(Screens.AboutClinic())
            is SettingsFeature.Events.OpenLegalInfo      -> navigationRouter.navigateTo(Screens.LegalInfo())

            /* LegalInfo */
            is LegalInfoFeature.Events.OpenAgreementDocument -> navigationRouter
                .navigateTo(Screens.UserAgreement(event.link))

            /* Account: the e-mail is saved */
            is AccountFeature.Events.Finish -> navigationRouter.exit()

            else                         -> parentCoordinatorRouter.sendEvent(event)
        }
    }
}
