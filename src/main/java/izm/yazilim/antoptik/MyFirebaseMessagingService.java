/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * SplashScreen when tapped. A message with no data entries takes its title and body from the
 * notification part; one with data is turned into JSON and parseNotificationData reads its "title"
 * and "body" keys. Both paths write the text into the shared title and body fields before building
 * the same sound, light and big-text notification, and the two show methods differ only in how
 * those fields were filled.
 */
package izm.yazilim.antoptik;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared between onMessageReceived and the show methods; both start empty and keep their last
     * value until overwritten.
     */
    String title="",body="";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("MyFirebaseMsgService","From: " + remoteMessage.getFrom());
        Map<String,String> data = remoteMessage.getData();
        // An empty data map selects the notification-part path; any data entry at all selects the
        // JSON path.
        if(data.size() == 0){
            body = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();
            showPayloadNotification();
        }else {
            JSONObject jsonObject = new JSONObject(data);
            showDataNotification(jsonObject);
        }
    }

    /**
     * The refreshed registration token is not stored or sent anywhere here.
     */
    @Override
    public void onNewToken(String s) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showDataNotification(JSONObject data){
        parseNotificationData(data);
        Intent i = new Intent(this, SplashScreen.class);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is fine here as the intent carries no extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),0,i,PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // Html.fromHtml renders tags in the text as styling; the big-text style shows the whole
        // body when the notification is expanded.
        style.bigText(Html.fromHtml(body));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(bitmap)
                .setContentTitle(Html.fromHtml(title))
                .setContentText(Html.fromHtml(body))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLights(Color.RED,3000,3000)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setStyle(style);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification needs a channel, and there the channel's importance
        // replaces the builder's priority; creating an existing channel again leaves its settings
        // as they are.
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationChannel mChannel = new NotificationChannel(channelId, "MyChannel", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationBuilder.setChannelId(channelId);
        }
        // The cast keeps the low 32 bits of the current time, so messages arriving in different
        // milliseconds get different ids and stack instead of replacing each other.
        notificationManager.notify((int)System.currentTimeMillis(),notificationBuilder.build());
    }

    /**
     * Each key is read in its own try, so a missing title does not stop the body from being read;
     * a missing key leaves that field holding its previous value.
     */
    private void parseNotificationData(JSONObject data) {
        try {
            title = data.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            body = data.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same notification as showDataNotification from the title and body that
     * onMessageReceived copied out of the notification part.
     */
    private void showPayloadNotification(){
        Intent i = new Intent(this, SplashScreen.class);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),0,i,PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(Html.fromHtml(body));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(bitmap)
                .setContentTitle(Html.fromHtml(title))
                .setContentText(Html.fromHtml(body))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLights(Color.RED,3000,3000)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setStyle(style);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationChannel mChannel = new NotificationChannel(channelId, "MyChannel", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationBuilder.setChannelId(channelId);
        }

        notificationManager.notify((int)System.currentTimeMillis(),notificationBuilder.build());
    }
}
