/*
 * Shows the brand list screen with a side drawer whose brand entries come from
 * SplashScreen.brands. initViews wires the toolbar and drawer toggle, names up to fifteen drawer
 * brand slots, and attaches a BrandAdapter to the list view. Drawer taps go to
 * onNavigationItemSelected: fixed items open other screens, the price lists item shows or hides
 * the named brand slots as tracked by brandsVisible, and a brand slot opens FiyatListesi for the
 * brand at the same index. onCreate must let SplashScreen.restartIfRecreated run before initViews,
 * because initViews reads SplashScreen.brands.
 */
package izm.yazilim.antoptik;

import app.adapter.BrandAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class Markalar extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private ListView brandListView;
    private BrandAdapter brandAdapter;
    /**
     * Records what the last price-lists toggle did; initViews sets it to false, so the first tap
     * on that item makes the named brand slots visible.
     */
    private Boolean brandsVisible;
    /**
     * Drawer item ids in slot order; index i is paired with SplashScreen.brands.get(i) both for
     * titles and for taps, so the order here decides which brand each slot opens.
     */
    ArrayList<Integer> brandMenuIds;

    /**
     * Needs the markalar layout already set, since every view here is found by id in it.
     */
    private void initViews() {
        SplashScreen.applyActivityStyle(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout=findViewById(R.id.drawer_layout);
        drawerToggle=new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        brandMenuIds = new ArrayList<>();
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
        // Put the loaded brand names on the drawer's brand entries
        for(int i=0;i<SplashScreen.brands.size() && i<brandMenuIds.size();i++) {
            // Brands past the fifteenth get no slot. Slots past the brand count keep their layout
            // titles.
            navigationView.getMenu().findItem(brandMenuIds.get(i)).setTitle(SplashScreen.brands.get(i).getName());
        }
        navigationView.setNavigationItemSelectedListener(this);
        brandListView = findViewById(R.id.lvMarkalar);
        brandsVisible = false;
        brandAdapter = new BrandAdapter(this);
        brandListView.setAdapter(brandAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView when the process was recreated with brands still null;
        // initViews would otherwise index a null list.
        if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;
        setContentView(R.layout.markalar);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and does nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every branch except the price-lists toggle sets closeDrawer, so the drawer stays open
        // after a toggle and the shown or hidden brand slots can be seen.
        int id = menuItem.getItemId();
        boolean closeDrawer = false;
        Intent intent;
        if(id==R.id.nav_hakkinda) {
            intent = new Intent(getApplicationContext(), Hakkinda.class);
            startActivity(intent);
            closeDrawer = true;
        } else if(id==R.id.nav_anasayfa) {
            intent = new Intent(getApplicationContext(), Anasayfa.class);
            startActivity(intent);
            closeDrawer = true;
        } else if(id==R.id.nav_markalar) {
            closeDrawer = true;
        } else if(id==R.id.nav_fiyatlisteleri) {
            // Toggle the brand entries under the price lists item
            if(brandsVisible) {
                // The bound stops at the brand count, so with three brands only slots 1 to 3 are
                // hidden or shown and slots 4 to 15 keep whatever visibility they already had.
                for(int i=0;i<SplashScreen.brands.size() && i<brandMenuIds.size();i++) {
                    navigationView.getMenu().findItem(brandMenuIds.get(i)).setVisible(false);
                }
                brandsVisible = false;
            } else {
                for(int i=0;i<SplashScreen.brands.size() && i<brandMenuIds.size();i++) {
                    navigationView.getMenu().findItem(brandMenuIds.get(i)).setVisible(true);
                }
                brandsVisible = true;
            }
        } else if(id==R.id.nav_iletisim) {
            intent = new Intent(getApplicationContext(), Iletisim.class);
            startActivity(intent);
            closeDrawer = true;
        } else if(id==R.id.nav_yedekparca) {
            intent = new Intent(getApplicationContext(), YedekParca.class);
            startActivity(intent);
            closeDrawer = true;
        } else {
            // Any other id is compared with each named slot; for a tap on nav_marka2, i is 1 and
            // FiyatListesi gets brands.get(1)'s id and name, position -1 and menu 1. The drawer
            // closes even if no slot matched.
            for (int i=0;i<SplashScreen.brands.size() && i<brandMenuIds.size();i++) {
                if(id==brandMenuIds.get(i)) {
                    Intent intent1 = new Intent(getApplicationContext(), FiyatListesi.class);
                    intent1.putExtra("markaId", SplashScreen.brands.get(i).getId());
                    intent1.putExtra("position", -1);
                    intent1.putExtra("menu", 1);
                    intent1.putExtra("markaAdi", SplashScreen.brands.get(i).getName());
                    // A subcategory value of 0 sends false; any other value, negative included,
                    // sends true.
                    if(SplashScreen.brands.get(i).getSubCategory() == 0) {
                        intent1.putExtra("markaAltKategori", false);
                    } else {
                        intent1.putExtra("markaAltKategori", true);
                    }
                    startActivity(intent1);
                }
            }
            closeDrawer = true;
        }
        if (closeDrawer) {
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // The tap is reported as handled in every branch.
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and does nothing else.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Otherwise Anasayfa is started with CLEAR_TOP, which removes screens above an
            // existing Anasayfa in the task; super is never called, so back does not simply finish
            // this screen.
            Intent intent = new Intent(getApplication(), Anasayfa.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        }
    }
}
