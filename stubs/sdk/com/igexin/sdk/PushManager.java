/*
 * Stand-in for Getui's PushManager (its SDK is served by no registry here): keeps only the push switch,
 * off until turned on.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean pushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }
}
