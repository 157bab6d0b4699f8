/*
 * Contract for objects that receive values pushed by a subject's notifyObservers.
 */
package com.jalneren.decison.ob

interface Observer {
    //每个观察者都有一个update方法，其中传入被推送的数据
    fun update(obj: Any)
}
