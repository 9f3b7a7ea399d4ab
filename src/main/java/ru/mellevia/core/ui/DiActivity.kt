/*
 * Gives activity screens their DI, view, coordinator and navigator, plus the glue between the
 * screen and its feature. onCreate wires everything in order; the navigator is attached and
 * detached with resume and pause, and the coordinator is removed on destroy. UI events flow out
 * through the uiEvents relay, while view models and news come back through the two consumers.
 */
package ru.mellevia.core.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.badoo.mvicore.ModelWatcher
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.functions.Consumer
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Router

/**
 * An activity screen on a feature. Its DI is the application's extended by [provideDiModule]; it
 * sets the view of [provideViewBinding], puts [provideCoordinator] in its coordinator holder (where
 * the fragments it hosts send their events) and, while its fragments are resumed, the navigator
 * of [provideNavigator] in its Cicerone. [provideBindings] joins the feature to it as in DiFragment.
 */
abstract class DiActivity<VB : ViewBinding, VM : Any, UE : Any, N : Any> : AppCompatActivity(), DIAware {

    /**
     * screenDi builds lazily, so applicationContext and provideDiModule are reached only on first
     * use, not while the activity is being constructed.
     */
    val kodein: DI = screenDi({ (applicationContext as DIAware).di }, { provideDiModule() })

    override val di: DI
        get() = kodein

    /**
     * Resolved on first access, with this activity as Kodein's context.
     */
    val coordinatorHolder: CoordinatorHolder by kodein.on<Activity>(this).instance()

    protected val localCicerone: Cicerone<Router> by kodein.on<Activity>(this).instance()

    protected lateinit var binding: VB
        private set

    protected val uiEvents: PublishRelay<UE> = PublishRelay.create()

    protected lateinit var viewModelWatcher: ModelWatcher<VM>
        private set

    /**
     * open so a subclass can route view models elsewhere; the default needs viewModelWatcher,
     * which is set in onCreate.
     */
    open val viewModelConsumer: Consumer<VM> = Consumer { viewModelWatcher(it) }

    private val newsConsumer = Consumer<N> { processNews(it) }
    /**
     * Built on the first onResumeFragments and reused after that.
     */
    private val navigator: Navigator by lazy { provideNavigator() }

    abstract fun provideViewBinding(inflater: LayoutInflater): VB

    abstract fun provideNavigator(): Navigator

    abstract fun provideCoordinator(): Coordinator

    abstract fun provideBindings(): BindingsBase<VM, UE, N>

    abstract fun provideDiModule(): DI.Module

    abstract fun provideModelWatcher(): ModelWatcher<VM>?

    abstract fun processNews(news: N)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = provideViewBinding(layoutInflater)
        setContentView(binding.root)
        // A null from provideModelWatcher gives an empty watcher.
        viewModelWatcher = provideModelWatcher() ?: ModelWatcher.Builder<VM>().build()
        coordinatorHolder.setCoordinator(provideCoordinator())
        // Runs after the watcher is set, as the default viewModelConsumer uses it.
        provideBindings().setup(viewModelConsumer, uiEvents, newsConsumer)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The navigator is attached only while fragments are resumed, and onPause detaches it
        // before the rest of pausing.
        localCicerone.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        localCicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onDestroy() {
        coordinatorHolder.removeCoordinator()
        super.onDestroy()
    }

    /**
     * Pushes on the caller's thread, with no switch to the main thread.
     */
    fun sendUiEvent(event: UE) {
        uiEvents.accept(event)
    }

    fun bindEvent(view: View, event: () -> UE) {
        view.setOnClickListener { sendUiEvent(event()) }
    }

    /**
     * JvmName is needed because on the JVM this extension and bindEvent(View, () -> UE) have the
     * same signature. The event is built when the view is clicked, so it can read current values.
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
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}
