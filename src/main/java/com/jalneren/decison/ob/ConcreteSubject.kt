package com.jalneren.decison.ob

/**
 * register does not check for duplicates, so an observer added twice is notified twice.
 */
object ConcreteSubject : Subject() {
    override fun register(observer: Observer) {
        subjectList.add(observer)
    }

    override fun unRegister(observer: Observer) {
        subjectList.remove(observer)
    }

    override fun notifyObservers(obj: Any) {
        // An observer that registers or unregisters inside update changes this list mid-loop, and
        // the ArrayList iterator throws.
        for (observer in subjectList) {
            observer.update(obj)
        }
    }
}
