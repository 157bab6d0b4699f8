/*
 * Wraps java.util.Observable as one shared instance; sendListData calls setChanged first because
 * notifyObservers skips observers while the changed flag is unset.
 */
package com.jalneren.decison.ob

import com.jalneren.decison.bean.ItemBean
import java.util.Observable

class MenuObservable private constructor():Observable(){
    companion object {

        val instance: MenuObservable = MenuObservable()
    }

    fun sendListData(list: ArrayList<ItemBean>) {
        this.setChanged()
        this.notifyObservers(list)
    }

}
