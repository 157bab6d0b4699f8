/*
 * Same fields as ItemBean, but the String primary key is filled with a random UUID when the object
 * is built. Each new instance therefore gets its own key without the caller assigning one.
 */
package com.jalneren.decison.bean

import android.os.Parcelable

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.UUID

import kotlinx.android.parcel.Parcelize

@Parcelize
open class ItemBeanT  : RealmObject {
    var title: String = ""
    var type: String = ""
    var list = RealmList<ListBean>()

    constructor()
    constructor(type: String, title: String, list: RealmList<ListBean>) {
        this.title = title
        this.type = type
        this.list = list
    }

    @PrimaryKey
    var id : String= UUID.randomUUID().toString()
}
