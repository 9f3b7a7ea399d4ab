/*
 * Runs a DiFragment in a Robolectric activity to check that its bindings follow start and stop. UI
 * events should reach the feature, and state should reach the view, only while the fragment is
 * started. The test app's container is empty, and the fragment supplies its own module: a
 * fragment-scoped feature and a factory that builds the bindings for a given lifecycle. A counter
 * feature adds one per event. The bindings feed each event into it and turn each count into
 * "clicks: N" text, which a model watcher writes into a bare TextView serving as the view binding.
 */
package ru.mellevia.core.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import com.badoo.mvicore.modelWatcher
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.di.scoped
import org.kodein.di.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mellevia.core.BaseApp
import ru.mellevia.core.di.scopes.CustomFragmentScope

/**
 * The container binds nothing, so the test runs without the real app's graph.
 */
class TestApp : BaseApp() {
    override val di: DI = DI.lazy { }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DiFragmentLifecycleTest {

    /**
     * Every action raises the count by one, whatever the wish; the count starts at 0.
     */
    class CounterFeature : BaseFeature<Unit, Unit, Unit, Int, Nothing>(
        initialState = 0,
        wishToAction = { },
        actor = { _, _ -> Observable.just(Unit) },
        reducer = { count, _ -> count + 1 }
    )

    class CounterBindings(lifecycle: Lifecycle, private val feature: CounterFeature) :
        BindingsBase<String, Unit, Nothing>() {
        // StartStopBinderLifecycle connects both bindings on start and disconnects them on stop,
        // which is the behaviour under test.
        private val binder = Binder(StartStopBinderLifecycle(lifecycle))

        override fun setup(
            viewModelConsumer: Consumer<String>,
            uiEventsObservableSource: ObservableSource<Unit>,
            newsConsumer: Consumer<Nothing>
        ) {
            // Events pass to the feature unchanged, Unit to Unit.
            binder.bind(uiEventsObservableSource to feature using { it })
            binder.bind(feature to viewModelConsumer using { count -> "clicks: $count" })
        }
    }

    /**
     * A ViewBinding around a bare TextView lets the fragment run without an inflated layout.
     */
    class TextBinding(private val root: TextView) : ViewBinding {
        override fun getRoot(): TextView = root
    }

    class CounterView : DiFragment<TextBinding, String, Unit, Nothing>() {
        val feature: CounterFeature by kodein.on(this).instance()
        /**
         * A factory rather than an instance, because the bindings need the fragment's lifecycle,
         * which is passed only when provideBindings runs.
         */
        private val bindingsFactory: (Lifecycle) -> CounterBindings by kodein.on(this).factory()

        override fun provideDiModule() = DI.Module("counter") {
            // A singleton in the fragment scope, so the test's feature property and the bindings
            // built by the factory share one instance, as the later asserts on feature.state
            // depend on.
            bind<CounterFeature> { scoped<Fragment>(CustomFragmentScope).singleton { CounterFeature() } }
            bindFactory { lifecycle: Lifecycle -> CounterBindings(lifecycle, instance()) }
        }

        override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
            TextBinding(TextView(inflater.context))

        override fun provideBindings() = bindingsFactory(lifecycle)

        /**
         * The watcher compares the text, so the TextView is written only when the text changes.
         */
        override fun provideModelWatcher(): ModelWatcher<String> = modelWatcher {
            { text: String -> text } { binding.root.text = it }
        }

        override fun processNews(news: Nothing) = Unit

        val shownText: String get() = binding.root.text.toString()
    }

    @Test
    fun bindingsConnectOnStartAndDisconnectOnStop() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val view = CounterView()
        // commitNow runs the transaction at once on an activity that is already resumed, so the
        // bindings are connected before the first assert.
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, view).commitNow()
        assertEquals("clicks: 0", view.shownText)

        view.sendUiEvent(Unit)
        assertEquals(1, view.feature.state)
        assertEquals("clicks: 1", view.shownText)

        // After stop, the view's event is dropped, but a direct accept still changes the feature
        // while the view keeps its old text.
        activity.pause().stop()
        view.sendUiEvent(Unit)
        assertEquals(1, view.feature.state)
        view.feature.accept(Unit)
        assertEquals(2, view.feature.state)
        assertEquals("clicks: 1", view.shownText)

        // On start the binder reconnects, and the feature's current state 2 reaches the view.
        activity.start()
        assertEquals("clicks: 2", view.shownText)
        // Events flow again after the restart.
        view.sendUiEvent(Unit)
        assertEquals(3, view.feature.state)
    }
}
