/*
 * Plays a notification sound for a new order or notice and then reads its details aloud through
 * the app's speech synthesis. A start intent stores the order fields or notice text, optionally
 * vibrates, and calls playMore, which starts the MediaPlayer kept in DriverApp.player. When the
 * sound ends, onCompletion calls synVoice to speak and then stops the service. A stop intent
 * releases that shared player and sets mySelfStop so the next synVoice stays silent.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.taltanix.daijia.driver.yunnandidadaijia.DriverApp;
import com.taltanix.daijia.driver.yunnandidadaijia.R;
import com.taltanix.daijia.driver.yunnandidadaijia.bean.PlayMusicBean;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.StringUtils;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.Utils;

public class PlayMusicService extends Service implements
        MediaPlayer.OnCompletionListener {

    public static final String ACTION_START_PLAY = "com.taltanix.daijia.driver.yunnandidadaijia.paly.ACTION_START_PLAY";
    public static final String ACTION_STOP_PLAY = "com.taltanix.daijia.driver.yunnandidadaijia.paly.ACTION_STOP_PLAY";
    /**
     * Raw resource id of the sound to play; each non-stop request overwrites it from the music
     * extra, and playMore reads it only when it has to create a new player.
     */
    public static int NOTICE_MUSIC = R.raw.new_msg;
    /**
     * Shared static flag, set once playback starts and cleared on a stop request, when voice is
     * not allowed, and in onDestroy.
     */
    public static boolean isRuning = false;

    private int playTime = 0;
    /**
     * Order details copied from the intent when from is order; synVoice builds the spoken text
     * from them.
     */
    public PlayMusicBean bean;

    private String from;
    private String extra;

    /**
     * Set by a stop request so that the next synVoice call speaks nothing and clears the flag; a
     * new start request clears it too, as a released player never calls onCompletion.
     */
    private boolean mySelfStop = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started with intents, not bound.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action are ignored, and START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        if (intent != null && intent.getAction()!=null) {
            String gotAction = intent.getAction();

            if (ACTION_STOP_PLAY.equals(gotAction)) {   //停止服务
                mySelfStop = true;
                if (DriverApp.player != null) {
                    DriverApp.player.release();
                    DriverApp.player = null;
                }
                if (isRuning) {
                    isRuning = false;
                    stopSelf();
                }
            }else {  //开始服务
                // Any action other than stop reaches this branch and stores its data, but only
                // ACTION_START_PLAY below plays anything.
                NOTICE_MUSIC = intent.getIntExtra("music",0);
                from = intent.getStringExtra("from");

                // from decides which extras are kept: order fills a new bean, notice keeps the
                // extra text, and destroy keeps nothing, so synVoice later speaks nothing for it.
                if (from.equals("order")){
                    bean = new PlayMusicBean();
                    bean.intentType = intent.getStringExtra("intentType");
                    bean.distance = intent.getStringExtra("distance");
                    bean.fromPlace = intent.getStringExtra("fromPlace");
                    bean.toPlace = intent.getStringExtra("toPlace");
                    bean.orderType = intent.getStringExtra("orderType");
                    bean.detailType = intent.getStringExtra("detailType");
                }else if (from.equals("notice")){
                    extra = intent.getStringExtra("extra");
                }else if (from.equals("destroy")){
                }

                if (ACTION_START_PLAY.equals(gotAction)) {
                    mySelfStop = false;
                    // Vibration defaults to on when the extra is absent.
                    boolean vibrate = intent.getBooleanExtra("vibrate", true);
                    if (vibrate) {
                        Utils.vibrate(this.getBaseContext(), false);
                    }
                    // When voice is not allowed, nothing plays and the service stops at once.
                    if (Utils.canVoice()) {         //响铃设置
                        playMore();
                        isRuning = true;
                    } else {
                        isRuning = false;
                        stopSelf();
                    }
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * An existing player is reused, so a start that arrives while a sound is still playing skips
     * the sound and speaks the new text immediately; otherwise playback starts and speaking waits
     * for onCompletion.
     */
    private void playMore() {
        if (DriverApp.player == null) {
            DriverApp.player = MediaPlayer.create(this, NOTICE_MUSIC);

        }
        if (DriverApp.player.isPlaying()) {
            synVoice();
        } else {
            DriverApp.player.start();
            // Completion leads to synVoice and then stopSelf, whose onDestroy releases the player,
            // so each start plays the sound at most once.
            DriverApp.player.setOnCompletionListener(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synVoice();
        stopSelf();
    }

    /**
     * Nothing is spoken for order data whose intentType is null, or when voice is not allowed at
     * the moment of speaking.
     */
    private void synVoice() {
        if (mySelfStop) {
            mySelfStop = false;
        }else {
            if (from.equals("order")){
                if (bean.intentType!=null){
                    String intentType = "";
                    // Only grab and accept get a spoken prefix; any other intentType leaves it
                    // empty.
                    if (bean.intentType.equals("grab")){
                        intentType = "抢单";
                    }else  if (bean.intentType.equals("accept")){
                        intentType = "指派";
                    }
                    if (Utils.canVoice()){

                        String type = "";
                        String detailType = "";
                        // Only zhuanche, errand and zhuanxian add detailType followed by a comma;
                        // an unrecognised orderType speaks no type word.
                        if (bean.orderType.equals("daijia")){
                            type = "代驾";
                        }else if (bean.orderType.equals("zhuanche")){
                            type = "专车";
                            detailType += bean.detailType + "，";
                        }else if (bean.orderType.equals("freight")){
                            type = "货运";
                        }else if (bean.orderType.equals("errand")){
                            type = "跑腿";
                            detailType += bean.detailType + "，";
                        }else if (bean.orderType.equals("zhuanxian")){
                            type = "专线";
                            detailType += bean.detailType + "，";
                        }

                        // For example intentType grab, orderType daijia, distance 3.5, fromPlace A
                        // and toPlace B give "抢单，代驾订单。距您，3.5公里。从A，到B。".
                        String speakStr = intentType + "，" + type + "订单。" + detailType + "距您，"+ bean.distance +"公里。从" +
                                bean.fromPlace ;

                        // A blank toPlace ends the text with a departure word instead of a
                        // destination.
                        if (StringUtils.isNotBlank(bean.toPlace))
                        {
                            speakStr += "，到" + bean.toPlace + "。";
                        }else
                        {
                            speakStr += "，出发";
                        }

                        DriverApp.getInstance().syntheticVoice(speakStr);
                    }
                }

            }else if (from.equals("notice")){
                if (Utils.canVoice()){
                    // Missing or blank notice text is not spoken.
                    if (extra != null && StringUtils.isNotBlank(extra)) {
                        DriverApp.getInstance().syntheticVoice(extra);
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Releasing here frees the shared player however the service ends: after completion, after
        // a stop request, or because voice was not allowed.
        isRuning = false;
        if (DriverApp.player != null) {
            DriverApp.player.release();
            DriverApp.player = null;
        }
        super.onDestroy();
    }

}
