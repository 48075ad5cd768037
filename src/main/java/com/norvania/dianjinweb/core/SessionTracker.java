/*
 * Tracks app sessions from messages handled on the statistics handler: type 2 carries a resumed
 * activity, type 3 a paused one, and types 1, 6 and 7 are timed checks. handleMessage updates the
 * counters and flushes StatsReporter for every type. Types 1, 6 and 7 also post pending statistics
 * and may schedule the next check. A resume more than 30 seconds after the last activity ended
 * starts a new session id and reports it. All state is static.
 */
package com.norvania.dianjinweb.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 跟踪应用程序前后台切换状态，管理会话（Session）
 */
public final class SessionTracker {

    public static String sessionId;
    /**
     * Number of type-1 checks run while not paused since the last resume; once it reaches 2, the
     * periodic checks stop.
     */
    public static int resumeCount = 0;
    /**
     * Monotonic time of the last pause, compared with the next resume to detect switches shorter
     * than 1 s.
     */
    private static long lastPauseTime = 0;

    private static boolean paused = false;

    public static void startSession() {

        // Reuses the stored session id; the start time is written only when none is stored yet
        // (0).
        sessionId = SessionStorage.getSessionId(DianJinStatistics.appContext);

        if (SessionStorage.getSessionStartTime(DianJinStatistics.appContext) == 0) {
            SessionStorage.saveSessionStartTime(DianJinStatistics.appContext, System.currentTimeMillis());
        }

        // 5s 后首次检查会话
        resumeCount = 0;
        scheduleMessage(6, 5000);
    }

    public static void scheduleMessage(int messageType, long delayMillis) {
        Handler handler = StatisticsPoster.getHandler();
        Message msg = Message.obtain(handler, messageType);
        // Replaces any pending message of the same type, so rescheduling moves a check instead of
        // adding another one.
        handler.removeMessages(messageType);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public static void handleMessage(Message msg) {

        try {

            StatsReporter.init(DianJinStatistics.appContext);

            int messageType = msg.what;
            boolean forceFlush = false;
            boolean check = true;

            switch (messageType) {
                case 1: {
                    if (!paused) {
                        resumeCount++;
                    }
                    break;
                }
                case 2: {
                    // A resume after the checks stopped (resumeCount reached 2) restarts them with
                    // a check in 5 seconds.
                    if (resumeCount >= 2) {
                        scheduleMessage(1, 5000);
                    }

                    resumeCount = 0;

                    paused = false;
                    handleResume(msg);

                    if ((SystemClock.elapsedRealtime() - lastPauseTime) < 1000) {
                        // 前后台切换间隔小于1s，取消暂停检查
                        StatisticsPoster.getHandler().removeMessages(7);

                        check = false;
                        break;
                    }

                    if (!SessionStorage.isSessionActive(DianJinStatistics.appContext)) {
                        // 当前没有Session，立即检查
                        scheduleMessage(1, 0);
                        check = false;
                        break;
                    }
                    // Resume itself never posts statistics; any post comes from the checks
                    // scheduled above.
                    check = false;
                    break;
                }
                case 3: {
                    // paused stops type-1 checks from counting while the app is in the background;
                    // the type-7 check 10 s later posts once and schedules no further check.
                    paused = true;
                    handlePause(msg);
                    scheduleMessage(7, 10000);
                    lastPauseTime = SystemClock.elapsedRealtime();
                    check = false;
                    break;
                }
                case 6:
                    break;
                case 7: {
                    // forceFlush lets this check post pending statistics without scheduling
                    // another 5-minute check.
                    forceFlush = true;
                    break;
                }
                default:
                    // Unknown types only flush the reporter.
                    check = false;
                    break;
            }

            // Runs for every message type, before any post.
            StatsReporter.flush();

            // Example: startSession queues type 6 at 5 s, which posts and queues a check at 5 min;
            // that check makes resumeCount 1 and queues another, the next one makes it 2, and the
            // checks then stop until a resume restarts them.
            if (check) {
                // 提交到服务器
                StatisticsPoster.getInstance().requestPost();

                // 设置下次检测定时器
                if (resumeCount < 2 && (!forceFlush)) {
                    scheduleMessage(1, 5 * 60 * 1000);
                }
            }
        } catch (Throwable t) {
            // Any Throwable is logged here rather than propagated to the handler's looper.
            t.printStackTrace();
        }
    }

    private static void handleResume(Message msg) {
        // msg.obj must be the Activity; its stored start and end times give how long it was shown.
        Activity activity = (Activity) msg.obj;

        long current = System.currentTimeMillis();
        long activityStart = SessionStorage.getActivityStartTime(activity);
        long activityEnd = SessionStorage.getActivityEndTime(activity);

        // An end time that is not after the start counts as zero duration, which then becomes
        // -1000 below.
        if (activityEnd <= activityStart) {
            activityEnd = activityStart;
        }

        long activityDuration = activityEnd - activityStart;
        if (activityDuration < 500) {
            // Activity显示时长小于0.5s，则设置为-1s
            activityDuration = -1000;
        }

        // Time since the activity last ended; a gap of more than 30 s starts a new session.
        long duration = current - activityEnd;
        if (duration > 30000) {// 30s

            if (!TextUtils.isEmpty(sessionId)) {
                // The cast applies before the division, so milliseconds become whole seconds: 4500
                // gives 4, and the short-display value -1000 gives -1. The value is reported
                // against the old session id before that id is replaced.
                StatsReporter.reportDuration(sessionId, (int) activityDuration / 1000);
            }

            sessionId = UUID.randomUUID().toString();
            SessionStorage.saveSessionId(DianJinStatistics.appContext, sessionId);
            SessionStorage.saveResumeTime(DianJinStatistics.appContext, current);

            long pauseTime = SessionStorage.getPauseTime(DianJinStatistics.appContext);
            long interval = 0L;
            // With no stored pause time, the interval is reported as 0.
            if (0L != pauseTime) {
                interval = (current - pauseTime);
            }
            // 设置暂停时间
            SessionStorage.savePauseTime(DianJinStatistics.appContext, current);

            // 报告会话
            int manifestPermissions = PermissionUtil.hasPermission() ? 1 : -1;
            StatsReporter.reportSession(sessionId, current, interval, manifestPermissions);
        }
    }

    private static void handlePause(Message msg) {
        // Stores the pause time as the activity's end time, which the next resume measures from.
        Activity activity = (Activity) msg.obj;
        long currentTime = System.currentTimeMillis();

        SessionStorage.saveActivityEndTime(activity, currentTime);
    }
}
