/*
 * Fetches category and paged video-list data as JSON strings from native methods and parses them
 * with Gson into model objects.
 */
package net.renvizo.gcwvideo.funs

import com.google.gson.Gson
import net.renvizo.gcwvideo.Model.VideoCategory
import net.renvizo.gcwvideo.Model.VideoList

class VideoCategoryGetter {
    private external fun getVideoCategoryFromJNI(): String?
    private external fun getVideoListInCategoryFromJNI(
        categoryId: Int,
        pageIndex: Int,
    ): String?

    fun getVideoCategory():ArrayList<VideoCategory>{
        val list: ArrayList<VideoCategory> = ArrayList()
        val categoryString = getVideoCategoryFromJNI()
        // A null native result yields an empty list rather than null.
        if(categoryString == null){
            return list;
        }
        // The native string must be a JSON array of category objects.
        val categories = Gson().fromJson(categoryString, Array<VideoCategory>::class.java);
        list.addAll(categories);
        return list;
    }
    fun getVideoListInCategory(categoryId: Int,pageIndex: Int): VideoList?{
        val jsonString = getVideoListInCategoryFromJNI(categoryId, pageIndex)
        // Null or blank JSON gives null, so callers must handle a missing page.
        if(jsonString == null||jsonString.trim().isEmpty()){
            return null
        }
        return Gson().fromJson(jsonString, VideoList::class.java);
    }
}
