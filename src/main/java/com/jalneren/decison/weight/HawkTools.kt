/*
 * Wraps the Hawk key-value store; init must run with a context before any get or put call.
 */
package com.jalneren.decison.weight

import android.content.Context

import com.orhanobut.hawk.Hawk

object HawkTools {

    fun init(context: Context) {
        Hawk.init(context).build()
    }

    fun <T> getHawkValue(key: String): T {
        return Hawk.get(key)
    }

    /**
     * Falls back to defaultValue when Hawk holds no entry for the key.
     */
    fun <T> getHawkValue(key: String, defaultValue: T): T {
        return Hawk.get(key, defaultValue)
    }

    fun <T> putHawkValue(key: String, value: T) {
        Hawk.put(key, value)
    }
}
