/*
 * Checks the decision menu under Robolectric: the titles it lists, how it seeds the defaults,
 * picking a decision for the main wheel, and edit mode with deleting. The menu is opened from the
 * main screen's btMenu, and close destroys both screens after each test. Because main and menu are
 * lazy, a test can put data in the store before the menu first reads it.
 */
package com.jalneren.decison

import android.view.View
import android.widget.TextView
import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.view.MainActivity
import com.jalneren.decison.view.MenuActivity
import com.jalneren.decison.weight.Constants
import com.jalneren.decison.weight.HawkTools
import com.jalneren.decison.weight.RealmHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val opened = ArrayList<ActivityController<*>>()
    private val main by lazy { open(MainActivity::class.java, opened) }
    private val menu by lazy {
        main.view<View>(R.id.btMenu).performClick()
        next(main, MenuActivity::class.java, opened)
    }
    /**
     * The eight default titles, in the order the menu rows show them, newest first.
     */
    private val defaults = listOf("约会干点啥", "怎么样哄女友", "掷骰子", "今天谁买单呢", "真心话 or 大冒险",
            "真心话大冒险之大冒险", "真心话大冒险之真心话", "今天吃什么呢")

    @After
    fun close() = closeAll(opened)

    /**
     * distinct folds the visibilities of the rows' delete buttons, so a one-item list means every
     * row is in the same state.
     */
    private fun deleteButtons() = rows(menu).map { it.findViewById<View>(R.id.tvDelete).visibility }.distinct()

    @Test
    fun menuListsTheDefaultsNewestFirstAndBackCloses() {
        assertEquals(defaults, rowTitles(menu))
        menu.view<View>(R.id.tv_back).performClick()
        assertTrue(menu.isFinishing)
    }

    @Test
    fun menuSeedsTheDefaultsOnlyIntoAnEmptyStoreAndKeepsTheLastDecision() {
        // This is stored before the lazy menu opens, so the menu finds the store non-empty and
        // adds none of the defaults.
        RealmHelper().addRealm(bean(0, "唯一", "是", "否"))
        assertEquals(listOf("唯一"), rowTitles(menu))
        // A long click on the title of the only row is refused with a toast, and the store keeps
        // that row.
        rows(menu)[0].findViewById<View>(R.id.tvTitle).performLongClick()
        assertEquals("已经是最后一项决定啦！", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("唯一"), RealmHelper().queryAll().map { it.title })
    }

    @Test
    fun pickPutsTheDecisionOnTheWheel() {
        // The pick goes back to the main screen, whose spin at the end plays sounds.
        acceptSounds()
        rows(menu)[4].findViewById<View>(R.id.tvTitle).performClick()
        idle()
        // The pick is saved under SP_POSITION as a list whose first item is the chosen decision.
        assertEquals("真心话 or 大冒险", HawkTools.getHawkValue<ArrayList<ItemBean>>(Constants.SP_POSITION)[0].title)
        val broadcast = shadowOf(menu.application).broadcastIntents.last { it.action == "send_data" }
        assertEquals(4, broadcast.getIntExtra("position", -1))
        assertTrue(menu.isFinishing)
        // The main screen, still open under the menu, now shows the picked title.
        assertEquals("真心话 or 大冒险", main.view<TextView>(R.id.tvStyle).text.toString())
        main.view<View>(R.id.iv_node).performClick()
        idle(4000)
        assertTrue(main.view<TextView>(R.id.tvContent).text.toString() in listOf("真心话", "大冒险", "Pass"))
    }

    @Test
    fun editModeShowsAndHidesEveryDeleteButton() {
        val finish = menu.view<TextView>(R.id.tvFinish)
        assertEquals(listOf(View.GONE), deleteButtons())
        finish.performClick()
        assertEquals("完成", finish.text.toString())
        assertEquals(listOf(View.VISIBLE), deleteButtons())
        finish.performClick()
        assertEquals("编辑", finish.text.toString())
        assertEquals(listOf(View.GONE), deleteButtons())
    }

    @Test
    fun deleteAsksThenRemovesTheDecisionAndEndsEditMode() {
        menu.view<View>(R.id.tvFinish).performClick()
        // Edit mode is on, so row 1's delete button shows, and tapping it opens a confirm dialog
        // before anything is removed.
        rows(menu)[1].findViewById<View>(R.id.tvDelete).performClick()
        assertEquals(listOf("温馨提示 ฅ'ω'ฅ ", "是否删除【怎么样哄女友】决定？", "取消", "确定"), dialogTexts())
        tapDialogButton("取消")
        assertEquals(defaults, RealmHelper().queryAll().map { it.title })
        rows(menu)[1].findViewById<View>(R.id.tvDelete).performClick()
        tapDialogButton("确定")
        val left = defaults - "怎么样哄女友"
        // Confirming removes the decision from both the store and the list, and ends edit mode.
        assertEquals(left, RealmHelper().queryAll().map { it.title })
        assertEquals(left, rowTitles(menu))
        assertEquals("编辑", menu.view<TextView>(R.id.tvFinish).text.toString())
        assertEquals(listOf(View.GONE), deleteButtons())
    }
}
