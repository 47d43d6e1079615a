/*
 * ImageView subclass that forwards the four standard view constructors, so it can be inflated from
 * XML with or without a style attribute or resource.
 */
package net.renvizo.gcwvideo.UI

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView

class MyImageView : ImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * This four-argument super constructor exists only from API 21, hence the TargetApi marker.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    private var bitmap: Bitmap? = null


}
