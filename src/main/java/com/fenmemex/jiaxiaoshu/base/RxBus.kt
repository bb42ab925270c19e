package com.fenmemex.jiaxiaoshu.base

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: named events posted by screens and by the push service, delivered to
 * every subscriber of that name.
 */
object RxBus {
    /**
     * Serialized so that screens and the push service can post from different threads without
     * breaking the subject's contract.
     */
    private val events = PublishSubject.create<Pair<String, Any>>().toSerialized()

    fun postEvent(name: String, data: Any) {
        events.onNext(Pair(name, data))
    }

    /**
     * A PublishSubject keeps nothing, so a subscriber only gets events posted after it subscribes.
     * The consumer runs on the posting thread. Dispose the result to stop delivery.
     */
    fun subscribe(name: String, consumer: Consumer<Any>): Disposable =
            events.filter { it.first == name }.map { it.second }.subscribe(consumer)
}
