/*
 * Listeners subscribe to rxBus, and each screen's subscriptions sit in one CompositeDisposable
 * under its eventKey, so disposeAndRemove ends them all at once.
 */
package app.config

import app.config2.EventParams
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's event bus: screens post events and listen by type, keeping their subscriptions under
 * their screen key until they are destroyed.
 */
object EventLogger {
    val disposableMap = HashMap<Int, CompositeDisposable>()

    /**
     * A PublishSubject replays nothing: a listener only gets events posted after it subscribes.
     */
    val rxBus: PublishSubject<Any> = PublishSubject.create()

    private val lastEventKey = AtomicInteger()

    fun post(event: Any) = rxBus.onNext(event)

    /**
     * Keys start at 1 and rise by one per call, even when called from several threads.
     */
    fun nextEventKey(): Int = lastEventKey.incrementAndGet()

    fun disposeAndRemove(screen: BaseScreen) {
        // A key with no entry does nothing.
        disposableMap.remove(screen.eventKey)?.dispose()
    }

    /** Reports a page the user acted on (page_name = [screen]). */
    fun logScreen(screen: String) = sendEvent(AnalyticsEvent("screen_view", mapOf(EventParams.pageNameKey to screen)))
}
