/*
 * Checks the splash screen, the main wheel's spin with its sounds, animations and colours, the
 * sample wheel, the two-press back exit and the ad views. Before each test, acceptSounds lets the
 * shadow media player take the app's sounds and records each source in played. main opens lazily,
 * after that setup, and close destroys whatever a test opened.
 */
package com.jalneren.decison

import android.media.MediaPlayer
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import com.jalneren.decison.view.MainActivity
import com.jalneren.decison.view.WellcomeActivity
import com.jalneren.decison.weight.Constants
import com.jalneren.decison.weight.HawkTools
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class StartAndWheelTest {
    private val opened = ArrayList<ActivityController<*>>()
    /** The sounds that the player was given, in order. */
    private val played = ArrayList<DataSource>()

    @Before
    fun sounds() = acceptSounds(played)

    @After
    fun close() = closeAll(opened)

    private val main by lazy { open(MainActivity::class.java, opened) }

    /**
     * acceptSounds turns each file descriptor into its start offset, so an asset's offset is the
     * key that identifies it in played.
     */
    private fun offsetOf(asset: String) = main.assets.openFd(asset).use { it.startOffset }

    private fun label() = main.view<TextView>(R.id.tvContent).text.toString()

    private fun spin() {
        main.view<View>(R.id.iv_node).performClick()
        idle(4000)
    }

    @Test
    fun startShowsSplashThenOpensTheWheel() {
        val splash = open(WellcomeActivity::class.java, opened)
        // At 1900 ms the splash has started nothing yet. 100 ms later it has started the main
        // screen and is finishing.
        idle(1900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(100)
        assertTrue(splash.isFinishing)
        val main = next(splash, MainActivity::class.java, opened)
        println("Started WellcomeActivity, then reached ${main.javaClass.simpleName}")
    }

    @Test
    fun spinShakesPlaysAndShowsTheSegmentItStopsOn() {
        val activity = main
        activity.view<View>(R.id.iv_node).performClick()
        assertNotNull(activity.view<View>(R.id.tvContent).animation)
        assertNotNull(activity.view<View>(R.id.iv_cat).animation)
        val player: MediaPlayer = activity.player!!
        assertTrue(player.isLooping)
        // a tap while it turns starts no second sound
        activity.view<View>(R.id.iv_node).performClick()
        // Built with a null descriptor, the offset alone matches the recorded source, because the
        // transform ignores the descriptor.
        assertEquals(listOf(DataSource.toDataSource(null, offsetOf("666.mp3"), 0)), played)
        idle(4000)
        // When the turn stops, the player is given 888.mp3, played once rather than looped.
        assertEquals(DataSource.toDataSource(null, offsetOf("888.mp3"), 0), played.last())
        assertEquals(2, played.size)
        assertFalse(player.isLooping)
        assertTrue(player.isPlaying)
        // with nothing picked the wheel keeps its own labels, 1 to 6, in color_1 onwards
        val segment = label().toInt()
        // Label n picks color_n at index n - 1; for example, a stop on 3 must show color_3.
        val colour = listOf(R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6)[segment - 1]
        assertEquals(ContextCompat.getColor(activity, colour), (activity.view<View>(R.id.ll_tv).background as ColorDrawable).color)
    }

    @Test
    fun wheelRestoresTheLastPickedDecision() {
        // as the menu stores a pick
        val food = bean(0, "今天吃什么呢", "蚵仔煎", "卤肉饭")
        // This is stored before the lazy main screen opens, so the screen reads this pick as it
        // starts.
        HawkTools.putHawkValue(Constants.SP_POSITION, arrayListOf(food))
        val activity = main
        assertEquals(food.title, activity.view<TextView>(R.id.tvStyle).text.toString())
        spin()
        assertTrue(label() in food.list.map { it.name })
    }

    @Test
    fun designShowsTheSampleWheel() {
        main.view<View>(R.id.design).performClick()
        val seen = HashSet<String>()
        // After forty spins, the labels seen must be exactly the sample wheel's four, with none of
        // the plain numbered labels.
        repeat(40) {
            spin()
            seen.add(label())
        }
        assertEquals((1..4).map { "第第第第第第第第$it" }.toSet(), seen)
    }

    @Test
    fun backTwiceWithinTwoSecondsEndsTheApp() {
        val back = { main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        back()
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The second press calls System.exit. This security manager turns the exit into a
        // SecurityException carrying its status, while checkPermission lets every other check
        // pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            val exit = assertThrows(SecurityException::class.java) { back() }
            assertEquals("exit 0", exit.message)
        } finally {
            // This is removed in finally, even when an assert fails, so the manager does not
            // outlast this test.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun adsNeverCome() {
        idle()
        assertEquals(View.GONE, main.view<View>(R.id.adView).visibility)
        // In the test environment the banner stays hidden and the application's interstitial
        // reports nothing loaded.
        val interstitial = (main.application as AppContext).mInterstitialAd!!
        assertFalse(interstitial.isLoaded)
    }
}
