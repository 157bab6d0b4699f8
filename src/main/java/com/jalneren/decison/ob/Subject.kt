package com.jalneren.decison.ob

/**
 * Subclasses share observerList, and the order of registration is the order of notification.
 */
abstract class Subject {

    //所有观察者的集合
    protected val observerList: ArrayList<Observer> = ArrayList()

    //用于订阅通知
    abstract fun register(observer: Observer)

    //用于退订通知
    abstract fun unRegister(observer: Observer)

    //用于给订阅者推送消息
    abstract fun notifyObservers(obj: Any)
}
