/*
 * Builds a Kodein module for a bottom-sheet calendar picker that binds the picker's feature and a
 * Lifecycle-keyed factory for its Bindings, with both receiving the same param.
 */
package ru.welratec.magerya.app.bottomsheetcalendar.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarFeature
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarView
import ru.welratec.magerya.app.bottomsheetcalendar.mvi.Bindings

/**
 * The router and param are captured by the module's lambda, so each call yields a module fixed to
 * one picker's arguments.
 */
fun calendarPickerDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: BottomSheetCalendarView.Param,
) = DI.Module(name = "app:calendarPickerDiModule") {
    // Scoped singleton: one feature per CustomFragmentScope context, so Bindings resolved there
    // share its state.
    bind<BottomSheetCalendarFeature>() with scoped(CustomFragmentScope).singleton {
        BottomSheetCalendarFeature(
            coordinatorRouter = parentCoordinatorEvent,
            context = instance(),
            param = param,
        )
    }
    // Factory, not singleton: each lookup with a Lifecycle builds a new Bindings, which reuses the
    // scoped feature.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance<BottomSheetCalendarFeature>(),
            context = instance(),
            param = param
        )
    }
}
