package com.norvania.dianjinweb.core;

import android.app.Notification;

public class NotificationInfo {
    public String taskName;
    public int iconId;
    public String status;
    public boolean visible;
    public boolean ongoing;
    public boolean finished;
    public float percent;
    public float speed;
    public long updateTime;
    public int progress;
    public Notification notification;
}
