/*
 * ViewHolder for a video row. When bound, it sets the title, loads the thumbnail with Glide into a
 * MyImageView, and on tap opens a PlayFragment for the item through FragmentManager.startFragment.
 */
package net.renvizo.gcwvideo.UI

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import net.renvizo.gcwvideo.Model.VideoListItem
import net.renvizo.gcwvideo.PlayFragment
import net.renvizo.gcwvideo.R
import net.renvizo.gcwvideo.funs.FragmentManager

class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up on every bind. The click listener is replaced each time, so it always
     * refers to the current item.
     */
    fun setVideoListItem(item: VideoListItem, position: Int) {

        val imageView = itemView.findViewById<MyImageView>(R.id.imageView)
        val titleView = itemView.findViewById<TextView>(R.id.titleView)
        titleView.text = item.title

        // Loading into the same view replaces any earlier Glide request on it, so a recycled row
        // does not show a stale image.
        Glide.with(itemView.context).load(item.img).into(imageView)

        itemView.setOnClickListener() {
            FragmentManager.startFragment(PlayFragment.newInstance(item))
        }
    }
}
