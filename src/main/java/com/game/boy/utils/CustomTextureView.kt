/*
 * Plays a video from a Uri through MediaPlayer onto this TextureView's surface. The view registers
 * itself as surface listener and creates a player at construction. openVideo loads only once a
 * Surface exists, so it runs both when the texture becomes available and from setVideoPath, and
 * whichever comes second starts loading. Preparation is asynchronous and onPrepared starts
 * playback itself. Completion rewinds and notifies VideoCallback and CompletionListener;
 * destroying the surface releases the player, and the next openVideo builds a new one.
 */
package com.game.boy.utils

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.TextureView

class CustomTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    TextureView(context, attrs, defStyleAttr), MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
    TextureView.SurfaceTextureListener {
    private var savedPosition = -1
    var mediaPlayer: MediaPlayer? = null
    private var videoUri: Uri? = null
    var surface: Surface? = null
    var videoViewCallback: VideoCallback? = null
    private var videoStateListener: CompletionListener? = null
    var prepared = false
    var needReset = false
    private val tag = "CustomTextureView"
    var buffering = false
    /**
     * Maximum of STREAM_MUSIC, used to turn movieVolume into the player's 0 to 1 scale.
     */
    var maxVolume = 0f
    var bgVolume = 0f
    var movieVolume = 0f

    /**
     * Returns 0 while no player exists, e.g. after release.
     */
    val currentPosition: Int
        get() = mediaPlayer?.currentPosition ?: 0

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    init {
        savedPosition = -1
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
        bgVolume = maxVolume
        movieVolume = maxVolume
        // Registering here makes onSurfaceTextureAvailable open the video once the texture exists.
        this.surfaceTextureListener = this
        this.isOpaque = false
        createPlayer()
    }

    fun createPlayer() {
        mediaPlayer = MediaPlayer()
    }

    fun openVideo() {
        needReset = false
        // Without a Surface nothing is loaded; onSurfaceTextureAvailable calls this again later.
        if (this.surface == null) {
            return
        }
        if (mediaPlayer == null) {
            createPlayer()
        }
        try {
            // reset returns a reused player to the idle state so setDataSource can be called
            // again. With no Uri yet, no source is set, prepareAsync then throws, and the catch
            // below only prints it.
            mediaPlayer?.reset()
            mediaPlayer?.setSurface(surface)
            videoUri?.let { mediaPlayer?.setDataSource(context, it) }
            this.mediaPlayer?.setOnPreparedListener(this)
            this.mediaPlayer?.setOnCompletionListener(this)
            this.mediaPlayer?.setOnErrorListener(this)
            this.mediaPlayer?.setOnVideoSizeChangedListener(this)
            this.mediaPlayer?.setScreenOnWhilePlaying(true)
            this.mediaPlayer?.setOnBufferingUpdateListener(this)
            this.mediaPlayer?.setOnInfoListener(this)
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build()
            )
            // Replaces the completion listener set above, so completion runs onCompletion and then
            // notifies videoStateListener.
            mediaPlayer?.setOnCompletionListener {
                onCompletion(it)
                videoStateListener?.onComplete()
            }
            mediaPlayer?.setOnSeekCompleteListener {

            }
            // The scale is movieVolume over maxVolume, e.g. 7.5 of 15 gives 0.5 on each channel.
            // It is applied only here, so later changes to movieVolume wait for the next
            // openVideo.
            mediaPlayer?.setVolume(movieVolume / maxVolume, movieVolume / maxVolume)
            this.mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            savedPosition = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.pause()
        }

    }

    /**
     * Detaches the surface before releasing; clearing mediaPlayer makes the next openVideo create
     * a fresh player.
     */
    fun release() {
        if (mediaPlayer != null) {
            mediaPlayer?.setSurface(null)
            mediaPlayer?.release()
            mediaPlayer = null
            savedPosition = -1
        }
    }

    fun seekTo(mSec: Int) {
        mediaPlayer?.seekTo(mSec)
    }

    fun start() {
        if (needReset) {
            mediaPlayer?.seekTo(0)
        }
        mediaPlayer?.start()
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, precent: Int) {

    }

    /**
     * Rewinds the finished player to 0 so a later start plays from the beginning.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        savedPosition = -1
        videoViewCallback?.onVideoComplete()
        mediaPlayer?.seekTo(0)
    }

    override fun onError(what: MediaPlayer?, arg: Int, arg1: Int): Boolean {
        return false
    }


    override fun onInfo(what: MediaPlayer?, info: Int, arg2: Int): Boolean {
        when (info) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                Log.w(tag, "Start of media bufferring.")
                buffering = true

            }
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                Log.w(tag, "End of media bufferring.")
                buffering = true

            }
            MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING -> Log.w(
                tag,
                "Media is not properly interleaved."
            )
            MediaPlayer.MEDIA_INFO_METADATA_UPDATE -> Log.w(
                tag,
                "New set of metadata is available."
            )
            MediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> Log.w(tag, "Stream is not seekable.")
            MediaPlayer.MEDIA_INFO_UNKNOWN -> Log.w(
                tag,
                "Unknown playback info ($info:$arg2)."
            )
            MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING -> {
                Log.w(
                    tag,
                    "Media is too complex to decode it fast enough."
                )
                buffering = true
            }
            else -> Log.w(tag, "Unknown playback info ($info:$arg2).")
        }
        return false
    }

    /**
     * The callback runs before start, so it sees a prepared player that is not yet playing;
     * playback then begins without any outside start() call.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        prepared = true
        if (mp != null) {
            videoViewCallback?.onVideoPrepared(mp)

            mp.start()
        }
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, arg1: Int, arg2: Int) {
        this.surface = Surface(surfaceTexture)
        openVideo()
    }

    /**
     * Runs only when a Surface was made. The player is released first, then the Surface wrapping
     * the texture, and the null makes openVideo return early until a new texture arrives.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        if (surface != null) {
            release()
            surface?.release()
            surface = null
        }

        return false
    }


    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, arg1: Int, arg2: Int) {
        // Keeps the texture's buffer matching the new view size in pixels.
        surfaceTexture.setDefaultBufferSize(arg1, arg2)
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, arg1: Int, arg2: Int) {

    }


    /**
     * Stores the Uri and reloads at once if a Surface exists; otherwise loading waits for the
     * surface texture.
     */
    fun setVideoPath(videoPath: Uri?) {
        needReset = true
        videoUri = videoPath
        openVideo()
    }

    fun setVideoState(videoState: CompletionListener) {
        videoStateListener = videoState
    }


    /**
     * Implemented by the host to hear about preparation and completion; the prepared player is
     * passed in.
     */
    interface VideoCallback {
        fun onVideoPrepared(mp: MediaPlayer)
        fun onVideoComplete()
    }

    fun interface CompletionListener {
        fun onComplete()
    }
}
