/*
 * Holds the callback and a state object for a Wi-Fi prompt. The activity passed in is read once
 * through a weak reference in the constructor and is not stored.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.app.Activity;

import billing.PurchaseController;

import java.lang.ref.WeakReference;

/**
 * Controller for managing Wi-Fi prompt lifecycle
 */
public final class WifiPromptController {
    public final WifiPromptCallback callback;
    public final WifiPromptState state = new WifiPromptState();
    public boolean shown = false;

    public interface WifiPromptCallback {
    }

    public WifiPromptController(Activity activity, WifiPromptCallback callback) {
        this.callback = callback;
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        Activity current = activityRef.get();
        if (current != null) {
            current.isFinishing();
        }
    }

    /**
     * As an inner class, each state keeps a reference to the controller that created it, also
     * exposed as wifiController; message starts null.
     */
    public final class WifiPromptState implements PurchaseController.ListenerHolder {
        public String message;
        public final WifiPromptController wifiController = WifiPromptController.this;
    }
}
