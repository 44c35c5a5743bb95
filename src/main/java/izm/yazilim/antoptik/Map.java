/*
 * Shows a full-screen map with one marker at a fixed coordinate and zoom 12, the same view the
 * contact page shows. onCreate inflates the layout and hands the saved state to MapView.onCreate
 * before initMap asks for the map. The remaining lifecycle calls are forwarded so the map view
 * resumes, pauses and is destroyed together with the activity.
 */
package izm.yazilim.antoptik;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map extends AppCompatActivity {
    private GoogleMap googleMap;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);

        mapView = findViewById(R.id.mapView);
        // Lifecycle is forwarded to MapView, onCreate before getMapAsync as the map view requires,
        // and the rest in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void initMap() {
        // The window is configured before the map request, and this runs after setContentView in
        // onCreate.
        configureWindow();
        mapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {
                // googleMap is set only once this callback runs, and unlike the contact page's map
                // no click listener is added.
                googleMap = map;
                LatLng ant = new LatLng(41.0611118,29.0073896);
                googleMap.addMarker(new MarkerOptions().position(ant).title("Ant Optik").snippet(""));
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(ant);
                builder.zoom(12);
                CameraPosition cameraPosition = builder.build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }

    private void configureWindow()
    {
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A TaskDescription with icon and colour exists from API 21, so older devices keep the
        // default recent-apps entry. Here it uses the activity title, the decoded logo bitmap and
        // black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            int color = Color.BLACK;
            ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(String.valueOf(getTitle()), icon, color);
            setTaskDescription(td);
        }
    }
}
