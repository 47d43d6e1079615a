/*
 * VideoView whose measured size comes from the measure specs, with mVideoWidth and mVideoHeight as
 * the fallback.
 */
package net.renvizo.gcwvideo.UI

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class MyVideoView : VideoView {
    private var mVideoWidth = 0
    private var mVideoHeight = 0

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attr: AttributeSet) : super(context, attr) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the fallback (0 here) only
     * for UNSPECIFIED. The view therefore fills the space it is given instead of keeping the
     * video's aspect ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(mVideoWidth, widthMeasureSpec),
                getDefaultSize(mVideoHeight, heightMeasureSpec));
    }
}
