/*
 * Loads pages of videos and video details from native methods, parsing the list JSON with Gson.
 * getVideoList keeps the paging metadata of the last successful page in the read-only properties,
 * which hold their earlier values when a fetch returns null.
 */
package net.renvizo.gcwvideo.funs

import com.google.gson.Gson
import net.renvizo.gcwvideo.Model.VideoList
import net.renvizo.gcwvideo.Model.VideoListItem

class VideoListGetter {
    var allCount: Int = 0
        private set
    var pageIndex: Int = 0
        private set
    var itemStartIndex: Int = 0
        private set

    private external fun getVideoListFromJNI(pageIndex: Int): String?
    private external fun getVideoDetailFromJNI(id: Int): String?
    public fun getVideoList(pageIndex: Int): Array<VideoListItem>? {
        // A null result returns before the stored paging fields are touched.
        val video = getVideoListWithObj(pageIndex) ?: return null
        allCount = video.allCount
        this.pageIndex = video.pageIndex
        itemStartIndex = video.itemStartIndex
        return video.list
    }

    public fun getVideoDetail(id: Int): String? {
        return getVideoDetailFromJNI(id)
    }

    public fun getVideoListWithObj(pageIndex: Int): VideoList? {
        val jsonString = getVideoListFromJNI(pageIndex)
        if (jsonString == null || jsonString.trim().isEmpty()) {
            return null
        }
        return Gson().fromJson(jsonString, VideoList::class.java)
    }

    /**
     * This always requests page 1, so it also overwrites the stored paging fields.
     */
    public fun getRandomViewList(): Array<VideoListItem>? {
        return getVideoList(1)
    }
}
