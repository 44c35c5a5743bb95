/*
 * Shows spare parts one category per page, with a navigation drawer that lists brands and links to
 * other screens. onCreate builds the views and then checks the network. With no connection it
 * shows a toast and ends the process; otherwise it starts SparePartsTask, which loads the category
 * and part lists into its static fields. The prev/next buttons and a horizontal fling both move
 * the static pageIndex and then call showProducts, which filters those lists for the category at
 * that index. Brand names, fonts and connection state are shared through SplashScreen static
 * fields.
 */
package izm.yazilim.antoptik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.adapter.SparePartAdapter;
import app.task.SparePartsTask;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * The activity is its own drawer, click, gesture and touch listener, so every callback below reads
 * and writes the same fields.
 */
public class YedekParca extends AppCompatActivity 
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    private ActionBarDrawerToggle drawerToggle;
    private ListView listView;
    private EditText searchField;
    private Button searchButton;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    //Eğer marka menüsü görünür ise true olur.
    private Boolean brandsVisible;
    /**
     * Filled in setupViews and read again in onNavigationItemSelected to find which brand a tapped
     * menu item stands for.
     */
    ArrayList<Integer> menuItemIds;
    SparePartAdapter adapter;
    /**
     * Static, so it outlives this activity, and onCreate does not reset it. It indexes
     * SparePartsTask.categories; the bounds checks in onClick and onFling keep it between 0 and
     * size minus 1.
     */
    public static int pageIndex = 0;
    private TextView nextButton, prevButton;
    private LinearLayout pageLayout;
    private TextView titleText, infoText;
    /**
     * It receives events both from the list's touch listener and from the activity's own
     * onTouchEvent.
     */
    GestureDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        SplashScreen.applyActivityStyle(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        menuItemIds = new ArrayList<>();
        menuItemIds.add(R.id.nav_marka1);
        menuItemIds.add(R.id.nav_marka2);
        menuItemIds.add(R.id.nav_marka3);
        menuItemIds.add(R.id.nav_marka4);
        menuItemIds.add(R.id.nav_marka5);
        menuItemIds.add(R.id.nav_marka6);
        menuItemIds.add(R.id.nav_marka7);
        menuItemIds.add(R.id.nav_marka8);
        menuItemIds.add(R.id.nav_marka9);
        menuItemIds.add(R.id.nav_marka10);
        menuItemIds.add(R.id.nav_marka11);
        menuItemIds.add(R.id.nav_marka12);
        menuItemIds.add(R.id.nav_marka13);
        menuItemIds.add(R.id.nav_marka14);
        menuItemIds.add(R.id.nav_marka15);
        // One fixed menu id per brand, for the first 15 brands. Position l of brands is bound to
        // menuItemIds at position l, and the loops below rely on this same pairing.
        for (int l = 0; l < SplashScreen.brands.size() && l < menuItemIds.size(); l++) {
            // Brand items past the number of loaded brands keep their layout titles.
            navigationView.getMenu().findItem(menuItemIds.get(l)).setTitle(SplashScreen.brands.get(l).getName());
        }
        navigationView.setNavigationItemSelectedListener(this);
        // Starts false, so the first tap on the price-list item takes the show branch.
        brandsVisible = false;
        searchButton = findViewById(R.id.btnAra);
        searchField = findViewById(R.id.editArama);
        listView = findViewById(R.id.lvYedekParca);
        prevButton = findViewById(R.id.btnGeri);
        nextButton = findViewById(R.id.btnIleri);
        titleText = findViewById(R.id.txtYedekParca);
        infoText = findViewById(R.id.txtIbare);
        pageLayout = findViewById(R.id.llSayfa);
        LinearLayout sayfa = findViewById(R.id.rLSayfa);
        searchButton.setTypeface(SplashScreen.fontAwesomeSolid);
        searchField.setTypeface(SplashScreen.openSansRegular);
        prevButton.setTypeface(SplashScreen.fontAwesomeSolid);
        nextButton.setTypeface(SplashScreen.fontAwesomeSolid);
        titleText.setTypeface(SplashScreen.openSansRegular);
        infoText.setTypeface(SplashScreen.openSansRegular);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(this);
        // Touches on the list go to onTouch and then to the detector, so a fling over the list
        // changes the category page.
        listView.setOnTouchListener(this);
        Snackbar.make(pageLayout, "Sola sağa kaydırarak yedek parçayı değiştirebilirsiniz.", Snackbar.LENGTH_LONG).show();
    }

    private void checkConnection() {
        SplashScreen.connectivityManager = (ConnectivityManager) YedekParca.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.activeNetwork = SplashScreen.connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, hence the null check
        // before isConnectedOrConnecting.
        SplashScreen.internetConnected = SplashScreen.activeNetwork != null && SplashScreen.activeNetwork.isConnectedOrConnecting();
        if (!SplashScreen.internetConnected) {
            Toast.makeText(YedekParca.this, "İnternet bağlantınız bulunmamaktadır.", Toast.LENGTH_SHORT).show();
            // The task is moved to the back before the process is killed, so the app leaves the
            // screen rather than staying frozen on this view.
            this.moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            // The task gets the list and title views so it can fill them itself. showProducts
            // depends on the partList and categories it sets.
            new SparePartsTask(this, listView, titleText).execute();
        }
    }

    private void showProducts() {
        // filteredParts is rebuilt from scratch on each call, so parts from the previous page
        // never carry over. Example: if pageIndex is 1 and categories at 1 has id 7, only parts
        // whose category id is 7 are kept.
        SparePartsTask.filteredParts = new ArrayList<>();
        for (int p = 0; p < SparePartsTask.partList.size(); p++) {
            if (SparePartsTask.partList.get(p).getCategoryId() == SparePartsTask.categories.get(pageIndex).getId()) {
                SparePartsTask.filteredParts.add(SparePartsTask.partList.get(p));
            }
        }
        // On an empty result the title keeps the previous category's name while the list is
        // cleared.
        if (!SparePartsTask.filteredParts.isEmpty()) {
            titleText.setText(SparePartsTask.categories.get(pageIndex).getName());
            adapter = new SparePartAdapter(this, SparePartsTask.filteredParts);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
            Toast.makeText(this, "Ürün bulunamadı", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the price-list toggle leaves this false, so the drawer stays open and a brand can
        // be picked next.
        boolean closeDrawer = false;
        Intent intent;
        if (id == R.id.nav_hakkinda) {
            intent = new Intent(getApplicationContext(), Hakkinda.class);
            startActivity(intent);
            closeDrawer = true;
        } else if (id == R.id.nav_anasayfa) {
            intent = new Intent(getApplicationContext(), Anasayfa.class);
            startActivity(intent);
            closeDrawer = true;
        } else if (id == R.id.nav_markalar) {
            intent = new Intent(getApplicationContext(), Markalar.class);
            startActivity(intent);
            closeDrawer = true;
        } else if (id == R.id.nav_fiyatlisteleri) {
            // Flips the visibility of the brand items, bounded by both lists as in setupViews.
            if (brandsVisible) {
                for (int k = 0; k < SplashScreen.brands.size() && k < menuItemIds.size(); k++) {
                    navigationView.getMenu().findItem(menuItemIds.get(k)).setVisible(false);
                }
                brandsVisible = false;
            } else {
                for (int k = 0; k < SplashScreen.brands.size() && k < menuItemIds.size(); k++) {
                    navigationView.getMenu().findItem(menuItemIds.get(k)).setVisible(true);
                }
                brandsVisible = true;
            }
        } else if (id == R.id.nav_yedekparca) {
            // This item is the current screen, so it only closes the drawer.
            closeDrawer = true;
        } else if (id == R.id.nav_iletisim) {
            intent = new Intent(getApplicationContext(), Iletisim.class);
            startActivity(intent);
            closeDrawer = true;
        } else {
            // Any other id is matched against the brand items. A match opens FiyatListesi for that
            // brand with position -1 and menu 1.
            for (int m = 0; m < SplashScreen.brands.size() && m < menuItemIds.size(); m++) {
                if (id == menuItemIds.get(m)) {
                    intent = new Intent(getApplicationContext(), FiyatListesi.class);
                    intent.putExtra("markaId", SplashScreen.brands.get(m).getId());
                    intent.putExtra("position", -1);
                    intent.putExtra("menu", 1);
                    intent.putExtra("markaAdi", SplashScreen.brands.get(m).getName());
                    // A sub-category value of 0 becomes false; any other value becomes true.
                    if (SplashScreen.brands.get(m).getSubCategory() == 0) {
                        intent.putExtra("markaAltKategori", false);
                    } else {
                        intent.putExtra("markaAltKategori", true);
                    }
                    startActivity(intent);
                }
            }
            // The drawer closes even when no brand id matched.
            closeDrawer = true;
        }
        if (closeDrawer) {
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Returning true marks the item as handled and shown as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Back does not call super. With CLEAR_TOP, an existing Anasayfa in the task is
            // brought forward and the activities above it are finished.
            Intent intent = new Intent(getApplication(), Anasayfa.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAra:
                Intent intent = new Intent(getApplicationContext(), Arama.class);
                intent.putExtra("aranacak", searchField.getText().toString());
                intent.putExtra("markaMi", 0);
                intent.putExtra("hangiSayfa", "Anasayfa");
                startActivity(intent);
                break;
            // Example: at pageIndex 1 this moves to 0, hides prev, shows next, and redraws the
            // list.
            case R.id.btnGeri:
                if (pageIndex > 0) {
                    nextButton.setVisibility(View.VISIBLE);
                    pageIndex--;
                    if (pageIndex == 0) {
                        prevButton.setVisibility(View.INVISIBLE);
                    }
                    showProducts();
                } else {
                    prevButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btnIleri:
                // categories is null until the task has loaded, so a press before then only hides
                // the next button.
                if (SparePartsTask.categories != null && (SparePartsTask.categories.size() - 1) > pageIndex) {
                    prevButton.setVisibility(View.VISIBLE);
                    pageIndex++;
                    // Example: with 4 categories, moving from 2 to 3 reaches size minus 1, so next
                    // is hidden.
                    if (pageIndex == SparePartsTask.categories.size() - 1) {
                        nextButton.setVisibility(View.INVISIBLE);
                    }
                    showProducts();
                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rLSayfa:
                // getCurrentFocus can be null when nothing has focus, and then there is no window
                // token to hide the keyboard from.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, the method stops before any layout or views are set up.
        if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;
        setContentView(R.layout.yedekparca);
        setupViews();
        // Runs after setupViews because the task is handed listView and titleText.
        checkConnection();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float veloctiyY) {
        // A leftward swipe, where the start x minus the end x is over 60 px at more than 100 px/s,
        // goes to the next page. Example: 400 to 300 gives 100, which counts.
        if (e1.getX() - e2.getX() > 60 && Math.abs(velocityX) > 100) {
            if (SparePartsTask.categories != null && (SparePartsTask.categories.size() - 1) > pageIndex) {
                prevButton.setVisibility(View.VISIBLE);
                pageIndex++;
                if (pageIndex == SparePartsTask.categories.size() - 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                }
                showProducts();
            }
            // It returns true for any qualifying swipe, even at the last page, so the swipe is
            // consumed without changing the page.
            return true;
        } else {
            // A rightward swipe meeting the same distance and speed limits goes back one page.
            if (e2.getX() - e1.getX() > 60 && Math.abs(velocityX) > 100) {
                if (pageIndex > 0) {
                    nextButton.setVisibility(View.VISIBLE);
                    pageIndex--;
                    if (pageIndex == 0) {
                        prevButton.setVisibility(View.INVISIBLE);
                    }
                    showProducts();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap returns true, so the touch listener reports the event as handled.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // When this returns true, the ListView's own handling of that event is skipped.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches that no child view consumes also reach the detector, so swipes outside the list
        // change pages too.
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
