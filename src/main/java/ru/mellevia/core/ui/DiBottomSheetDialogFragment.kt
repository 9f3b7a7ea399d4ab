/*
 * Gives bottom-sheet dialogs the same screen wiring as DiFragment: lazy DI from the parent, a time
 * capsule for feature state, bindings set up once per fragment instance, and a binding that lives
 * only with the view. For each view it also applies the sheet's behaviour settings before
 * prepareUi. When the view is destroyed, it lets go of adapters and pending text callbacks through
 * ViewScopedCleanup.
 */
package ru.mellevia.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.android.AndroidTimeCapsule
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.functions.Consumer
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.LazyDI
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

/**
 * A bottom-sheet screen on a feature, with the same wiring as DiFragment. The sheet opens in
 * [bottomSheetInitState] and [skipCollapsed] says whether dragging down skips the collapsed state
 * (null keeps the sheet's own behaviour).
 */
abstract class DiBottomSheetDialogFragment<VB : ViewBinding, VM : Any, UE : Any, N : Any> :
    BottomSheetDialogFragment(), DIAware {

    /** Looked up on first use, so property delegates may name it before the fragment is attached. */
    val parentKodein: DI = LazyDI { findParentKodein() }

    /**
     * Built lazily by screenDi, so provideDiModule is not called from the constructor and
     * parentKodein is not looked up before first use.
     */
    val kodein: DI = screenDi({ parentKodein }, { provideDiModule() })

    override val di: DI
        get() = kodein

    /** Keeps the features' states across the fragment's re-creation. */
    var timeCapsule: AndroidTimeCapsule? = null
        private set

    /**
     * Set in onCreateView and nulled after onDestroyView, so it does not keep an old view.
     */
    protected var _binding: VB? = null

    /**
     * Throws IllegalStateException outside that span, for example from a callback arriving after
     * the view is gone.
     */
    protected val binding: VB
        get() = checkNotNull(_binding) { "${javaClass.simpleName} has no view" }

    protected val uiEvents: PublishRelay<UE> = PublishRelay.create()

    /** The view's lists: each lets go of its adapter when the view is destroyed. */
    protected val recyclers: MutableList<androidx.recyclerview.widget.RecyclerView> = mutableListOf()

    /** Rebuilt from [provideModelWatcher] with each view, so a new view gets every field. */
    protected lateinit var viewModelWatcher: ModelWatcher<VM>
        private set

    open val viewModelConsumer: Consumer<VM> = Consumer { viewModelWatcher(it) }

    /**
     * A BottomSheetBehavior state constant, such as STATE_EXPANDED.
     */
    open val bottomSheetInitState: Int? = null

    open val skipCollapsed: Boolean? = null

    private val newsConsumer = Consumer<N> { processNews(it) }
    private val cleanup = ViewScopedCleanup()

    abstract fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun provideBindings(): BindingsBase<VM, UE, N>

    abstract fun provideModelWatcher(): ModelWatcher<VM>?

    abstract fun provideDiModule(): DI.Module

    abstract fun processNews(news: N)

    /** Sets the new view up; called from onViewCreated. */
    open fun prepareUi(savedInstanceState: Bundle?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created first, so it is already set when provideBindings runs below.
        timeCapsule = AndroidTimeCapsule(savedInstanceState)
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not per view: the bindings outlive a destroyed view.
        provideBindings().setup(viewModelConsumer, uiEvents, newsConsumer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = provideViewBinding(inflater, container)
        // A null from provideModelWatcher gives an empty watcher.
        viewModelWatcher = provideModelWatcher() ?: ModelWatcher.Builder<VM>().build()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.let { behavior ->
            skipCollapsed?.let { behavior.skipCollapsed = it }
            bottomSheetInitState?.let { behavior.state = it }
        }
        // Runs after the behaviour is set, so prepareUi sees the sheet already configured.
        prepareUi(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adds the features' states to the bundle that a new instance's AndroidTimeCapsule reads
        // in onCreate.
        timeCapsule?.saveState(outState)
    }

    override fun onDestroyView() {
        // onEach returns the list, so the adapters are dropped and then the list is emptied for
        // the next view.
        recyclers.onEach { it.adapter = null }.clear()
        cleanup.onDestroyView()
        super.onDestroyView()
        // Runs after super, so code run within super.onDestroyView can still use binding.
        _binding = null
    }

    fun sendUiEvent(event: UE) {
        uiEvents.accept(event)
    }

    fun bindEvent(view: View, event: () -> UE) {
        view.setOnClickListener { sendUiEvent(event()) }
    }

    /**
     * JvmName keeps this extension from clashing on the JVM with bindEvent(View, () -> UE).
     */
    @JvmName("bindEventOnView")
    fun View.bindEvent(event: () -> UE) {
        bindEvent(this, event)
    }

    fun processBaseNews(news: BaseFeature.BaseNews) {
        when (news) {
            is BaseFeature.BaseNews.Message -> showErrorMsg(news.text)
            BaseFeature.BaseNews.Handled -> Unit
        }
    }

    fun showErrorMsg(msg: String) {
        // requireContext throws once the fragment is detached.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
    }

    /** The closest parent's coordinator router: where this screen's feature sends its events. */
    fun tryToGetParentRouter(): CoordinatorRouter = findParentRouter()

    /** Lets go of the list's or pager's adapter when the view is destroyed. */
    fun clearOnDestroyView(view: View) {
        cleanup.clearOnDestroyView(view)
    }

    /** Lets go of the list's or pager's adapter when the view is destroyed. */
    @JvmName("clearThisOnDestroyView")
    fun View.clearOnDestroyView() {
        cleanup.clearOnDestroyView(this)
    }

    /** [onTyping] on every change; [onTextChanged] with the text once it stays unchanged a moment. */
    fun EditText.addDelayedTextChangedListener(onTyping: () -> Unit, onTextChanged: (String) -> Unit) {
        cleanup.addDelayedTextChangedListener(this, onTyping, onTextChanged)
    }
}
