/*
 * Helpers shared by the Robolectric tests. TestServer runs the HTTP server as a separate JVM
 * process, at most once per test JVM, and blocks until its port accepts connections. waitUntil
 * advances Robolectric's paused main looper in steps while sleeping the real thread, so background
 * threads get time to post their results. texts collects the visible text of a view tree for
 * assertions.
 */
package net.renvizo.gcwvideo

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.net.Socket
import java.net.URI
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Starts the server stand-in once, on the port that GCW_SERVER names, as the README runs it. */
object TestServer {
    /**
     * GCW_SERVER must name a URL with an explicit port; otherwise URI.port is -1.
     */
    private val port = URI(System.getenv("GCW_SERVER")).port
    /**
     * Because of lazy, every start() after the first does nothing; the shutdown hook ends the
     * process when the test JVM exits.
     */
    private val process by lazy {
        val java = System.getProperty("java.home") + "/bin/java"
        ProcessBuilder(java, "stubs/server/GcwServer.java", port.toString()).redirectErrorStream(true)
            .redirectOutput(File("target/gcw-server.log")).start().also {
            Runtime.getRuntime().addShutdownHook(Thread { it.destroy() })
            waitForPort()
        }
    }

    fun start() {
        process
    }

    private fun waitForPort() {
        // 200 tries 50 ms apart allow about ten seconds before failing.
        repeat(200) {
            try {
                Socket("127.0.0.1", port).close()
                return
            } catch (e: java.io.IOException) {
                Thread.sleep(50)
            }
        }
        fail("the server stand-in did not start")
    }
}

/** Runs the main looper, its clock moving on, until the condition holds; background work goes on. */
fun waitUntil(what: String, condition: () -> Boolean) {
    // Each round moves the looper clock 25 ms and also sleeps 25 ms of real time; 400 rounds give
    // about ten seconds of each.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out waiting for $what")
}

/** The texts of the TextViews under view that are on the screen, in layout order. */
fun texts(view: View): List<String> = when {
    // A view that is not visible on screen drops out together with all of its children.
    !view.getGlobalVisibleRect(Rect()) -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
