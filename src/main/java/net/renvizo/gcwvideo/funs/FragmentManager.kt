/*
 * Replaces the fragment shown in the mainView container of a weakly held activity and records each
 * swap on the back stack under the fragment's simple class name; back pops that stack.
 */
package net.renvizo.gcwvideo.funs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import net.renvizo.gcwvideo.R

object FragmentManager {
    /**
     * Must be assigned before either call, or reading it throws; once the activity is collected,
     * both calls do nothing.
     */
    lateinit var activity: WeakReference<FragmentActivity>
    fun startFragment(fragment: Fragment){
        val activity = activity.get();
        val name = fragment.javaClass.simpleName;
        activity?.supportFragmentManager?.beginTransaction()?.setCustomAnimations(
            R.anim.fragment_roll_in,
            R.anim.fragment_roll_out,
            R.anim.fragment_back_in,
            R.anim.fragment_back_out
        )?.replace(R.id.mainView, fragment)?.addToBackStack(name)
            ?.commit()
    }
    fun back(){
        val activity = activity.get();
        activity?.supportFragmentManager?.popBackStack();
    }
}
