/*
 * Turns a loaded MyDoctorModel list into the home feature's doctors loading effect, passing the
 * list on as processed data.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.MyDoctorModel

internal object DoctorsToEffect: (List<MyDoctorModel>) -> HomeFeature.Effect {
    override fun invoke(doctors: List<MyDoctorModel>) = HomeFeature.Effect.DoctorsLoadingEffect(effect = DataProcessingEffect.Processed(data = doctors))
}
