/*
 * Home screen activity that builds a navigation drawer and a row of buttons, each of which leads
 * to another screen or starts a search. The drawer has fifteen brand slots, titled from
 * SplashScreen.brands. Drawer selections and button clicks both go to small open helpers that
 * start activities on the application context. The price-lists entry does not navigate: it shows
 * or hides the brand slots and records which it did in brandsVisible. Picking a brand slot opens
 * that brand's price list. onCreate fills every view field through initViews, and only after the
 * layout has been inflated.
 */
package izm.yazilim.antoptik;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class Anasayfa extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private TextView welcomeText;
    private Button searchButton, aboutButton, brandsButton, yedekParcaButton, iletisimButton;
    private EditText searchEdit;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private ScrollView scrollView;
    /**
     * Records whether the brand slots are currently shown, so the next price-lists tap knows which
     * way to flip. It starts false in initViews and changes only in the price-lists branch of
     * onNavigationItemSelected.
     */
    private Boolean brandsVisible;
    /**
     * Drawer slot ids in display order. Index i holds the menu item for
     * SplashScreen.brands.get(i), so both lists must keep the same order. There are only 15 slots,
     * so every brand loop stops at the 15th brand.
     */
    ArrayList<Integer> brandMenuIds;
    /**
     * Kept as a field so the close button's anonymous listener can dismiss it. A new dialog
     * replaces it each time showContractDialog runs.
     */
    Dialog contractDialog;
    private View dialogView;

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     * The toolbar becomes the support action bar before the drawer toggle is built on it.
     * syncState then matches the toggle's icon to the drawer's current open or closed state.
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

        scrollView = findViewById(R.id.scroll);
        searchButton = findViewById(R.id.btnAra);
        aboutButton = findViewById(R.id.btnHakkinda);
        brandsButton = findViewById(R.id.btnMarkalar);
        yedekParcaButton = findViewById(R.id.btnYedekParca);
        iletisimButton = findViewById(R.id.btnIletisim);
        welcomeText = findViewById(R.id.txtHosgeldiniz);
        searchEdit = findViewById(R.id.editArama);

        // The search button uses the icon font and the other text views use the regular font, so
        // its label is drawn as a glyph.
        searchButton.setTypeface(SplashScreen.fontAwesomeSolid);
        welcomeText.setTypeface(SplashScreen.openSansRegular);
        searchEdit.setTypeface(SplashScreen.openSansRegular);
        aboutButton.setTypeface(SplashScreen.openSansRegular);
        brandsButton.setTypeface(SplashScreen.openSansRegular);
        yedekParcaButton.setTypeface(SplashScreen.openSansRegular);
        iletisimButton.setTypeface(SplashScreen.openSansRegular);

        searchButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        brandsButton.setOnClickListener(this);
        yedekParcaButton.setOnClickListener(this);
        iletisimButton.setOnClickListener(this);
        // The scroll view gets a click listener so that a tap on empty page area reaches onClick
        // and hides the soft keyboard.
        scrollView.setOnClickListener(this);

        brandsVisible = false;
    }

    /**
     * The intent is built on the application context, and starting an activity from a non-activity
     * context needs FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TOP brings an instance already in
     * the task forward, finishing those above it, instead of stacking another.
     */
    private void openAbout() {
        Intent intent = new Intent(getApplicationContext(), Hakkinda.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same flags and reasons as openAbout, for the contact screen.
     */
    private void openContact() {
        Intent intent = new Intent(getApplicationContext(), Iletisim.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same flags and reasons as openAbout, for the brands screen.
     */
    private void openBrands() {
        Intent intent = new Intent(getApplicationContext(), Markalar.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Inflates a new view and dialog on every call.
     */
    private void showContractDialog() {
        dialogView = View.inflate(this, R.layout.dialogsozlesme, null);
        contractDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        // The no-title feature has to be requested before setContentView, or Android throws once
        // content has been set.
        contractDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contractDialog.setContentView(dialogView);
        contractDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The views are looked up through the dialog, not the activity, because they live in the
        // dialog's inflated layout.
        TextView closeButton = contractDialog.findViewById(R.id.btnKapat);
        TextView txtSozlesme = contractDialog.findViewById(R.id.txtSozlesme);
        txtSozlesme.setTypeface(SplashScreen.openSansRegular);
        closeButton.setTypeface(SplashScreen.fontAwesomeSolid);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contractDialog.dismiss();
            }
        });

        // The window background is set before show() so the dialog first appears with that color.
        contractDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.beyaz)));
        contractDialog.show();
    }

    /**
     * Same flags and reasons as openAbout, for the spare parts screen.
     */
    private void openSpareParts() {
        Intent intent = new Intent(getApplicationContext(), YedekParca.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Dispatches on the item id. The home entry does nothing, because this is already the home
     * screen, but the drawer still closes below.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        boolean shouldCloseDrawer = true;
        int id = menuItem.getItemId();
        if (id == R.id.nav_hakkinda) {
            openAbout();
        } else if (id == R.id.nav_anasayfa) {
            // Do nothing
        } else if (id == R.id.nav_markalar) {
            openBrands();
        } else if (id == R.id.nav_fiyatlisteleri) {
            // Flips visibility over the same bounded range used for titles, so slots beyond the
            // brand count are never touched.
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
            openContact();
        } else if (id == R.id.nav_sozlesme) {
            showContractDialog();
        } else if (id == R.id.nav_yedekparca) {
            openSpareParts();
        } else {
            // A brand slot or any unmatched id lands here. The loop starts FiyatListesi only for
            // the slot whose id matches. For example, tapping nav_marka3 matches at i = 2 and
            // passes brands.get(2)'s id and name. An id that matches no slot starts nothing, but
            // the drawer still closes.
            int i = 0;
            for (i = 0; i < SplashScreen.brands.size() && i < brandMenuIds.size(); i++) {
                if (id == brandMenuIds.get(i)) {
                    Intent intent = new Intent(getApplicationContext(), FiyatListesi.class);
                    intent.putExtra("markaId", SplashScreen.brands.get(i).getId());
                    intent.putExtra("position", -1);
                    intent.putExtra("menu", 1);
                    intent.putExtra("markaAdi", SplashScreen.brands.get(i).getName());
                    // getSubCategory is an int. 0 becomes false and any other value becomes
                    // true.
                    if (SplashScreen.brands.get(i).getSubCategory() == 0) {
                        intent.putExtra("markaAltKategori", false);
                    } else {
                        intent.putExtra("markaAltKategori", true);
                    }
                    startActivity(intent);
                }
            }
        }

        // Every branch except the price-lists toggle closes the drawer.
        if (shouldCloseDrawer) {
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(Gravity.START);
        }

        // Returning true marks the selection as handled, so the tapped item shows as selected.
        return true;
    }

    /**
     * The first Back closes an open drawer. A Back with the drawer closed sends the task to the
     * background and ends the process.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * One listener serves all five buttons and the scroll view, and routes each click by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAra:
                Intent intent = new Intent(getApplicationContext(), Arama.class);
                // Passes the current text, which may be empty. It also passes markaMi 0, and
                // hangiSayfa "Anasayfa" so that Back on the search screen returns here.
                intent.putExtra("aranacak", searchEdit.getText().toString());
                intent.putExtra("markaMi", 0);
                intent.putExtra("hangiSayfa", "Anasayfa");
                startActivity(intent);
                break;

            case R.id.btnHakkinda:
                openAbout();
                break;

            case R.id.btnMarkalar:
                openBrands();
                break;

            case R.id.btnYedekParca:
                openSpareParts();
                break;

            case R.id.btnIletisim:
                openContact();
                break;

            case R.id.scroll:
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view has focus, and then there is no
                // keyboard to hide.
                View focusedView = getCurrentFocus();
                if (focusedView != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restartIfRecreated returns true, the method returns before the layout and views are
        // set up, so nothing below runs for this instance.
        if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;
        setContentView(R.layout.anasayfa);
        initViews();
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
