/*
 * Turns each incoming Firebase message into a system notification. Tapping the notification starts
 * TenantDataService, carrying the message's tenant and domain when both are present. On API 26 and
 * above it first registers the "AkamaiMPulse" channel, which the builder refers to by the same id.
 * The notification title is taken from the message's notification body.
 */
package akamai.com.akamaimpulse.util;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.local.TenantDataService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MPulseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        sendNotification(remoteMessage);
    }

    private void sendNotification(RemoteMessage remoteMessage) {

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel with an id that already exists does not make a new channel, so
        // repeating this on every message is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            String channelDescription = "Channel description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("AkamaiMPulse", "mPulse", importance);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent =  new Intent(getApplicationContext(), TenantDataService.class);
        // Extras are added only when both keys are present; if either is missing, the service is
        // started without tenant or domain.
        if(remoteMessage.getData().get("tenant") != null && remoteMessage.getData().get("domain") != null) {
            intent.putExtra("tenant", remoteMessage.getData().get("tenant"));
            intent.putExtra("domain", remoteMessage.getData().get("domain"));
        }

        // Request code 3 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so the newest message's
        // extras replace the ones from earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 3,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id must match the one created above, or the notification will not show on
        // API 26 and above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "AkamaiMPulse")
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                .setContentTitle(remoteMessage.getNotification().getBody())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The tint colour is applied only from Lollipop on; older versions get just the small
        // icon.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder
                    .setSmallIcon(R.drawable.ic_system_notification)
                    .setColor(getResources().getColor(R.color.primaryTextColor));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_system_notification);
        }

        // A fixed id of 0 means each new message replaces the one already shown instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
