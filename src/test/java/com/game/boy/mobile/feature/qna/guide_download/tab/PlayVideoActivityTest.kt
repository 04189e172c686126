/*
 * Plays the bundled download tutorial in PlayVideoActivity, with the shadow media player told the
 * clip lasts 3000 ms. The test hands the video view a surface by hand. It then checks that
 * playback started, that the total time label is right, and that starting a drag pauses the video.
 * It also checks that ending the drag seeks and updates the current time, and that the play button
 * resumes.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab

import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Looper
import gba.game.emulator.metaverse.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class PlayVideoActivityTest {

    @Test
    fun theTutorialPlaysAndSeeks() {
        val context = RuntimeEnvironment.getApplication()
        // What the bundled tutorial holds: three seconds
        val video = Uri.parse("android.resource://${context.packageName}/${R.raw.tutorial_download}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, video), ShadowMediaPlayer.MediaInfo(3000, 0))

        val activity = Robolectric.buildActivity(PlayVideoActivity::class.java).setup().get()
        val videoView = activity.binding.videoView
        // No real surface exists under Robolectric, so the callback is called directly to let the
        // view open its player.
        videoView.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 180)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(videoView.isPlaying)
        assertEquals("00:03", activity.binding.tvTotalTime.text.toString())

        // Dragging the timeline to its middle seeks to 1.5 s
        val timeline = activity.binding.sbTimeline
        val listener = shadowOf(timeline).onSeekBarChangeListener
        listener.onStartTrackingTouch(timeline)
        assertFalse(videoView.isPlaying)
        // Progress 500 lands at 1500 ms, half of 3000, which fits a bar of 1000 steps over the
        // duration. 1500 ms shows as 00:01 because the seconds are truncated.
        timeline.progress = 500
        listener.onProgressChanged(timeline, 500, true)
        listener.onStopTrackingTouch(timeline)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1500, videoView.currentPosition)
        assertEquals("00:01", activity.binding.tvCurrentTime.text.toString())

        activity.binding.ivPlay.performClick()
        assertTrue(videoView.isPlaying)
    }
}
