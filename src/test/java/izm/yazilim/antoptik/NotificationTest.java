/*
 * Checks how MyFirebaseMessagingService turns a received RemoteMessage into a posted notification,
 * both for a data-only message and for a notification message. Each test builds the message Bundle
 * by hand, using the keys the messaging library reads. It passes the Bundle to onMessageReceived
 * through receive, then inspects the single notification that the shadow NotificationManager
 * recorded.
 */
package izm.yazilim.antoptik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Incoming messages, handed to the service as the messaging library receives them (the host that delivers
 * them is absent here).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Creates a fresh service for each call and requires exactly one posted notification, so
     * either a second post or none fails here before any field is checked.
     */
    private static Notification receive(Bundle message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensTheApp() {
        Bundle message = new Bundle();
        // The title and body carry HTML markup and an entity. The assertions below expect them
        // rendered as plain text, with the tags dropped and &amp; turned into &.
        message.putString("title", "<b>Yeni sezon</b>");
        message.putString("body", "Güneş gözlükleri &amp; çerçeveler");
        Notification notification = receive(message);

        assertEquals("Yeni sezon", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Güneş gözlükleri & çerçeveler", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("antoptik_bildirim", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.drawable.logo, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // A tap on the notification must reopen the app at SplashScreen.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNotificationMessagePostsItsTitleAndBody() {
        Bundle message = new Bundle();
        // gcm.n.e set to 1 makes RemoteMessage treat the Bundle as a notification message, so the
        // title and body are read from the gcm.n. keys.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Duyuru");
        message.putString("gcm.n.body", "Mağazamız pazar günü açıktır.");
        Notification notification = receive(message);

        assertEquals("Duyuru", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Mağazamız pazar günü açıktır.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
