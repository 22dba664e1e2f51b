/*
 * Robolectric tests of PlayMusicService announcing orders and notices. Each start intent carries a
 * sound resource and announcement fields. The tests check vibration, playback, the Chinese text
 * spoken after the sound ends, the self-stop and that DriverApp.player is left null. The media
 * info provider gives every sound 500 ms, so idling the main looper for one second lets playback
 * finish.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.taltanix.daijia.driver.yunnandidadaijia.DriverApp;
import com.taltanix.daijia.driver.yunnandidadaijia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicServiceTest {

    private final DriverApp app = DriverApp.getInstance();

    @Before
    public void setUp() {
        // 主机的部分：Robolectric不解码声音，给出一段500ms的声音
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // The first value is the 500 ms duration and the second a 0 ms preparation delay.
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
    }

    private Intent order(String intentType, String orderType, String toPlace) {
        // The example is a daijia-style order 3.5 km away starting at 昆明站. detailType is always
        // 商务车 here, but only the zhuanche text includes it.
        return new Intent(app, PlayMusicService.class).setAction(PlayMusicService.ACTION_START_PLAY)
                .putExtra("music", R.raw.new_msg).putExtra("from", "order").putExtra("intentType", intentType)
                .putExtra("orderType", orderType).putExtra("detailType", "商务车").putExtra("distance", "3.5")
                .putExtra("fromPlace", "昆明站").putExtra("toPlace", toPlace);
    }

    private ServiceController<PlayMusicService> controller;

    private void start(Intent intent) {
        // Delivers the intent with flags 0 and start id 1, and later starts in a test use higher
        // ids so the service sees separate commands.
        controller = Robolectric.buildService(PlayMusicService.class, intent).create().startCommand(0, 1);
    }

    /** 等声音播完，返回说的话 */
    private String spokenAfterSound() {
        // One second covers the 500 ms sound, after which the service is expected to have spoken
        // and stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // The most recently created engine is read, and its last spoken text is taken as the
        // announcement.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String spoken = shadowOf(tts).getLastSpokenText();
        // Cleared so the next start in the same test begins from null.
        shadowOf(tts).clearLastSpokenText();
        return spoken;
    }

    @Test
    public void orderVibratesPlaysThenSpeaks() {
        start(order("grab", "daijia", "机场"));
        // Vibration and playback start at once, while speech waits for the sound to end.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(DriverApp.player.isPlaying());
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The text runs intent type, order type, distance in km, then from and to, and grab reads
        // as 抢单.
        assertEquals("抢单，代驾订单。距您，3.5公里。从昆明站，到机场。", spokenAfterSound());
        // After the sound, the shared player is released and set to null.
        assertNull(DriverApp.player);
    }

    @Test
    public void orderTextBranches() {
        start(order("grab", "zhuanche", "机场"));
        // zhuanche adds the detailType, 商务车, before the distance.
        assertEquals("抢单，专车订单。商务车，距您，3.5公里。从昆明站，到机场。", spokenAfterSound());
        start(order("accept", "daijia", " "));
        // accept reads as 指派, and a destination of one space drops the 到 clause, so the text ends
        // with 出发.
        assertEquals("指派，代驾订单。距您，3.5公里。从昆明站，出发", spokenAfterSound());
    }

    @Test
    public void noticeSpeaksItsTextAndBlankSpeaksNothing() {
        Intent notice = new Intent(app, PlayMusicService.class).setAction(PlayMusicService.ACTION_START_PLAY)
                .putExtra("music", R.raw.new_msg).putExtra("from", "notice");
        // A notice speaks its extra text exactly as given.
        start(new Intent(notice).putExtra("extra", "公司通知：今晚有雨"));
        assertEquals("公司通知：今晚有雨", spokenAfterSound());
        start(new Intent(notice).putExtra("extra", "  "));
        // Whitespace-only text is not spoken, yet the service still stops itself, as
        // spokenAfterSound asserts.
        assertNull(spokenAfterSound());
    }

    @Test
    public void silentRingerPlaysNothingAndStops() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        start(order("grab", "daijia", "机场"));
        assertNull(DriverApp.player);
        assertFalse(PlayMusicService.isRuning);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void stopReleasesThePlayerAndSpeaksNothing() {
        start(order("grab", "daijia", "机场"));
        // A stop command while the sound plays releases the player at once and ends the service.
        controller.withIntent(new Intent(PlayMusicService.ACTION_STOP_PLAY)).startCommand(0, 2);
        assertNull(DriverApp.player);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even after the sound's time has passed, nothing is spoken.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void orderAfterStopWithNothingPlayingIsSpoken() {
        // A stop with nothing playing must not keep the next order from being announced.
        controller = Robolectric.buildService(PlayMusicService.class, new Intent(PlayMusicService.ACTION_STOP_PLAY))
                .create().startCommand(0, 1);
        controller.withIntent(order("grab", "daijia", "机场")).startCommand(0, 2);
        assertEquals("抢单，代驾订单。距您，3.5公里。从昆明站，到机场。", spokenAfterSound());
    }
}
