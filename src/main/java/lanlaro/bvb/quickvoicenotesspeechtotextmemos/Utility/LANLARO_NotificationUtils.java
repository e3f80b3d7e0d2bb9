/*
 * Builds and posts one notification for a reminder. Callers fill title, text and the tap intent
 * through the setters, then call done, which reads those fields at that moment. From Android O,
 * done creates the "notification" channel, picking importance from the sound flag and vibration
 * from the vibrate flag, then posts through a platform builder. Below O it builds a compat
 * notification and applies vibration and sound to the notification itself. Either way the reminder
 * id is the notification id.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;

public class LANLARO_NotificationUtils {

    Context cn;
    String title = "";
    /**
     * Every reminder uses this one channel id; once the app has created a channel, Android keeps
     * its importance and vibration, so later calls cannot change them.
     */
    String ChannelId = "notification";
    LANLARO_ReminderModel reminderModel;
    NotificationManager notificationManager;
    String text = "";

    public LANLARO_NotificationUtils(Context context, LANLARO_ReminderModel model) {
        cn = context;
        reminderModel = model;

        notificationManager = (NotificationManager) cn.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Package-private; setManageAlarm calls it before done.
     */
    void setTitle(String title) {
        this.title = title;
    }

    void settext(String text) {
        this.text = text;
    }

    void done() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createChannels();
            Notification.Builder notifyAndroid = getAndroidChannelNotification();

            if (pendingIntent != null) {
                notifyAndroid.setContentIntent(pendingIntent);
            }
            notifyAndroid.setAutoCancel(true);
            notificationManager.notify(reminderModel.getId(), notifyAndroid.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(cn, ChannelId);
            builder.setContentTitle(title);
            builder.setContentText(text);
            int vibrtion = reminderModel.getVibrate();
            int sound = reminderModel.getSound();


            // A vibrate value of 0 gives an empty pattern. Any other value vibrates for 500 ms at
            // once: the pattern's first entry is the wait before it.
            if (vibrtion == 0) {
                // Below O, a vibrate value of 0 gives an empty pattern.
                builder.setVibrate(new long[]{});
            } else {
                builder.setVibrate(new long[]{0, 500});
            }

            // Only the value 1 adds the default sound; any other value stays silent on this path.
            if (sound == 1) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }

            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationManager.notify(reminderModel.getId(), builder.build());
        }

    }

    /**
     * Sets no sound or vibration itself, since from O these come from the channel; the channel-id
     * constructor needs API 26, and done calls this only from that branch.
     */
    public Notification.Builder getAndroidChannelNotification() {
        return new Notification.Builder(cn, ChannelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    /**
     * Stays null unless setPendingIntent is called; done then posts a notification with no tap
     * action.
     */
    PendingIntent pendingIntent;

    public void createChannels() {
        int vibrtion = reminderModel.getVibrate();
        int sound = reminderModel.getSound();

        int priorty;
        // Sound 1 makes the channel high importance, which can make noise; any other value gives
        // low importance, which stays silent.
        if (sound == 1) {
            priorty = NotificationManager.IMPORTANCE_HIGH;
        } else {
            priorty = NotificationManager.IMPORTANCE_LOW;
        }

        NotificationChannel notificationChannel = new NotificationChannel(ChannelId, "voice notes", priorty);

        notificationChannel.enableLights(true);

        if (priorty == NotificationManager.IMPORTANCE_MIN) {
            notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
        }

        // Only the value 1 turns on vibration here, while the pre-O path vibrates for any value
        // other than 0.
        if (vibrtion == 1) {
            notificationChannel.enableVibration(true);
        } else {
            notificationChannel.enableVibration(false);
        }
        notificationChannel.setLightColor(Color.GREEN);
        // On a secure lock screen the notification shows, but its content stays hidden.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);

    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
