/*
 * Shows one doctor's details in a DI-backed MVI fragment. The fragment gets a Param holding a
 * position from its arguments and passes it, together with the parent router, into its own DI
 * module. It builds its Bindings from a factory that takes the fragment lifecycle. Each ViewModel
 * it receives goes to a ModelWatcher, which handles the loader flag and the doctor as separate
 * fields. The doctor field fills the texts, the branch badge, the booking button and the avatar.
 * News is unwrapped and passed to the base handler.
 */
package ru.welratec.magerya.app.home.common.doctordetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.functions.Consumer
import kotlin.collections.getOrNull
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature.News
import ru.welratec.magerya.app.home.common.doctordetails.di.doctorDetailsDiModule
import ru.welratec.magerya.app.home.common.doctordetails.mvi.Bindings
import ru.welratec.magerya.app.home.common.doctordetails.mvi.UiEvent
import ru.welratec.magerya.app.home.common.doctordetails.mvi.ViewModel
import ru.welratec.magerya.common.data.models.enums.Branch
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ViewDoctorDetailBinding

class DoctorDetailsView : DiFragment<ViewDoctorDetailBinding, ViewModel, UiEvent, News>() {
    /**
     * Param carries only an Int position, so writeToParcel and createFromParcel must write and
     * read that single int in the same order.
     */
    class Param(
        val position: Int
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(position)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up this companion by the name CREATOR to rebuild Param from a Bundle, and
         * newArray returns an array of the requested size filled with nulls.
         */
        companion object CREATOR : Parcelable.Creator<Param> {
            @Override
            override fun createFromParcel(parcel: Parcel): Param {
                return Param(parcel.readInt())
            }

            @Override
            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Resolved through the argument delegate under the key "param", and provideDiModule reads it
     * when the DI module is built.
     */
    private val param: Param by argument("param")

    /**
     * Each call with a Lifecycle returns a Bindings, resolved from this fragment's DI context.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * Comes from the parent container rather than this fragment's doctorDetailsDiModule.
     */
    private val eventBus: EventBus by parentKodein.instance()

    /**
     * Forwards every incoming ViewModel to the watcher, which applies each watched field's block.
     */
    override val viewModelConsumer = Consumer<ViewModel> { viewModelWatcher.invoke(it) }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewDoctorDetailBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        ModelWatcher {
            ViewModel::isMainLoaderVisible
                .invoke {
                    binding.clProgress.toggleVisibility(it)
                }

            ViewModel::doctor
                .invoke {
                    // A null doctor skips every update, so the views keep whatever they last
                    // showed.
                    it?.let {
                        binding.tvName.text = it.fullName
                        binding.tvSpeciality.text = it.specialty
                        // Strips every double quote, so "\"Hi\"" becomes Hi, and a null statement
                        // sets null text.
                        binding.tvStatement.text = it.shortStatement?.replace("\"", "")
                        // Only the first branch styles the badge, and an empty branch list leaves
                        // the badge unchanged.
                        it.branches.getOrNull(0)?.branch?.let {
                            binding.tvBranch.setText(it.name.value)
                            // The when has no else, so it must cover every Branch value, and
                            // adding one to the enum requires a case here; for example, CARDIOLOGY
                            // gives sapphire.
                            val color = when (it.name) {
                                Branch.GYNECOLOGY -> colors[R.color.text_blue]
                                Branch.PSYCHOLOGY -> colors[R.color.forest_green]
                                Branch.THERAPY -> colors[R.color.text_green]
                                Branch.COSMETOLOGY -> colors[R.color.heliotrope]
                                Branch.CARDIOLOGY -> colors[R.color.sapphire]
                                Branch.ENDOCRINOLOGY -> colors[R.color.burnt_sienna]
                                Branch.PEDIATRIC_ENDOCRINOLOGY -> colors[R.color.burnt_sienna]
                                Branch.GASTROENTEROLOGY -> colors[R.color.crimson]
                                Branch.MASSAGE -> colors[R.color.yellow_orange]
                                Branch.PEDIATRICS -> colors[R.color.indigo]
                                Branch.ULTRASOUND -> colors[R.color.gold]
                                Branch.OTOLARYNGOLOGY -> colors[R.color.medium_purple]
                                Branch.TRICHOLOGY -> colors[R.color.black]
                                Branch.UROLOGY -> colors[R.color.malibu]
                                Branch.UNKNOWN -> colors[R.color.black]
                            }
                            binding.tvBranch.background.setTint(color)
                            // MASSAGE and ULTRASOUND, whose badges use yellow_orange and gold, get
                            // black text, and all other branches use bg_white.
                            val colorText = when (it.name) {
                                Branch.MASSAGE -> colors[R.color.black]
                                Branch.ULTRASOUND -> colors[R.color.black]
                                else -> colors[R.color.bg_white]

                            }
                            binding.tvBranch.setTextColor(colorText)
                        }

                        // Rebound on every doctor change, so each click emits
                        // CreateReceptionClicked.
                        binding.btnQuickReception.bindEvent { UiEvent.CreateReceptionClicked }

                        // The request is tied to the root view, shows doc_placeholder until the
                        // image loads, and cross-fades through a factory built with 500.
                        Glide.with(binding.root)
                            .asDrawable()
                            .load(it.image)
                            .placeholder(R.drawable.doc_placeholder)
                            .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                            .into(object : DrawableImageViewTarget(binding.ivAvatar) {
                                // Adds nothing beyond the default target behaviour of setting the
                                // drawable on ivAvatar.
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    super.onResourceReady(resource, transition)
                                }
                            })
                    }
                }
        }

    /**
     * Passes the fragment lifecycle to the factory, giving the Bindings that lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory.invoke(lifecycle)

    /**
     * Needs param to be readable when the DI module is created.
     */
    override fun provideDiModule() =
        doctorDetailsDiModule(tryToGetParentRouter(), param)

    /**
     * Base is the only case handled here, and its inner news is passed on to processBaseNews.
     */
    override fun processNews(news: News) =
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
}
