/*
 * Plays a bundled raw video in a custom texture view, with a play/pause button, a seek bar and
 * elapsed/total time labels. setupViews sets the video path, the player callbacks and the
 * listeners. When the player is prepared, onPrepared stores the duration, starts the progress loop
 * and scales the picture to fit. PlayHandler drives that loop: each message refreshes the seek bar
 * and time label and posts the next one 10 ms later while the video plays, and each pause call
 * here first removes pending messages. The seek bar uses a 0–1000 scale that maps onto the
 * duration in milliseconds.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab

import android.graphics.Matrix
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.SeekBar

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate

import com.game.boy.databinding.ActivityPlayVideoBinding
import com.game.boy.utils.CustomTextureView
import com.google.android.material.elevation.SurfaceColors
import com.fenrelia.gopro.base_lib.base.BaseActivity

import gba.game.emulator.metaverse.R

import java.lang.ref.WeakReference

import app.library.ui.OnBoardingViewModel
import app.billing3.setOnSingleClickListener

class PlayVideoActivity :
    BaseActivity<ActivityPlayVideoBinding>(ActivityPlayVideoBinding::class.java) {
    /**
     * Length of the video in milliseconds, set in onPrepared; all seek-bar math divides or
     * multiplies by it.
     */
    private var duration: Float = 0f

    private val viewModel: OnBoardingViewModel by viewModels()
    /**
     * Created while the activity is being constructed, so the no-argument Handler binds to that
     * thread's looper.
     */
    private val handler = PlayHandler(this)

    /**
     * Raw resource id from the "ID_VIDEO" extra, or R.raw.tutorial_download if the extra is
     * absent.
     */
    private val videoId by lazy { intent.getIntExtra("ID_VIDEO", R.raw.tutorial_download) }

    override fun setupViews(savedInstanceState: Bundle?) {
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.navigationBarColor = SurfaceColors.SURFACE_2.getColor(this)
        window.statusBarColor = SurfaceColors.SURFACE_2.getColor(this)
        setupViews()
    }

    override fun onPause() {
        super.onPause()
        binding.run {
            if (videoView.isPlaying) {
                ivPlay.setBackgroundResource(R.drawable.ic_play)
                handler.removeMessages(1)
                videoView.pause()
            }
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * if it has been collected, the message is dropped and the loop stops.
     */
    class PlayHandler(activity: PlayVideoActivity) : Handler() {
        private val activityRef: WeakReference<PlayVideoActivity?> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            activity.updateProgress()
            activity.binding.run {
                // The progress update repeats only while the video plays; pausing removes the next
                // tick.
                if (videoView.isPlaying) {
                    sendEmptyMessageDelayed(1, 10L)
                }
            }
        }
    }

    /**
     * Scales the texture so the whole video fits inside the view with its aspect ratio kept, then
     * centres it. Example: a 1080x1920 view with a 1920x1080 video gives k 0.5625, width 1080 and
     * height 607, so dy is (1920-607)/2 = 656, leaving bars above and below.
     */
    private fun applyVideoSize(videoWidth: Int, videoHeight: Int) {
        binding.run {
            val viewWidth: Int = videoView.width
            val viewHeight: Int = videoView.height

            val k = videoHeight.toDouble() / videoWidth
            var newWidth = viewWidth
            var newHeight = (newWidth * k).toInt()
            // If the width-fitted height would overflow the view, the height is fitted instead and
            // the width is derived from it.
            if (viewHeight <= newHeight) {
                newHeight = viewHeight
                newWidth = (newHeight / k).toInt()
            }
            val dx = (viewWidth - newWidth) / 2
            val dy = (viewHeight - newHeight) / 2
            val matrix = Matrix()
            videoView.getTransform(matrix)
            matrix.setScale(newWidth.toFloat() / viewWidth, newHeight.toFloat() / viewHeight)
            matrix.postTranslate(dx.toFloat(), dy.toFloat())

            videoView.setTransform(matrix)
        }
    }

    /**
     * Output shows minutes and seconds only, e.g. 125000 ms gives 125 s, which is "02:05".
     */
    private fun formatTime(time: Long): String {
        val totalSeconds = (time / 1000).toInt()
        val hours = totalSeconds / (60 * 60)
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Acts only on user drags: progress 500 with a 60000 ms duration seeks to 30000 ms, and the
     * label follows the thumb while the loop is stopped.
     */
    private fun onSeekProgress(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val seekValue = progress.toFloat()
            val realSeekValue = duration * seekValue / 1000
            val vi = binding.videoView
            vi.seekTo(realSeekValue.toInt())
            binding.tvCurrentTime.text = formatTime(realSeekValue.toLong())
        }
    }

    /**
     * Called when a drag starts, so progress ticks do not move the thumb under the finger.
     */
    private fun pausePlayback() {
        handler.removeMessages(1)
        binding.videoView.pause()
    }

    /**
     * Seeks to the released position; playback and the progress loop are not restarted here.
     */
    private fun seekTo(seekBar: SeekBar) {
        val cTime = (duration * seekBar.progress / 1000).toInt()
        binding.videoView.seekTo(cTime)
    }

    private fun setupViews() {
        binding.run {
            ivPlay.setBackgroundResource(R.drawable.ic_play)
            // Builds an android.resource URI from the package name and the raw resource id.
            videoView.setVideoPath(
                Uri.parse(
                    "android.resource://"
                        + packageName + "/" + videoId
                )
            )
            videoView.videoViewCallback = object : CustomTextureView.VideoCallback {
                override fun onVideoPrepared(mp: MediaPlayer) {
                    this@PlayVideoActivity.onPrepared(mp)
                }

                override fun onVideoComplete() {
                    // Rewinds to the start at the end of the video; the seek bar is reset
                    // separately by the completion listener below.
                    videoView.seekTo(0)
                }
            }
            videoView.setVideoState(object : CustomTextureView.CompletionListener {
                override fun onComplete() {
                    sbTimeline.progress = 0
                }
            })
            sbTimeline.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    onSeekProgress(progress, fromUser)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    pausePlayback()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    seekTo(seekBar)
                }
            })
            // Toggles playback, keeping the icon and the progress loop in step with the player;
            // tapping the video does the same.
            ivPlay.setOnSingleClickListener {
                if (videoView.isPlaying) {
                    ivPlay.setBackgroundResource(R.drawable.ic_play)
                    handler.removeMessages(1)
                    videoView.pause()
                } else {
                    ivPlay.setBackgroundResource(R.drawable.ic_pause)
                    videoView.start()
                    handler.sendEmptyMessage(1)
                }
            }

            videoView.setOnSingleClickListener {
                if (videoView.isPlaying) {
                    ivPlay.setBackgroundResource(R.drawable.ic_play)
                    handler.removeMessages(1)
                    videoView.pause()
                } else {
                    ivPlay.setBackgroundResource(R.drawable.ic_pause)
                    videoView.start()
                    handler.sendEmptyMessage(1)
                }
            }

            ivClose.setOnSingleClickListener {
                finish()
            }
        }
    }

    /**
     * Sets the pause icon, starts the progress loop and fills both time labels from the player's
     * duration.
     */
    private fun onPrepared(player: MediaPlayer) {
        binding.run {
            ivPlay.setBackgroundResource(R.drawable.ic_pause)
            handler.sendEmptyMessage(1)
            duration = player.duration.toFloat()
            tvTotalTime.text = formatTime(player.duration.toLong())
            tvCurrentTime.text = formatTime(0)

            // The resize is posted to the main looper so it runs after the current callback; an
            // IllegalStateException while reading the video size only skips the resize.
            val mainHandler = Handler(mainLooper)
            val myRunnable = Runnable {
                try {
                    applyVideoSize(player.videoWidth, player.videoHeight)
                } catch (_: IllegalStateException) {
                }
            }
            mainHandler.post(myRunnable)
        }
    }

    private fun updateProgress() {
        binding.run {
            val cTime = videoView.currentPosition
            // Maps the position onto 0–1000, e.g. 15000 ms of 60000 ms gives 250.
            sbTimeline.progress = (cTime / duration * 1000).toInt()
            tvCurrentTime.text = formatTime(cTime.toLong())
        }
    }
}
