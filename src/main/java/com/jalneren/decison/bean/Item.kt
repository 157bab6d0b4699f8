/*
 * Realm object holding a name, keyed by a random UUID string generated for each new instance.
 */
package com.jalneren.decison.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.UUID

open class Item : RealmObject {
    var name: String = ""
    @PrimaryKey
    var id = UUID.randomUUID().toString()

    constructor()
    constructor(name: String) {
        this.name = name
    }
}
