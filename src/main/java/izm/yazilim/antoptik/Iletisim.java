/*
 * Shows the contact page: a navigation drawer whose fifteen brand slots take their titles from
 * SplashScreen.brands, text views that ContactTask fills, and a map with one marker whose tap
 * opens the full-screen Map activity. onCreate first forwards the saved state to the MapView.
 * initUi then finds and styles the views and registers the listeners. Only after that is
 * connectivity checked and ContactTask started with those views. Drawer choices start other
 * activities with intents, and tapping the phone number dials it once CALL_PHONE is granted.
 */
package izm.yazilim.antoptik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.task.ContactTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * The activity is both the drawer listener and the click listener, so each of those callbacks
 * branches on the item or view id it receives.
 */
public class Iletisim extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Fixed drawer slots. Brand i in SplashScreen.brands is always shown in slot i; brands past
     * these 15 get no slot.
     */
    ArrayList<Integer> brandMenuIds;
    /**
     * Tracks whether the filled brand slots are shown. The price-list drawer item flips it and
     * sets each filled slot to match. It starts false, so the first tap on that item runs the show
     * branch.
     */
    private Boolean brandsVisible;
    private TextView addressView, addressTitleView, titleView, emailView, emailTitleView, phoneView, phoneTitleView,faxView,faxTitleView;
    MapView mapView;
    /**
     * Assigned only inside onMapReady, so it stays null until the asynchronous map load has
     * finished.
     */
    private GoogleMap googleMap;
    private LinearLayout pageLayout;

    @SuppressLint("ClickableViewAccessibility")
    private void initUi() {
        SplashScreen.applyActivityStyle(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer, and syncState sets its
        // indicator to the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);

        brandMenuIds = new ArrayList<Integer>();
        brandMenuIds.add(R.id.nav_marka1);
        brandMenuIds.add(R.id.nav_marka2);
        brandMenuIds.add(R.id.nav_marka3);
        brandMenuIds.add(R.id.nav_marka4);
        brandMenuIds.add(R.id.nav_marka5);
        brandMenuIds.add(R.id.nav_marka6);
        brandMenuIds.add(R.id.nav_marka7);
        brandMenuIds.add(R.id.nav_marka8);
        brandMenuIds.add(R.id.nav_marka9);
        brandMenuIds.add(R.id.nav_marka10);
        brandMenuIds.add(R.id.nav_marka11);
        brandMenuIds.add(R.id.nav_marka12);
        brandMenuIds.add(R.id.nav_marka13);
        brandMenuIds.add(R.id.nav_marka14);
        brandMenuIds.add(R.id.nav_marka15);
        // Bounded by both sizes, so with 4 brands only nav_marka1 to nav_marka4 are retitled and
        // the remaining slots keep the title from the menu resource.
        for(int i=0;i<SplashScreen.brands.size() && i<brandMenuIds.size();i++)
            navigationView.getMenu().findItem(brandMenuIds.get(i)).setTitle(SplashScreen.brands.get(i).getName());
        navigationView.setNavigationItemSelectedListener(this);

        addressView = findViewById(R.id.txtAdres);
        addressTitleView = findViewById(R.id.txtAdresBaslik);
        titleView = findViewById(R.id.txtBaslik);
        emailView = findViewById(R.id.txtEposta);
        emailTitleView = findViewById(R.id.txtEpostaBaslik);
        phoneView = findViewById(R.id.txtTel);
        phoneTitleView = findViewById(R.id.txtTelBaslik);
        faxView = findViewById(R.id.txtFaks);
        faxTitleView = findViewById(R.id.txtFaksBaslik);
        pageLayout = findViewById(R.id.llSayfa);

        // Value views get the regular face and their heading labels the bold one, both read from
        // SplashScreen's shared typefaces.
        addressView.setTypeface(SplashScreen.openSansRegular);
        addressTitleView.setTypeface(SplashScreen.openSansBold);
        titleView.setTypeface(SplashScreen.openSansRegular);
        emailView.setTypeface(SplashScreen.openSansRegular);
        emailTitleView.setTypeface(SplashScreen.openSansBold);
        phoneView.setTypeface(SplashScreen.openSansRegular);
        phoneTitleView.setTypeface(SplashScreen.openSansBold);
        faxView.setTypeface(SplashScreen.openSansRegular);
        faxTitleView.setTypeface(SplashScreen.openSansBold);
        brandsVisible = false;
        // Only the phone view is registered here, which routes its taps to the txtTel case of
        // onClick.
        phoneView.setOnClickListener(this);

        // getMapAsync returns at once and the callback runs later on the main thread, so the
        // marker, camera and click handler exist only after the map is ready.
        mapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                // One fixed coordinate serves as both the marker position and the camera target,
                // with zoom 12; Map uses the same values.
                LatLng ant = new LatLng(41.0611118,29.0073896);
                googleMap.addMarker(new MarkerOptions().position(ant).title("Ant Optik").snippet(""));
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(ant);
                builder.zoom(12);
                CameraPosition cameraPosition = builder.build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Tapping the map opens it full screen
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                    @Override
                    public void onMapClick(LatLng latLng) {
                        Intent intent = new Intent(getApplicationContext(),Map.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // Anchored to pageLayout, so it has to come after that view is looked up above.
        Snackbar snackbar = Snackbar.make(pageLayout, "Haritayı tam ekran açmak için üzerine tıklayabilirsiniz.", Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every branch except the price-list toggle sets this to true, so only that toggle leaves
        // the drawer open and lets the revealed brand slots be picked.
        boolean closeDrawer = false;
        Intent intent;
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        if (id == R.id.nav_hakkinda) {
            intent = new Intent(getApplicationContext(), Hakkinda.class);
            startActivity(intent);
            closeDrawer=true;
        } else if (id == R.id.nav_anasayfa) {
            intent = new Intent(getApplicationContext(), Anasayfa.class);
            startActivity(intent);
            closeDrawer=true;
        } else if (id == R.id.nav_markalar) {
            intent = new Intent(getApplicationContext(), Markalar.class);
            startActivity(intent);
            closeDrawer=true;
        } else if (id == R.id.nav_fiyatlisteleri) {
            // Only slots that hold a brand are toggled; with 3 brands, slots 4 to 15 keep whatever
            // visibility the menu resource gives them.
            if(brandsVisible) {
                for (int i = 0; i < SplashScreen.brands.size() && i < brandMenuIds.size(); i++)
                    navigationView.getMenu().findItem(brandMenuIds.get(i)).setVisible(false);
                brandsVisible=false;
            } else {
                for (int i = 0; i < SplashScreen.brands.size() && i < brandMenuIds.size(); i++)
                    navigationView.getMenu().findItem(brandMenuIds.get(i)).setVisible(true);
                brandsVisible=true;
            }
        } else if (id == R.id.nav_iletisim) {
            // This activity already is the contact page, so the item only closes the drawer.
            closeDrawer=true;
        } else if (id == R.id.nav_yedekparca) {
            intent = new Intent(getApplicationContext(), YedekParca.class);
            startActivity(intent);
            closeDrawer=true;
        } else {
            // Any other id is matched against the filled slots. For example, tapping nav_marka2
            // with at least two brands gives i = 1, so FiyatListesi gets brand 1's id and name,
            // position -1, menu 1, and markaAltKategori true when that brand's sub-category value
            // is not 0. An id that matches no slot starts nothing but still closes the drawer.
            for(int i = 0; i<SplashScreen.brands.size() && i<brandMenuIds.size(); i++) {
                if (id == brandMenuIds.get(i)) {
                    intent = new Intent(getApplicationContext(), FiyatListesi.class);
                    intent.putExtra("markaId",SplashScreen.brands.get(i).getId());
                    intent.putExtra("position",-1);
                    intent.putExtra("menu",1);
                    intent.putExtra("markaAdi",SplashScreen.brands.get(i).getName());
                    if(SplashScreen.brands.get(i).getSubCategory()==0) intent.putExtra("markaAltKategori",false);
                    else intent.putExtra("markaAltKategori",true);
                    startActivity(intent);
                }
            }
            closeDrawer=true;
        }
        if(closeDrawer){
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Returning true marks the event as handled, so the navigation view shows the item as
        // selected.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. Otherwise it starts Anasayfa with CLEAR_TOP, so if
        // Anasayfa is already in the task the activities above it are removed. super.onBackPressed
        // is not called.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(getApplication(),Anasayfa.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the soft keyboard from whichever view holds focus. With no focused view there
            // is no window token, so nothing is done.
            case R.id.scroll:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                break;

            case R.id.txtTel:
                // The number is phoneView's current text with the tel: scheme in front.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneView.getText().toString()));
                // ACTION_CALL needs CALL_PHONE at runtime. When it is missing, the permission is
                // requested with code 100 and the method returns without dialling, so the call
                // happens only on a later tap after the grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            100);
                    return;
                }
                startActivity(call);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iletisim);

        // MapView needs the activity lifecycle forwarded, here and in onResume, onPause and
        // onDestroy. Its onCreate must come before getMapAsync in initUi.
        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // When restartIfRecreated returns true, onCreate stops here, and initUi, the connectivity
        // check and ContactTask never run.
        if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;

        // initUi must come first, because ContactTask receives the views that initUi looks up.
        initUi();

        // The connection state is written into SplashScreen's shared static fields. It counts as
        // online only when an active network exists and is connected or connecting.
        SplashScreen.connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.activeNetwork = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.internetConnected = SplashScreen.activeNetwork != null &&
                SplashScreen.activeNetwork.isConnectedOrConnecting();
        // Offline, the app shows a toast, sends its task to the back and ends its own process, so
        // nothing after this branch runs.
        if(!SplashScreen.internetConnected) {
            Toast.makeText(this, "İnternet bağlantınız bulunmamaktadır.", Toast.LENGTH_SHORT).show();
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else {
            // ContactTask fills the address, email and phone views and puts the name in the heading. It
            // shows no fax.
            new ContactTask(this,addressView,emailView,phoneView,titleView).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super.onResume, while onPause and onDestroy forward to the map view
        // before calling super.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_settings is consumed with no action, and any other item falls through to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
