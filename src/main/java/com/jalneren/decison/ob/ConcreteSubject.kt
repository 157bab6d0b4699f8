/*
 * A single shared subject that keeps observers in a list and pushes each notified object to all of
 * them in registration order.
 */
package com.jalneren.decison.ob

object ConcreteSubject : Subject() {
    override fun register(observer: Observer) {
        observerList.add(observer)
    }

    override fun unRegister(observer: Observer) {
        observerList.remove(observer)
    }

    override fun notifyObservers(obj: Any) {
        for (observer in observerList) {
            observer.update(obj)
        }
    }
}
