/*
 * A compound control for video playback: it inflates a layout holding a play/pause button, a
 * full-screen toggle and a VideoProgressBar, and passes taps on to callbacks set by the caller. On
 * each button click the listener reads the current mode flag, calls the matching callback, and
 * flips the icon and flag only when that callback returns true. A missing callback or a false
 * result leaves the state as it was. Callers can also set the states directly through the status
 * and screen-model methods, which call no callbacks, so the icons can follow the player. Duration
 * and position go straight to the progress bar.
 */
package net.renvizo.gcwvideo.UI

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import net.renvizo.gcwvideo.R

/**
 * All three constructors repeat the same inflate, lookup and listener wiring, so any change to
 * that setup must be made in each of them.
 */
class VideoPlayControll : LinearLayout {

    /**
     * Constructor for creating the view in code. The val fields declared below have no
     * initialisers, so each constructor must assign them before it returns.
     */
    constructor(context: Context?) : super(context) {
        // Passing this as the root attaches the inflated children to this LinearLayout, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.video_play_controll, this)
        playButton=findViewById(R.id.playButton)
        fullScreenButton=findViewById(R.id.fullScreenButton)
        progressBar=findViewById(R.id.progressBar)
        playButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // When isPlayMode is true the button shows the pause icon, so a tap asks to pause;
                // otherwise it asks to play.
                if(isPlayMode){
                    if(onPauseButtonPress!=null){
                        val isPerform=onPauseButtonPress?.invoke()
                        // The callback can refuse the change by returning false, and then the icon
                        // and isPlayMode stay as they are.
                        if (isPerform!=null&&isPerform)
                            setPauseStatus()
                    }
                }
                else{
                    if(onPlayButtonPress!=null){
                        val isPerform=onPlayButtonPress?.invoke()
                        if (isPerform!=null&&isPerform)
                            setPlayStatus()
                    }
                }

            }
        })

        fullScreenButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // When isFullScreen is true the button shows the normal-screen icon, so a tap asks
                // to leave full screen.
                if (isFullScreen)
                {
                    if (onNormalScreenButtonPress!=null)
                    {
                        val isPerform=onNormalScreenButtonPress?.invoke()
                        // The icon and flag change only when the callback confirms with true.
                        if(isPerform!=null&&isPerform)
                            setNormalScreenModel()
                    }

                }
                else{
                    if (onFullScreenButtonPress!=null)
                    {
                        val isPerform=onFullScreenButtonPress?.invoke()
                        if(isPerform!=null&&isPerform)
                            setFullScreenModel()
                    }
                }
            }
        })
    }

    private val playButton:ImageView
    private val fullScreenButton:ImageView
    private val progressBar:VideoProgressBar
    /**
     * Both flags start false, so the first tap on each button asks to play or to go full screen,
     * whatever icons the layout shows at first.
     */
    private var isPlayMode=false;
    private var isFullScreen=false;
    private var onPlayButtonPress:(()->Boolean)?=null
    private var onPauseButtonPress:(()->Boolean)?=null
    private var onFullScreenButtonPress:(()->Boolean)?=null
    private var onNormalScreenButtonPress:(()->Boolean)?=null
    private var onChangeProgress:((v:Int)->Boolean)?=null
    /**
     * Constructor used when the view is inflated from XML with attributes.
     */
    constructor(context: Context?, attr: AttributeSet) : super(context,attr) {
        LayoutInflater.from(getContext()).inflate(R.layout.video_play_controll, this)
        playButton=findViewById(R.id.playButton)
        fullScreenButton=findViewById(R.id.fullScreenButton)
        progressBar=findViewById(R.id.progressBar)
        playButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(isPlayMode){
                    if(onPauseButtonPress!=null){
                        val isPerform=onPauseButtonPress?.invoke()
                        if (isPerform!=null&&isPerform)
                            setPauseStatus()
                    }
                }
                else{
                    if(onPlayButtonPress!=null){
                        val isPerform=onPlayButtonPress?.invoke()
                        if (isPerform!=null&&isPerform)
                            setPlayStatus()
                    }
                }

            }
        })

        fullScreenButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (isFullScreen)
                {
                    if (onNormalScreenButtonPress!=null)
                    {
                        val isPerform=onNormalScreenButtonPress?.invoke()
                        if(isPerform!=null&&isPerform)
                            setNormalScreenModel()
                    }

                }
                else{
                    if (onFullScreenButtonPress!=null)
                    {
                        val isPerform=onFullScreenButtonPress?.invoke()
                        if(isPerform!=null&&isPerform)
                            setFullScreenModel()
                    }
                }
            }
        })
    }
    /**
     * Constructor for inflation with a default style attribute; it runs the same setup as the
     * other two.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

        LayoutInflater.from(getContext()).inflate(R.layout.video_play_controll, this)
        playButton=findViewById(R.id.playButton)
        fullScreenButton=findViewById(R.id.fullScreenButton)
        progressBar=findViewById(R.id.progressBar)
        playButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(isPlayMode){
                    if(onPauseButtonPress!=null){
                        val isPerform=onPauseButtonPress?.invoke()
                        if (isPerform!=null&&isPerform)
                            setPauseStatus()
                    }
                }
                else{
                    if(onPlayButtonPress!=null){
                        val isPerform=onPlayButtonPress?.invoke()
                        if (isPerform!=null&&isPerform)
                            setPlayStatus()
                    }
                }

            }
        })

        fullScreenButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (isFullScreen)
                {
                    if (onNormalScreenButtonPress!=null)
                    {
                        val isPerform=onNormalScreenButtonPress?.invoke()
                        if(isPerform!=null&&isPerform)
                            setNormalScreenModel()
                    }

                }
                else{
                    if (onFullScreenButtonPress!=null)
                    {
                        val isPerform=onFullScreenButtonPress?.invoke()
                        if(isPerform!=null&&isPerform)
                            setFullScreenModel()
                    }
                }
            }
        })
    }
    /**
     * Shows the pause icon because the next tap should pause. It calls no callback, so callers can
     * use it to sync the icon with the player.
     */
    fun setPlayStatus(){
        playButton.setImageResource(R.drawable.pause_button)
        isPlayMode=true;
    }

    /**
     * Shows the play icon and clears isPlayMode, so the next tap goes to onPlayButtonPress.
     */
    fun setPauseStatus(){
        playButton.setImageResource(R.drawable.play_button)
        isPlayMode=false;
    }

    /**
     * In full screen the button offers the way back, so it shows the normal-screen icon.
     */
    public fun setFullScreenModel(){
        fullScreenButton.setImageResource(R.drawable.video_nomal_screen_button)
        isFullScreen=true
    }

    public fun setNormalScreenModel(){
        fullScreenButton.setImageResource(R.drawable.video_full_screen_button)
        isFullScreen=false
    }

    /**
     * Each setter replaces any earlier callback, so only one handler is kept per event.
     */
    public fun setOnFullScreenButtonPress(l:()->Boolean)
    {
        onFullScreenButtonPress=l;
    }


    /**
     * The handler is not stored here but passed straight to VideoProgressBar, which decides when
     * it is called and what its Boolean result means.
     */
    public fun setProgressChange(l:((v:Int)->Boolean))
    {
        progressBar.setOnProgressChange(l)
    }
    public fun setOnNormalScreenButtonPress(l:()->Boolean)
    {
        onNormalScreenButtonPress=l;
    }
    public fun setOnPlayButtonPress(l:()->Boolean)
    {
        onPlayButtonPress=l;
    }
    public fun setOnPauseButtonPress(l:()->Boolean)
    {
        onPauseButtonPress=l;
    }
    public fun setOnChangeProgress(l:((v:Int)->Boolean))
    {
        onChangeProgress=l;
    }
    /**
     * Sets the bar's total value in seconds; setCurrentSeconds should use the same unit so the
     * position is measured against this total.
     */
    public fun setVideoDuration(seconds:Int)
    {
        progressBar.setTotalValue(seconds)
    }

    /**
     * Updates only the progress bar and does not touch isPlayMode, so reaching the end does not
     * change the play icon.
     */
    public fun setCurrentSeconds(seconds:Int)
    {
        progressBar.setCurrentValue(seconds)
    }
}
