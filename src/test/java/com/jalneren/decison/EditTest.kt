/*
 * Drives the add and detail screens under Robolectric through their rows, and checks both what
 * they show and what RealmHelper stores. Rows are reached with rows() from Support.kt. The
 * tvDelete button of row 0 puts a blank option on top, and the same button on any other row
 * removes that row. Every activity a test opens goes into opened, and close destroys them after
 * each test.
 */
package com.jalneren.decison

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalneren.decison.view.AddActivity
import com.jalneren.decison.view.DetailActivity
import com.jalneren.decison.view.MainActivity
import com.jalneren.decison.view.MenuActivity
import com.jalneren.decison.weight.RealmHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditTest {
    private val opened = ArrayList<ActivityController<*>>()
    /**
     * Lazy, so only the tests that use it open the main screen and then the menu that it starts.
     * The menu stays open under later screens, so a test can check that it has refreshed.
     */
    private val menu by lazy {
        val main = open(MainActivity::class.java, opened)
        main.view<View>(R.id.btMenu).performClick()
        next(main, MenuActivity::class.java, opened)
    }

    @After
    fun close() = closeAll(opened)

    private fun tap(activity: Activity, row: Int) {
        rows(activity)[row].findViewById<View>(R.id.tvDelete).performClick()
        idle()
    }

    private fun type(activity: Activity, row: Int, text: String) =
            rows(activity)[row].findViewById<EditText>(R.id.eTitle).setText(text)

    private fun names(activity: Activity) = rows(activity).map { it.findViewById<EditText>(R.id.eTitle).text.toString() }

    /**
     * ShadowToast keeps the latest toast of the whole test, so a finish that shows no toast
     * returns the one before it, or null.
     */
    private fun finish(activity: Activity): String? {
        activity.view<View>(R.id.tvFinish).performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun options(id: Int) = RealmHelper().queryAll().first { it.id == id }.list.map { it.name }

    @Test
    fun addStoresANewDecisionOnTopOfTheOpenMenu() {
        menu.view<View>(R.id.add).performClick()
        val add = next(menu, AddActivity::class.java, opened)
        add.view<EditText>(R.id.edit_title).setText("周末去哪")
        // AddActivity starts with one row, so two taps on row 0 give the three rows that are typed
        // into below.
        tap(add, 0)
        tap(add, 0)
        listOf("公园", "海边", "山上").forEachIndexed { row, name -> type(add, row, name) }
        // Row 1 holds 海边 here, so removing it leaves 公园 and 山上.
        tap(add, 1)
        assertEquals(listOf("公园", "山上"), names(add))
        finish(add)
        assertTrue(add.isFinishing)
        val saved = RealmHelper().queryAll()[0]
        // The menu holds eight defaults and the new decision takes id 8. Being the newest, it is
        // queryAll's first item and the menu's top row.
        assertEquals(8, saved.id)
        assertEquals("周末去哪", saved.title)
        assertEquals(listOf("公园", "山上"), saved.list.map { it.name })
        assertEquals("周末去哪", rowTitles(menu)[0])
    }

    @Test
    fun addRefusesAnEmptyTitleASingleOptionAndAnEmptyOptionThenStoresTheFirstDecision() {
        val add = open(AddActivity::class.java, opened)
        assertEquals("请检查主题不能为空~", finish(add))
        add.view<EditText>(R.id.edit_title).setText("周末去哪")
        type(add, 0, "公园")
        assertEquals("请在添加一个选项~", finish(add))
        // Row 0's button puts a blank row above 公园, so finish now refuses the empty option.
        tap(add, 0)
        assertEquals("请检查选项不能为空~", finish(add))
        assertFalse(add.isFinishing)
        // None of the three refused finishes wrote anything to the store.
        assertEquals(0, RealmHelper().queryAll().size)
        // the first decision in an empty store takes id 0
        type(add, 0, "海边")
        finish(add)
        assertEquals(listOf(0), RealmHelper().queryAll().map { it.id })
    }

    @Test
    fun detailEditsTheOptionsOfADecision() {
        // Row 4 of the menu is 真心话 or 大冒险, which is stored under id 3; options(3) reads it below.
        rows(menu)[4].findViewById<View>(R.id.tvEdit).performClick()
        val detail = next(menu, DetailActivity::class.java, opened)
        assertEquals("真心话 or 大冒险", detail.view<TextView>(R.id.detail_title).text.toString())
        assertEquals(View.GONE, detail.view<View>(R.id.adView).visibility)
        assertEquals(listOf("真心话", "大冒险", "Pass"), names(detail))
        // a named option goes after a confirm, and is saved at once
        tap(detail, 2)
        // dialogTexts lists the title first, so index 1 is the content line.
        assertEquals("是否删除【Pass】选项？", dialogTexts()[1])
        tapDialogButton("确定")
        assertEquals(listOf("真心话", "大冒险"), options(3))
        // With only two options left, the delete is refused with a toast, and both rows stay, as
        // the names check below shows.
        tap(detail, 1)
        assertEquals("最少为两个选项~", ShadowToast.getTextOfLatestToast())
        // row 0 adds a blank option; another row's button removes an empty one at once
        tap(detail, 0)
        tap(detail, 0)
        tap(detail, 1)
        // Two blank rows went on top, and then row 1, one of them and still empty, was removed
        // without a dialog.
        assertEquals(listOf("", "真心话", "大冒险"), names(detail))
        assertEquals("请检查选项不能为空~", finish(detail))
        type(detail, 0, "Pass")
        type(detail, 2, "大冒险!")
        finish(detail)
        assertTrue(detail.isFinishing)
        assertEquals(listOf("Pass", "真心话", "大冒险!"), options(3))
    }

    @Test
    fun detailRefusesToSaveFewerThanTwoOptions() {
        // A stored decision with a single option, which the detail screen opens through the
        // position extra 0.
        RealmHelper().addRealm(bean(0, "唯一", "是"))
        val detail = open(DetailActivity::class.java, opened, Intent().putExtra("position", 0))
        assertEquals("最少为两个选项~", finish(detail))
        assertFalse(detail.isFinishing)
    }
}
