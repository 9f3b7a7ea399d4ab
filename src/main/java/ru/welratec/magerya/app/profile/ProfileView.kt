/*
 * Shows the user's profile (name, phone, email, birth date) with a progress overlay, and turns
 * taps on its rows and buttons into UI events. View models arrive through viewModelConsumer and go
 * to a ModelWatcher, which updates only the views whose property changed. The Kodein module is
 * built from the parent router, the param argument and timeCapsule, and the bindings factory is
 * given the fragment's lifecycle. Feature news is unwrapped and handed to the shared base-news
 * handling.
 */
package ru.welratec.magerya.app.profile

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.profile.di.profileDiModule
import ru.welratec.magerya.app.profile.mvi.Bindings
import ru.welratec.magerya.app.profile.mvi.UiEvent
import ru.welratec.magerya.app.profile.mvi.ViewModel
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewProfileBinding

class ProfileView : DiFragment<ViewProfileBinding, ViewModel, UiEvent, ProfileFeature.News>() {
    private val param: Param by argument("param")

    /**
     * A factory keyed by Lifecycle, so each call in provideBindings builds Bindings tied to the
     * lifecycle passed in.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override val viewModelConsumer: Consumer<ViewModel> = Consumer {
        viewModelWatcher.invoke(it)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            toolbarLayout.toolbarTitle.text = getStrings()[R.string.profile]
            btnLogout.bindClick {
                // LogoutClicked is sent only from the dialog's callback, not from the button tap
                // itself.
                DialogUtils.createLogoutDialog(requireActivity()) {
                    sendUiEvent(UiEvent.LogoutClicked)
                }.show()
            }
            llDocuments.bindClick {
                sendUiEvent(UiEvent.OpenDocumentsClicked)
            }
            llFamily.bindClick {
                sendUiEvent(UiEvent.OpenFamilyClicked)
            }
            ivSettings.bindClick {
                sendUiEvent(UiEvent.OpenSettingsClicked)
            }
            // Adds the status-bar inset as a margin on the root, so the toolbar sits below the
            // status bar.
            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first, so the profile is reloaded whenever the
        // screen comes back to the foreground.
        sendUiEvent(UiEvent.Refresh)
    }

    override fun provideViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): ViewProfileBinding = ViewProfileBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>().apply {
        ViewModel::fullName {
            binding.tvName.text = it
        }
        ViewModel::phone {
            binding.tvPhone.text = it
        }
        ViewModel::email {
            binding.tvEmail.text = it
            // An empty email hides the row rather than showing a blank line.
            binding.tvEmail.toggleVisibility(it.isNotEmpty())
        }
        ViewModel::birthdate {
            binding.tvBirthDate.text = it
        }
        ViewModel::loading {
            binding.clProgress.toggleVisibility(it)
        }
    }.build()

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = profileDiModule(tryToGetParentRouter(), param, timeCapsule)

    override fun processNews(news: ProfileFeature.News) {
        when (news) {
            is ProfileFeature.News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * Carries no fields; it is read from the "param" argument and passed on to profileDiModule.
     */
    @Parcelize
    class Param : Parcelable
}
