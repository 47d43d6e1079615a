/*
 * Builds the about page on the first onCreateView call only. That call inflates the layout, fills
 * the version text with this package's versionName from the package manager, and makes the
 * settings row start SettingActivity. The view is then kept in rootView and returned by every
 * later call, so the text and listener are set once. Before a later call returns it, the kept view
 * is removed from its old parent, because a view can have only one parent and adding it elsewhere
 * would throw.
 */
package net.renvizo.gcwvideo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The app's name and version, and a row that opens the settings.
 */
class AboutFragment : Fragment() {
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false)
            val context = requireContext()
            rootView?.findViewById<TextView>(R.id.versionView)?.text =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            rootView?.findViewById<View>(R.id.settingRow)?.setOnClickListener {
                startActivity(Intent(context, SettingActivity::class.java))
            }
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    companion object {
        @JvmStatic
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
