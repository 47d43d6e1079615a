/*
 * Serializable video entry with an id, a title and an image address. Reading any of these before
 * it is assigned throws, because all three are lateinit.
 */
package net.renvizo.gcwvideo.Model

import java.io.Serializable

class VideoListItem : Serializable {
    lateinit var id: String
    lateinit var title: String
    lateinit var img: String
}
