/*
 * Serializable category record that pairs a display name with an id.
 */
package net.renvizo.gcwvideo.Model

import java.io.Serializable

class VideoCategory : Serializable {
    lateinit var name: String
    lateinit var id: String
}
