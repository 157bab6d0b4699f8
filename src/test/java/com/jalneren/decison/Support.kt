package com.jalneren.decison

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.bean.ListBean
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Runs what the main thread has due, and what falls due within [millis]. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Lets Robolectric's media player take the app's sounds, and records each one it is given. */
fun acceptSounds(played: MutableList<DataSource> = ArrayList()) {
    DataSource.setFileDescriptorTransform { _, offset -> offset.toString() }
    ShadowMediaPlayer.setMediaInfoProvider {
        played.add(it)
        ShadowMediaPlayer.MediaInfo(1000, 0)
    }
}

/** Opens the activity that [from] started last, as the system would; [opened] keeps it for closing. */
fun <T : Activity> next(from: Activity, type: Class<T>, opened: MutableList<ActivityController<*>>): T {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return open(type, opened, intent)
}

fun <T : Activity> open(type: Class<T>, opened: MutableList<ActivityController<*>>, intent: Intent? = null): T {
    val controller = Robolectric.buildActivity(type, intent).setup()
    opened.add(controller)
    idle()
    return controller.get()
}

/** Destroys what a test opened, newest first. */
fun closeAll(opened: MutableList<ActivityController<*>>) = opened.asReversed().forEach { it.destroy() }

fun bean(id: Int, title: String, vararg options: String) =
        ItemBean("", title, RealmList<ListBean>().apply { options.forEach { add(ListBean(it)) } }).also { it.id = id }

/** The rows that a list screen shows under its header, once laid out. */
fun rows(activity: Activity): List<View> {
    idle()
    val list = activity.findViewById<RecyclerView>(R.id.xRecyclerView)
    return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildViewHolder(it).itemViewType >= 0 }
}

fun rowTitles(activity: Activity) = rows(activity).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }

fun <T : View> Activity.view(id: Int): T = findViewById(id)

/** The views of the dialog on screen, each before its children. */
private fun dialogViews(): List<View> {
    fun tree(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { tree(group.getChildAt(it)) } } ?: emptyList())
    return tree(ShadowDialog.getLatestDialog().window!!.decorView)
}

/** Taps the button of the dialog on screen that carries [text]. */
fun tapDialogButton(text: String) {
    dialogViews().first { it is Button && it.text == text }.performClick()
    idle()
}

fun dialogTexts() = dialogViews().filterIsInstance<TextView>().map { it.text.toString() }
