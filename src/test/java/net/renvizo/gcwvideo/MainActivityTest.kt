/*
 * Robolectric tests that build MainActivity and drive it as a user would: tab buttons, taps on
 * rows, scrolling and back buttons. All of this runs against the local HTTP server that TestServer
 * starts. page() finds a tab's fragment among the children of the fragment tagged mainFm. shown()
 * is whatever fragment currently fills R.id.mainView, where pushed pages such as
 * CategoryListFragment and PlayFragment appear. Loaded data arrives from background threads, so
 * every check on it goes through waitUntil instead of asserting at once. The grid counts follow
 * the server's page size of six videos plus one footer row.
 */
package net.renvizo.gcwvideo

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.QMUITopBar
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import net.renvizo.gcwvideo.Model.VideoListItem
import net.renvizo.gcwvideo.funs.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What runs from the app's own start: MainActivity, its tabs and what they open. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // The server is started before setup(), because setup() creates the fragments and their
        // loads begin then.
        TestServer.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * single() fails the test if there is no fragment of type T, or more than one.
     */
    private inline fun <reified T : Fragment> page(): T =
        activity.supportFragmentManager.findFragmentByTag("mainFm")!!.childFragmentManager.fragments
            .filterIsInstance<T>().single()

    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.mainView)

    private fun grid(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** Scrolls to the footer, as a user does, and waits for the next page. */
    private fun scrollToFooter(grid: RecyclerView, count: Int) {
        // Reaching the footer is what asks for the next page; count is the itemCount expected once
        // that page is added.
        grid.smoothScrollToPosition(grid.adapter!!.itemCount - 1)
        waitUntil("$count rows") { grid.adapter!!.itemCount == count }
    }

    @Test
    fun startsAndSwitchesTabs() {
        assertTrue(RuntimeEnvironment.getApplication() is GCWApplication)
        val pager = activity.findViewById<ViewPager>(R.id.pageViewer)
        assertEquals(0, pager.currentItem)
        activity.findViewById<View>(R.id.categoryButton).performClick()
        assertEquals(1, pager.currentItem)
        activity.findViewById<View>(R.id.aboutButton).performClick()
        assertEquals(2, pager.currentItem)
        activity.findViewById<View>(R.id.homeButton).performClick()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun homeGridLoadsPagesAsItScrolls() {
        val grid = grid(page<HomeFragment>())
        // Seven rows: one page of six videos plus the footer.
        waitUntil("page 1") { grid.adapter!!.itemCount == 7 }
        // itemCount can be right before the RecyclerView has laid out any child, so the first
        // bound row is awaited separately.
        waitUntil("rows bound") { grid.getChildAt(0) != null }
        assertEquals(listOf("动画 第1集"), texts(grid.getChildAt(0)))
        // 13 is twelve videos plus the footer; 16 is fifteen plus the footer, the third page
        // holding three.
        scrollToFooter(grid, 13)
        scrollToFooter(grid, 16)
    }

    @Test
    fun categoryOpensItsPagedVideosAndGoesBack() {
        activity.findViewById<View>(R.id.categoryButton).performClick()
        val categories = grid(page<CategoryFragment>())
        // childCount counts laid-out rows, so this waits until both categories are bound as views.
        waitUntil("categories") { categories.childCount == 2 }
        assertEquals(listOf("动画", "音乐"), (0..1).map { (categories.getChildAt(it) as TextView).text.toString() })

        // Tapping the second row, 音乐, should push its list; the top bar title shows which category
        // reached the new fragment.
        categories.getChildAt(1).performClick()
        waitUntil("category list") { shown() is CategoryListFragment }
        val list = shown()!!
        assertEquals("音乐", list.requireView().findViewById<QMUITopBar>(R.id.topBar).title)
        val videos = grid(list)
        waitUntil("page 1") { videos.adapter!!.itemCount == 7 }
        // This category holds seven videos: page 1 gives six plus the footer (7), and page 2 adds
        // the seventh (8).
        scrollToFooter(videos, 8)

        list.requireView().findViewById<View>(R.id.qmui_topbar_item_left_back).performClick()
        waitUntil("main page") { shown() !is CategoryListFragment }
    }

    @Test
    fun tappingAVideoPlaysItsUrl() {
        val grid = grid(page<HomeFragment>())
        waitUntil("rows bound") { grid.getChildAt(0) != null }
        // Row 1 is the second home video, whose id is 102.
        grid.getChildAt(1).performClick()
        waitUntil("play page") { shown() is PlayFragment }
        val play = shown()!!
        val player = play.requireView().findViewById<StandardGSYVideoPlayer>(R.id.gsyVideoPlayer)
        waitUntil("url") { player.url != null }
        // The server answers /detail with the request's Host followed by the stored path, so the
        // expected URL is built from GCW_SERVER.
        assertEquals(System.getenv("GCW_SERVER") + "/video/102.mp4", player.url)
        assertEquals("动画 第2集", player.title)
        assertTrue(player.isPlaying)
        // Six is one page from the server's list, shown under the player.
        waitUntil("other videos") { grid(play).adapter!!.itemCount == 6 }

        player.backButton.performClick()
        waitUntil("main page") { shown() !is PlayFragment }
        // Leaving the play page has to stop playback as well as pop the page.
        assertFalse(player.isPlaying)
    }

    @Test
    fun aboutShowsVersionAndOpensSettings() {
        activity.findViewById<View>(R.id.aboutButton).performClick()
        val about = page<AboutFragment>().requireView()
        assertEquals("1.0", about.findViewById<TextView>(R.id.versionView).text)
        about.findViewById<View>(R.id.settingRow).performClick()
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow and SettingActivity is built from it here.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        val shown = texts(settings.window.decorView)
        // The update status must come right after its title in layout order; texts() drops views
        // that are not on screen.
        assertEquals(shown.indexOf("检查更新") + 1, shown.indexOf("已经是最新版本"))
    }

    @Test
    fun unknownVideoOpensWithoutUrl() {
        // The server has no video with this id, so /detail answers 404.
        val item = VideoListItem().apply { id = "999"; title = "?"; img = "" }
        FragmentManager.startFragment(PlayFragment.newInstance(item))
        waitUntil("play page") { shown() is PlayFragment }
        val play = shown()!!
        waitUntil("other videos") { grid(play).adapter!!.itemCount == 6 }
        // The page still loads its other videos, but the player is never given a URL.
        assertNull(play.requireView().findViewById<StandardGSYVideoPlayer>(R.id.gsyVideoPlayer).url)
    }
}
