/*
 * Mutable holder for a notification's display settings, progress and speed, plus the Notification
 * built from them; it has no behavior of its own.
 */
package com.norvania.dianjinweb.core;

import android.app.Notification;

public class NotificationInfo {
    public String title;
    public int iconResId;
    public String text;
    public boolean sound;
    public boolean autoCancel;
    public boolean vibrate;
    public float progress;
    public float speed;
    public long timestamp;
    public int flags;
    public Notification notification;
}
