package org.vv.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Random;

import org.vv.tang300.MainActivity;
import org.vv.tang300.R;

/**
 * Fired by the repeating alarm from NotificationUtils; each broadcast posts one reminder that
 * opens MainActivity when tapped.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        initNotification(context, intent);
    }

    private void initNotification(Context context, Intent intent) {
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        //点击通知后会打开主界面页面
        Intent contentIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, contentIntent, 16);
        //设置通知标题、内容、并且点击后会自动取消通知
        mBuilder.setContentTitle("唐诗三百首")//设置通知栏标题
                .setContentText("一段时间没来了，来看看吧")//设置通知栏显示内容
                .setContentIntent(pendingIntent)
                .setTicker("国学经典——唐诗三百首") //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setOngoing(false)//true，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.icon);//设置通知小ICON

        Notification mNotification = mBuilder.build();
        // Auto-cancel is added to the flags the builder set, so the reminder clears when tapped. The
        // id below falls in 5000..14999, so each reminder usually stacks as a new notification.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        //显示通知
        mNotificationManager.notify(new Random().nextInt(10000) + 5000, mNotification);
    }
}
