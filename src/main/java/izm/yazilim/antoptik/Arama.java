/*
 * Search screen that reads a query, the page it was opened from and a mode flag from its launching
 * intent. It shows the query in the edit box and runs a SearchTask at once, which fills the result
 * list. Before each search it refreshes the connectivity fields on SplashScreen, and with no
 * network it shows a toast and ends the process instead. The drawer handles the same menu entries
 * as the home screen with plain intents, and Back returns to the page named in hangiSayfa.
 * runSearch needs initViews to have run, because it reads searchTerm, resultsList and brandMode.
 */
package izm.yazilim.antoptik;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import app.task.SearchTask;

public class Arama extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private EditText searchEdit;
    private Button searchButton;
    private ListView resultsList;
    private LinearLayout pageLayout;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private Boolean brandsVisible;
    ArrayList<Integer> brandMenuIds;
    /**
     * searchTerm starts as the intent's aranacak extra and is replaced by the edit box text on
     * each search tap. sourcePage is read once and only chooses where Back goes.
     */
    private String searchTerm, sourcePage;
    /**
     * Holds the markaMi extra, or 0 when the intent lacks it, and is handed unchanged to every
     * SearchTask.
     */
    int brandMode;

    /**
     * Writes the connectivity state into shared static fields on SplashScreen rather than local
     * variables, so those fields always hold the state of the latest search attempt.
     */
    private void runSearch() {
        SplashScreen.connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.activeNetwork = SplashScreen.connectivityManager.getActiveNetworkInfo();

        // A connection still being set up counts as connected. With no active network,
        // activeNetwork is null and the null check short-circuits to false.
        SplashScreen.internetConnected = SplashScreen.activeNetwork != null &&
                SplashScreen.activeNetwork.isConnectedOrConnecting();

        if (!SplashScreen.internetConnected) {
            Toast.makeText(this, "İnternet bağlantınız bulunmamaktadır.",
                    Toast.LENGTH_SHORT).show();
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            // Gets the activity, the current term, the list view that shows the results and the
            // mode flag. A new task is built for each search.
            new SearchTask(this, searchTerm,
                    resultsList, brandMode).execute();
        }
    }

    /**
     * Must run after setContentView, like the home screen's version. It also reads the intent
     * extras that runSearch depends on.
     */
    private void initViews() {
        SplashScreen.applyActivityStyle(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);

        // Same slot order as on the home screen: index i matches SplashScreen.brands.get(i), and
        // only the first 15 brands fit.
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

        // Set menu brand names
        for (int i = 0; i < SplashScreen.brands.size() && i < brandMenuIds.size(); i++) {
            navigationView.getMenu().findItem(brandMenuIds.get(i)).setTitle(SplashScreen.brands.get(i).getName());
        }
        navigationView.setNavigationItemSelectedListener(this);

        // Of these views, only the edit box, the button and the page layout get fonts or
        // listeners; the list is only handed to SearchTask.
        searchEdit = findViewById(R.id.editArama);
        searchButton = findViewById(R.id.btnAra);
        resultsList = findViewById(R.id.lvArama);
        pageLayout = findViewById(R.id.llSayfa);

        searchEdit.setTypeface(SplashScreen.openSansRegular);
        searchButton.setTypeface(SplashScreen.fontAwesomeSolid);

        searchButton.setOnClickListener(this);
        // A tap on the page background reaches onClick, which hides the keyboard.
        pageLayout.setOnClickListener(this);

        // getStringExtra returns null when an extra is missing, and setText treats null as empty
        // text.
        searchTerm = getIntent().getStringExtra("aranacak");
        sourcePage = getIntent().getStringExtra("hangiSayfa");
        brandMode = getIntent().getIntExtra("markaMi", 0);
        searchEdit.setText(searchTerm);
        brandsVisible = false;
    }

    /**
     * Unlike the home screen, these intents carry no clear-top or new-task flags.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        boolean shouldCloseDrawer = true;
        int id = menuItem.getItemId();
        if (id == R.id.nav_hakkinda) {
            Intent intent = new Intent(getApplicationContext(), Hakkinda.class);
            startActivity(intent);
        } else if (id == R.id.nav_anasayfa) {
            Intent intent = new Intent(getApplicationContext(), Anasayfa.class);
            startActivity(intent);
        } else if (id == R.id.nav_markalar) {
            Intent intent = new Intent(getApplicationContext(), Markalar.class);
            startActivity(intent);
        } else if (id == R.id.nav_fiyatlisteleri) {
            if (brandsVisible) {
                // brands are visible, hide them
                for (int i = 0; i < SplashScreen.brands.size() && i < brandMenuIds.size(); i++) {
                    navigationView.getMenu().findItem(brandMenuIds.get(i)).setVisible(false);
                }
                brandsVisible = false;
            } else {
                // brands are not visible, show them
                for (int i = 0; i < SplashScreen.brands.size() && i < brandMenuIds.size(); i++) {
                    navigationView.getMenu().findItem(brandMenuIds.get(i)).setVisible(true);
                }
                brandsVisible = true;
            }
            // Keep the drawer open while toggling the brand list
            shouldCloseDrawer = false;
        } else if (id == R.id.nav_iletisim) {
            Intent intent = new Intent(getApplicationContext(), Iletisim.class);
            startActivity(intent);
        } else if (id == R.id.nav_yedekparca) {
            Intent intent = new Intent(getApplicationContext(), YedekParca.class);
            startActivity(intent);
        } else {
            // Scans the slots as the home screen does. A match opens FiyatListesi with the same
            // extras, and subCategory 0 maps to false while any other value maps to true.
            int i = 0;
            for (i = 0; i < SplashScreen.brands.size() && i < brandMenuIds.size(); i++) {
                if (id == brandMenuIds.get(i)) {
                    Intent intent = new Intent(getApplicationContext(), FiyatListesi.class);
                    intent.putExtra("markaId", SplashScreen.brands.get(i).getId());
                    intent.putExtra("position", -1);
                    intent.putExtra("menu", 1);
                    intent.putExtra("markaAdi", SplashScreen.brands.get(i).getName());
                    if (SplashScreen.brands.get(i).getSubCategory() == 0) {
                        intent.putExtra("markaAltKategori", false);
                    } else {
                        intent.putExtra("markaAltKategori", true);
                    }
                    startActivity(intent);
                }
            }
        }

        if (shouldCloseDrawer) {
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(Gravity.START);
        }

        return true;
    }

    /**
     * With the drawer open, Back only closes it. Otherwise it opens the page the search came from
     * instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // Return to the page the search was started from
            Intent intent=null;
            // "Markalar" leads to the brands screen. "Anasayfa" and any other value lead home. The
            // clear-top flag brings back an instance of that screen already in the task.
            switch (sourcePage) {
                case "Anasayfa":
                    intent = new Intent(getApplication(), Anasayfa.class);
                    break;

                case "Markalar":
                    intent = new Intent(getApplication(), Markalar.class);
                    break;

                default:
                    intent = new Intent(getApplication(), Anasayfa.class);
                    break;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard first, then copies the edited text into searchTerm, so the new
            // query replaces the one from the intent before runSearch reads it.
            case R.id.btnAra:
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                searchTerm=searchEdit.getText().toString();
                runSearch();
                break;

            // A tap on the page only hides the keyboard and starts no search.
            case R.id.llSayfa:
                InputMethodManager imm2 =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView2 = getCurrentFocus();
                if (focusedView2 != null)
                    imm2.hideSoftInputFromWindow(focusedView2.getWindowToken(), 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restartIfRecreated returns true, the method returns before setup, so no search
        // starts for this instance.
        if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;
        setContentView(R.layout.arama);
        initViews();
        // The search starts as soon as the screen opens, using the term from the intent, with no
        // tap needed.
        runSearch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action, and every other item goes to the
        // superclass handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
