/*
 * Realm object holding one name, used as the element type of the lists in ItemBean, ItemBeanT and
 * the adapter.
 */
package com.jalneren.decison.bean

import android.os.Parcelable

import io.realm.RealmObject

import kotlinx.android.parcel.Parcelize

@Parcelize
open class ListBean : RealmObject {
    var name: String = ""

    constructor()
    constructor(name: String) {
        this.name = name
    }
}
