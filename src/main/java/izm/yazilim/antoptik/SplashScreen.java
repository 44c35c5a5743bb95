/*
 * Shows the launch screen and holds app-wide static state that other screens read: service URLs,
 * typefaces, preferences, the brand list and network status. onCreate styles the window, loads
 * fonts and preferences and requests a Firebase instance id, then a background thread waits one
 * second, checks connectivity and either starts BrandsTask with this activity or shows a toast and
 * ends the process. applyActivityStyle gives every screen that calls it the same status bar and
 * recents entry. restartIfRecreated sends a screen restored after process death back here, because
 * the statics are empty in a fresh process.
 */
package izm.yazilim.antoptik;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.task.BrandsTask;

import model.Brand;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {

    public static String baseUrl = "http://webservice.example/MobileWs/";
    /**
     * Built once when the class loads, so assigning baseUrl later does not change serviceUrl.
     */
    public static String serviceUrl = baseUrl+"Service1.asmx";
    /**
     * Stay null until initialize has run in the current process.
     */
    public static Typeface openSansRegular,openSansBold,openSansExtraBold,fontAwesomeSolid;
    public static SharedPreferences preferences;
    public static String aboutText;
    /**
     * Null until loaded; restartIfRecreated treats null as the sign of a fresh process, and
     * Markalar indexes this list directly.
     */
    public static ArrayList<Brand> brands;
    public static Brand selectedBrand;
    /**
     * Written by the splash thread when it checks the network.
     */
    public static boolean internetConnected;
    public static ConnectivityManager connectivityManager;
    public static NetworkInfo activeNetwork;

    /**
     * Runs on the UI thread before the splash thread starts, so fonts and preferences are set
     * before BrandsTask runs.
     */
    private void initialize() {
        applyActivityStyle(this);
        openSansRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "OpenSans-Regular.ttf");
        openSansBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "OpenSans-Bold.ttf");
        openSansExtraBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "OpenSans-ExtraBold.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fa-regular-400.ttf");
        fontAwesomeSolid = Typeface.createFromAsset(getApplicationContext().getAssets(), "fa-solid-900.ttf");
        preferences = getSharedPreferences("AntOptik", Context.MODE_PRIVATE);
        preferences.edit();
        aboutText = "";
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult result) {
                    }
                });
    }
    public static void applyActivityStyle(Activity activity) {
        Window window = activity.getWindow();
        // From API 19 the translucent status flag is cleared, and from API 21
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, as setStatusBarColor only takes effect with
        // that flag.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.anarenk));
        }
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);

        // Sets the recents entry to the activity's title, the logo icon and a black color.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    String.valueOf(activity.getTitle()), icon, android.graphics.Color.BLACK);
            activity.setTaskDescription(taskDescription);
        }
    }
    /**
     * After Android kills the process in the background, it recreates the screen on top from its
     * saved state without running this screen, so brands is null. Such a screen calls this first:
     * it starts this screen, which loads the brands again, finishes the caller and returns true.
     */
    public static boolean restartIfRecreated(Activity activity, Bundle savedInstanceState) {
        // A fresh start has no saved state and returns false, and a restore with brands loaded
        // also returns false; only restored state with null brands restarts.
        if (savedInstanceState == null || brands != null) {
            return false;
        }
        activity.startActivity(new Intent(activity, SplashScreen.class));
        activity.finish();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        initialize();
        // Wait a second, then load the brands or quit when there is no connection
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is only logged; finally still runs the network check.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                    // A network that is still connecting counts as connected.
                    internetConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    // With no active or connecting network, the whole process is ended, not just
                    // this activity. That runs on the UI thread, as a Toast needs a looper and this
                    // thread has none.
                    if(!internetConnected) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SplashScreen.this, "İnternet bağlantınız bulunmamaktadır.", Toast.LENGTH_SHORT).show();
                                moveTaskToBack(true);
                                Process.killProcess(Process.myPid());
                                System.exit(1);
                            }
                        });
                    } else {
                        // BrandsTask gets this activity as its context.
                        new BrandsTask(SplashScreen.this).execute();
                    }
                }
            }
        };
        splashTread.start();
    }
}
