/*
 * Serializable page of video query results holding the total count, the items, the page number and
 * the start offset.
 */
package net.renvizo.gcwvideo.Model

import java.io.Serializable

class VideoList : Serializable {
    var allCount: Int = 0//查询总数
    lateinit var list: Array<VideoListItem>//查询到的数据
    var pageIndex: Int = 0//当前页码
    var itemStartIndex: Int = 0//开始位置
}
