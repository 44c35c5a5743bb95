package izm.yazilim.antoptik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.SoapService;

/**
 * Does the host's part that Robolectric leaves out: starts the stand-in web service and points the app
 * at it, starts the Firebase init provider, launches SplashScreen and lets the tasks' threads finish.
 */
final class AppHost {
    private static SoapService service;

    private AppHost() {
    }

    /** Launches the app as its users do and returns Anasayfa, which BrandsTask opens. */
    static Anasayfa launch() throws Exception {
        if (service == null) {
            service = SoapService.start(0);
        }
        SplashScreen.serviceUrl = service.url();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "izm.yazilim.antoptik.firebaseinitprovider");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, Anasayfa.class);
    }

    /** Opens the screen that the given one has just started, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as tasks post their results there from their threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the tasks started so far, which AsyncTask runs one after another, and runs their results. */
    static void awaitTasks() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        await(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
