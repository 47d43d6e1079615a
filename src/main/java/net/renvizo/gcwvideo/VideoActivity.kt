/*
 * Sends video to a native renderer drawing on a SurfaceView. The native library is loaded when the
 * companion initializes. onCreate asks for storage permissions, inflates the layout, and then
 * registers a surface callback. Only surfaceCreated does any work: it passes the ready Surface to
 * showVideo.
 */
package net.renvizo.gcwvideo

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class VideoActivity : AppCompatActivity() {

    // Renders the video natively onto the given surface
    external fun showVideo(surView:Surface)
    /**
     * This static initializer runs when the class loads, so the library is bound before any
     * showVideo call.
     */
    companion object {
        init {
            System.loadLibrary("gcwVideo")
        }
    }

    private lateinit var surView:SurfaceView

    /**
     * Request code that tags the permission request so its result can be matched.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    fun verifyStoragePermissions(activity: Activity) {
        // Only the write permission is checked, but both read and write are requested when it is
        // missing.
        val permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so onCreate goes on without waiting for the user's
            // answer.
            ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verifyStoragePermissions(this)

        setContentView(R.layout.activity_video)

        surView = findViewById(R.id.surView)

        val surfaceViewHolder = surView.holder

        surfaceViewHolder.addCallback(object : SurfaceHolder.Callback {
            // The Surface is valid only between surfaceCreated and surfaceDestroyed, so rendering
            // begins here rather than in onCreate.
            override fun surfaceCreated(holder: SurfaceHolder?) {
                showVideo(surfaceViewHolder.surface)
            }

            override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder?) {

            }

        })

    }


}
