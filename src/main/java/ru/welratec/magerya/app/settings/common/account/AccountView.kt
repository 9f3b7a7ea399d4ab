/*
 * A settings screen that shows the user's profile read-only and lets them edit and save an email
 * or delete the account. Clicks and typing become UiEvents passed to sendUiEvent, and the
 * feature's state comes back as a ViewModel whose fields the model watcher writes into the views.
 * One-off results arrive as News in processNews. Dependencies come from a DI module built with the
 * parent router, and the bindings are created from a factory that takes this fragment's lifecycle.
 */
package ru.welratec.magerya.app.settings.common.account

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.settings.common.account.AccountFeature.News
import ru.welratec.magerya.app.settings.common.account.di.accountDiModule
import ru.welratec.magerya.app.settings.common.account.mvi.Bindings
import ru.welratec.magerya.app.settings.common.account.mvi.UiEvent
import ru.welratec.magerya.app.settings.common.account.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewAccountBinding

class AccountView : DiFragment<ViewAccountBinding, ViewModel, UiEvent, News>() {

    /**
     * Resolved per fragment context and called once in provideBindings with this fragment's
     * lifecycle, so the bindings follow the screen's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
    /**
     * Taken from the parent container, so back presses posted here reach whatever listens on that
     * shared bus.
     */
    private val eventBus: EventBus by parentKodein.instance()
    private val feature: AccountFeature by kodein.on(context = this).instance()

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // Toolbar
        binding.toolbarLayout.apply {
            toolbarBackBtn.visible()
            // Back is not handled here; the event is only posted, and a bus subscriber decides the
            // navigation.
            toolbarBackBtn.bindClick {
                eventBus.post(BusEvent.BackPressedEvent)
            }
            toolbarTitle.text = this@AccountView.getStrings().get(R.string.settings_account)

            // The toolbar gets a top margin equal to the status bar height, while the root below
            // takes padding for the navigation bar and keyboard.
            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
        }

        // Save btn
        binding.btnSave.bindClick {
            // SaveClicked is sent only from the dialog's callback, not from the button click
            // itself.
            DialogUtils
                    .accountSaveDialog(requireActivity()) {
                        sendUiEvent(UiEvent.SaveClicked)
                    }
                    .show()
        }

        // Delete btn
        binding.btnDeleteAccount.bindClick {
            // The phone number is read from the feature state when the button is clicked, so the
            // dialog shows the latest loaded profile.
            DialogUtils
                    .createDeleteAccountDialog(requireActivity(), {
                        sendUiEvent(UiEvent.DeleteAccountClicked)
                    }, feature.state.profile.userPhone)
                    .show()
        }

        // Email text change listener
        binding.tilEmail.editText.addDelayedTextChangedListener(
                { },
                {
                    sendUiEvent(
                            UiEvent.EmailFieldChanging(it)
                    )
                }
        )
        // When the field loses focus, the error is taken from the feature's current state, even if
        // emailFieldError has not changed since it was last applied.
        binding.tilEmail.editTextFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.tilEmail.setError(feature.state.emailError)
            }
        }

        // Insets
        binding.root.applyInsetter {
            type(
                    navigationBars = true,
                    ime = true
            ) {
                padding()
            }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewAccountBinding =
            ViewAccountBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel>? =
            modelWatcher {
                ViewModel::email {
                    // Skips writing back a value the field already shows, such as the echo of the
                    // user's own typing.
                    if (binding.tilEmail.editText.text?.toString() != it) {
                        binding.tilEmail.setText(it)
                    }
                }
                ViewModel::profile {
                    binding.tvFirstName.text = it.firstName
                    binding.tvLastName.text = it.lastName
                    binding.tvPatronymic.text = it.patronymic
                    // A null birthdate shows as an empty string.
                    binding.tvBirthday.text = it.birthdate?.let { date -> DateUtils.formatDate5(date) } ?: ""
                    binding.tvPhone.text = it.userPhone
                }
                ViewModel::emailFieldError {
                    binding.tilEmail.setError(it)
                }
                ViewModel::isBtnSaveEnabled {
                    binding.btnSave.toggleAvailability(it)
                }
                ViewModel::isProgressVisible {
                    binding.rlProgress.toggleVisibility(it)
                }
            }


    override fun provideBindings(): Bindings =
            bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = accountDiModule(tryToGetParentRouter())

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
            // The success message is shown through showErrorMsg.
            News.EmailUpdated -> showErrorMsg(getStrings().get(R.string.email_update_success))
        }
    }

    /**
     * Carries no fields; it only satisfies Parcelable.
     */
    @Parcelize
    class Param : Parcelable
}
