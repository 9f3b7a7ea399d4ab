/*
 * Base of fragment screens: DI and feature bindings live as long as the fragment, while the
 * binding and model watcher live as long as each view. onCreate restores the time capsule and sets
 * the bindings up, and onCreateView builds the binding and watcher. onDestroyView drops adapters,
 * pending text callbacks and the binding. Events may be sent from any thread and reach the relay
 * on the main one.
 */
package ru.mellevia.core.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.android.AndroidTimeCapsule
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.functions.Consumer
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.LazyDI
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

/**
 * A fragment screen on a feature. Its DI is its parent's extended by [provideDiModule]; its view
 * comes from [provideViewBinding]; [provideBindings] joins the feature to it once, when the
 * fragment is created: view models go to [viewModelConsumer] (by default the model watcher),
 * news to [processNews], and the events sent with [sendUiEvent] to the feature.
 */
abstract class DiFragment<VB : ViewBinding, VM : Any, UE : Any, N : Any> : Fragment(), DIAware {

    /** Looked up on first use, so property delegates may name it before the fragment is attached. */
    val parentKodein: DI = LazyDI { findParentKodein() }

    /**
     * screenDi builds on first use, so neither parentKodein nor provideDiModule is touched while
     * the fragment is being constructed.
     */
    val kodein: DI = screenDi({ parentKodein }, { provideDiModule() })

    override val di: DI
        get() = kodein

    /** Keeps the features' states across the fragment's re-creation. */
    var timeCapsule: AndroidTimeCapsule? = null
        private set

    /**
     * Held only from onCreateView until just after onDestroyView.
     */
    protected var _binding: VB? = null

    /**
     * Throws IllegalStateException when there is no view, for example in a callback that comes
     * after onDestroyView.
     */
    protected val binding: VB
        get() = checkNotNull(_binding) { "${javaClass.simpleName} has no view" }

    protected val uiEvents: PublishRelay<UE> = PublishRelay.create()

    /** The view's lists: each lets go of its adapter when the view is destroyed. */
    protected val recyclers: MutableList<androidx.recyclerview.widget.RecyclerView> = mutableListOf()

    /** Rebuilt from [provideModelWatcher] with each view, so a new view gets every field. */
    protected lateinit var viewModelWatcher: ModelWatcher<VM>
        private set

    /**
     * open so a subclass may route view models elsewhere; the default needs viewModelWatcher,
     * which is set in onCreateView.
     */
    open val viewModelConsumer: Consumer<VM> = Consumer { viewModelWatcher(it) }

    private val newsConsumer = Consumer<N> { processNews(it) }
    /**
     * Collects the views and text callbacks to release in onDestroyView.
     */
    private val cleanup = ViewScopedCleanup()

    abstract fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun provideBindings(): BindingsBase<VM, UE, N>

    abstract fun provideModelWatcher(): ModelWatcher<VM>?

    abstract fun provideDiModule(): DI.Module

    abstract fun processNews(news: N)

    /** Sets the new view up; called from onViewCreated. */
    open fun prepareUi(savedInstanceState: Bundle?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before anything else in onCreate, so it is there when provideBindings runs below.
        timeCapsule = AndroidTimeCapsule(savedInstanceState)
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance: the bindings outlive a destroyed view.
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
        prepareUi(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Puts the features' states in the bundle that a new instance's AndroidTimeCapsule reads
        // in onCreate.
        timeCapsule?.saveState(outState)
    }

    override fun onDestroyView() {
        // Lists added to recyclers let go of their adapters, then the list is emptied for the next
        // view.
        recyclers.onEach { it.adapter = null }.clear()
        // Also cancels delayed text callbacks still waiting, so none fires without a view.
        cleanup.onDestroyView()
        super.onDestroyView()
        // Runs after super, so code running within super.onDestroyView can still use binding.
        _binding = null
    }

    /** An event sent from another thread (a search once typing pauses) reaches the feature on the main thread. */
    fun sendUiEvent(event: UE) {
        // Off the main thread, a new Handler posts the event, so it reaches the relay after
        // whatever is already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) uiEvents.accept(event)
        else Handler(Looper.getMainLooper()).post { uiEvents.accept(event) }
    }

    fun bindEvent(view: View, event: () -> UE) {
        // The event is built at click time, so it can read current values.
        view.setOnClickListener { sendUiEvent(event()) }
    }

    /**
     * JvmName keeps this extension apart on the JVM from bindEvent(View, () -> UE), whose
     * signature it shares.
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
