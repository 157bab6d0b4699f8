/*
 * Checks rules the screens depend on, without going through the screens: RealmHelper's ordering,
 * duplicate handling and persistence, AppContext's count of started activities, and the order in
 * which ConcreteSubject notifies. app reads the Robolectric application as AppContext, so its
 * counters and onCreate are the ones the activities use.
 */
package com.jalneren.decison

import com.jalneren.decison.bean.ListBean
import com.jalneren.decison.ob.ConcreteSubject
import com.jalneren.decison.ob.Observer
import com.jalneren.decison.view.MainActivity
import com.jalneren.decison.view.MenuActivity
import com.jalneren.decison.weight.RealmHelper
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app get() = RuntimeEnvironment.getApplication() as AppContext

    @Test
    fun realmHelperKeepsDecisionsNewestFirstAndAcrossARestart() {
        val helper = RealmHelper()
        // The ids go in as 1, 3, 2, yet queryAll returns 3, 2, 1: it orders by id, highest first,
        // not by insertion.
        helper.addRealmList(arrayListOf(bean(1, "一", "a", "b"), bean(3, "三", "a", "b")))
        helper.addRealm(bean(2, "二", "a", "b"))
        assertEquals(listOf(3, 2, 1), helper.queryAll().map { it.id })
        // an add whose id is taken writes nothing
        helper.addRealm(bean(2, "又二", "a", "b"))
        assertEquals(listOf("三", "二", "一"), helper.queryAll().map { it.title })
        helper.deleteElement(3)
        // Deleting id 9, which is not stored, changes nothing and throws nothing.
        helper.deleteElement(9)
        helper.updateBean(1, RealmList<ListBean>().apply { add(ListBean("x")); add(ListBean("y")) })
        helper.close()
        // a new process reads the store back
        app.onCreate()
        val stored = RealmHelper().queryAll()
        assertEquals(listOf(2, 1), stored.map { it.id })
        // stored[1] is id 1, whose options updateBean replaced with x and y.
        assertEquals(listOf("x", "y"), stored[1].list.map { it.name })
    }

    @Test
    fun appContextCountsStartedActivitiesToNoticeTheBackground() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup()
        // Each activity counts once setup has started it.
        assertEquals(2, app.appCount)
        main.pause().stop()
        // Stopping main alone leaves menu started, so the app is not yet in the background.
        assertFalse(app.isRunInBackground)
        menu.pause().stop()
        assertEquals(0, app.appCount)
        assertTrue(app.isRunInBackground)
        menu.start()
        assertEquals(1, app.appCount)
        assertFalse(app.isRunInBackground)
        // These controllers are not in any opened list, so this test destroys both itself.
        menu.destroy()
        main.destroy()
    }

    @Test
    fun concreteSubjectNotifiesItsObserversInTheOrderTheyRegistered() {
        val heard = ArrayList<String>()
        val first = object : Observer {
            override fun update(obj: Any) {
                heard.add("first $obj")
            }
        }
        val second = object : Observer {
            override fun update(obj: Any) {
                heard.add("second $obj")
            }
        }
        // ConcreteSubject is one shared object, so the test unregisters both observers before it
        // ends and leaves none behind for other tests.
        ConcreteSubject.register(first)
        ConcreteSubject.register(second)
        ConcreteSubject.notifyObservers("a")
        ConcreteSubject.unRegister(first)
        ConcreteSubject.notifyObservers("b")
        ConcreteSubject.unRegister(second)
        assertEquals(listOf("first a", "second a", "second b"), heard)
    }
}
