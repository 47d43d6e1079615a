/*
 * Runs under GraphicsMode NATIVE so that Canvas and Bitmap calls render real pixels into the
 * screenshot. The wait needs more than one row and a drawable in the first row's thumbnail, so the
 * picture shows images rather than empty slots.
 */
package net.renvizo.gcwvideo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts the server stand-in, launches MainActivity in Robolectric
 * (the host), lets the home page load, prints what the screen shows and writes
 * target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        TestServer.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the home page") {
            grid.childCount > 1 && (grid.getChildAt(0).findViewById<ImageView>(R.id.imageView)?.drawable != null)
        }
        val decor = activity.window.decorView
        println("MainActivity shows:")
        texts(decor).forEach { println("  $it") }
        // setup() has already laid out the decor view, so its size is the emulated screen's.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. FileOutputStream does not create
        // directories, so target/ must already exist.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }
}
