/*
 * Schedules or cancels a repeating alarm that broadcasts to NotificationReceiver, which posts the
 * reminder notification; the first firing comes three days from now, and the alarm repeats every
 * three days.
 */
package org.vv.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationUtils {
    public static void setReminder(Context context, boolean enabled) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, NotificationReceiver.class);
        // Both branches use request code 0 and the same receiver intent, so cancel matches the
        // alarm that the enabled branch set.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        if (enabled) {
            //设置定时服务
            long time = 3*24*60*60*1000;
            Calendar calendar = Calendar.getInstance();
            // Inexact repeating lets the system batch the wake-up, so each firing may drift from
            // the exact three-day mark.
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis()+time,
                    time,
                    pi);
        } else {
            //取消定时服务
            alarmManager.cancel(pi);
        }
    }
}
