/*
 * onCreate first hands the system ConnectivityManager to the native initCares, then sets the
 * layout, stores a weak reference to this activity in the funs FragmentManager object, and adds a
 * new MainFragment into the mainView container under the tag "mainFm".
 */
package net.renvizo.gcwvideo

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.lang.ref.WeakReference

import net.renvizo.gcwvideo.UI.HRecycleViewAdapter
import net.renvizo.gcwvideo.funs.FragmentManager
import net.renvizo.gcwvideo.funs.VideoListGetter

class MainActivity : AppCompatActivity() {

    private var listLoaded = false
    private val adapter: HRecycleViewAdapter = HRecycleViewAdapter()
    private var loadingBar: TextView? = null
    private var rootView: View? = null
    private val getter = VideoListGetter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val conn = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        initCares(conn)
        setContentView(R.layout.activity_main)
        FragmentManager.activity = WeakReference(this)
        supportFragmentManager
                .beginTransaction()
                .add(R.id.mainView, MainFragment.newInstance(), "mainFm")
                .commit()
    }

    /**
     * Declared external, so the body comes from a native library that must already be loaded when
     * onCreate calls it, or the call throws UnsatisfiedLinkError.
     */
    external fun initCares(conn: ConnectivityManager)

}
