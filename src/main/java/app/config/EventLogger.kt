package app.config

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's event bus: screens post events and listen by type, keeping their subscriptions under
 * their screen key until they are destroyed.
 */
object EventLogger {
    val disposableMap = HashMap<Int, CompositeDisposable>()

    val rxBus: PublishSubject<Any> = PublishSubject.create()

    private val lastEventKey = AtomicInteger()

    fun post(event: Any) = rxBus.onNext(event)

    fun nextEventKey(): Int = lastEventKey.incrementAndGet()

    fun disposeAndRemove(screen: BaseScreen) {
        disposableMap.remove(screen.eventKey)?.dispose()
    }
}
