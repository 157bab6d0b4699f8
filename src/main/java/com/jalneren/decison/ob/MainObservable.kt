/*
 * Wraps java.util.Observable as one shared instance; sendListData calls setChanged first because
 * notifyObservers skips observers while the changed flag is unset.
 */
package com.jalneren.decison.ob

import com.jalneren.decison.bean.ItemBean
import java.util.Observable

class MainObservable private constructor(): Observable() {

    companion object {
        val instance: MainObservable = MainObservable()

    }

    fun sendListData(list: ArrayList<ItemBean>) {
        this.setChanged()
        this.notifyObservers(list)
    }
}
