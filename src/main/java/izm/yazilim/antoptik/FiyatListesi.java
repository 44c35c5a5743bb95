/*
 * Shows one brand's models in lvFiyatListesi, loaded by ModelsTask for the current markaId and
 * categoryId. onCreate sets the title from the markaAdi extra, then init resolves the brand, the
 * source code and whether the sun/optical tab row is visible, and then the first load runs. The
 * two tab buttons change categoryId and reload, and the search button passes markaId on to Arama.
 * Drawer brand entries reopen this same activity with position -1 and menu 1, and that menu extra
 * decides where Back leads. Brand list, fonts and network state live in static SplashScreen fields
 * shared with the other screens.
 */
package izm.yazilim.antoptik;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.task.ModelsTask;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

/**
 * Lists one brand's models, chosen either by an index into SplashScreen.brands ("position")
 * or, when position is -1, by the markaId extra sent from a drawer brand item.
 */
public class FiyatListesi extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Drawer item ids for brands; index i belongs to SplashScreen.brands entry i; brands
     * past the 15th get no item.
     */
    ArrayList<Integer> menuMarkaIdler;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private ListView lvFiyatListesi;
    private LinearLayout llTab;
    private Button btnAra, btnGunes, btnOptik;
    private TextView txtIbare;
    private EditText editArama;
    private RelativeLayout llSayfa;

    /**
     * Index into SplashScreen.brands, or -1 when the brand comes from the markaId extra; it is
     * handed back to MarkaDetay on Back.
     */
    private int position;
    private int markaId;
    private int categoryId;
    /**
     * 1 when opened with a brand index, 2 when opened from a drawer brand item (menu extra 1), 0
     * for a markaId-only launch without that flag; sent to MarkaDetay as "hangi".
     */
    private int source;

    /**
     * True while the drawer's brand entries are shown; flipped by the nav_fiyatlisteleri item.
     */
    private Boolean markaAltmenuler;

    private void init() {
        SplashScreen.applyActivityStyle(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        menuMarkaIdler = new ArrayList<>();
        menuMarkaIdler.add(R.id.nav_marka1);
        menuMarkaIdler.add(R.id.nav_marka2);
        menuMarkaIdler.add(R.id.nav_marka3);
        menuMarkaIdler.add(R.id.nav_marka4);
        menuMarkaIdler.add(R.id.nav_marka5);
        menuMarkaIdler.add(R.id.nav_marka6);
        menuMarkaIdler.add(R.id.nav_marka7);
        menuMarkaIdler.add(R.id.nav_marka8);
        menuMarkaIdler.add(R.id.nav_marka9);
        menuMarkaIdler.add(R.id.nav_marka10);
        menuMarkaIdler.add(R.id.nav_marka11);
        menuMarkaIdler.add(R.id.nav_marka12);
        menuMarkaIdler.add(R.id.nav_marka13);
        menuMarkaIdler.add(R.id.nav_marka14);
        menuMarkaIdler.add(R.id.nav_marka15);

        // Bounded by both sizes, so 4 brands retitle only items 1–4 and leave the rest as they
        // are, while a 20th brand gets no entry at all.
        for (int i = 0; i < SplashScreen.brands.size() && i < menuMarkaIdler.size(); i++) {
            navigationView.getMenu().findItem(menuMarkaIdler.get(i)).setTitle(
                    SplashScreen.brands.get(i).getName());
        }

        navigationView.setNavigationItemSelectedListener(this);

        btnAra = findViewById(R.id.btnAra);
        editArama = findViewById(R.id.editArama);
        txtIbare = findViewById(R.id.txtIbare);
        lvFiyatListesi = findViewById(R.id.lvFiyatListesi);
        llTab = findViewById(R.id.llTab);
        btnGunes = findViewById(R.id.btnGunes);
        btnOptik = findViewById(R.id.btnOptik);
        llSayfa = findViewById(R.id.llSayfa);

        btnAra.setTypeface(SplashScreen.fontAwesomeSolid);
        editArama.setTypeface(SplashScreen.openSansRegular);
        txtIbare.setTypeface(SplashScreen.openSansRegular);
        btnGunes.setTypeface(SplashScreen.openSansRegular);
        btnOptik.setTypeface(SplashScreen.openSansRegular);

        btnAra.setOnClickListener(this);
        btnGunes.setOnClickListener(this);
        btnOptik.setOnClickListener(this);
        llSayfa.setOnClickListener(this);
        // A missing extra gives 0, which means the first brand rather than the markaId path.
        position = getIntent().getIntExtra("position", 0);

        if(position == -1){
            markaId = getIntent().getIntExtra("markaId", 0);
            // Drawer launches put menu 1, giving source 2; any other or absent value gives 0.
            if(getIntent().getIntExtra("menu", -1) == 1){
                source = 2;
            }else{
                source = 0;
            }

            // The drawer sender sets this flag to false only for subCategory 0, so any other
            // subCategory value shows the tab row.
            if(getIntent().getBooleanExtra("markaAltKategori", false)){
                llTab.setVisibility(View.VISIBLE);
            }else{
                llTab.setVisibility(View.GONE);
            }
        }else{
            source = 1;
            // position must be a valid index here, or get throws.
            markaId = SplashScreen.brands.get(position).getId();

            // Only subCategory exactly 1 shows the tab row on this path.
            if(SplashScreen.brands.get(position).getSubCategory() == 1){ // Marka alt kategorilere ayrılacaksa
                llTab.setVisibility(View.VISIBLE);
            }else{
                llTab.setVisibility(View.GONE);
            }
        }

        // Starts on category 0, the same value btnOptik selects, although both buttons keep their
        // layout styling until one is tapped.
        categoryId = 0;
        markaAltmenuler = false;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and leaving the screen takes a second Back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent i;
            // Drawer launches return to Anasayfa; otherwise MarkaDetay gets the brand id, source
            // and position it was opened with.
            if(getIntent().getIntExtra("menu", -1) == 1){
                i = new Intent(getApplication(), Anasayfa.class);
            }else{
                i = new Intent(getApplication(), MarkaDetay.class);
                i.putExtra("markaId", markaId);
                i.putExtra("hangi", source);
                i.putExtra("position", position);
            }

            // CLEAR_TOP finishes any activities above an existing instance of the target in the
            // task, so Back does not pile up screens.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Stays false only for the nav_fiyatlisteleri toggle; every other branch sets it true.
        boolean closeDrawer = false;

        if (id == R.id.nav_hakkinda) {
            Intent i = new Intent(getApplicationContext(), Hakkinda.class);
            startActivity(i);
            closeDrawer = true;
        } else if (id == R.id.nav_anasayfa) {
            Intent i = new Intent(getApplicationContext(), Anasayfa.class);
            startActivity(i);
            closeDrawer = true;
        } else if (id == R.id.nav_markalar) {
            Intent i = new Intent(getApplicationContext(), Markalar.class);
            startActivity(i);
            closeDrawer = true;
        } else if (id == R.id.nav_fiyatlisteleri) {
            // Only toggles the brand entries; closeDrawer stays false so the drawer stays open to
            // show them.
            if(markaAltmenuler){
                for(int i = 0; i < SplashScreen.brands.size() && i < menuMarkaIdler.size(); i++){
                    navigationView.getMenu().findItem(menuMarkaIdler.get(i)).
                            setVisible(false);
                }
                markaAltmenuler = false;
            }else{
                for(int i = 0; i < SplashScreen.brands.size() && i < menuMarkaIdler.size(); i++){
                    navigationView.getMenu().findItem(menuMarkaIdler.get(i)).
                            setVisible(true);
                }
                markaAltmenuler = true;
            }
        } else if (id == R.id.nav_iletisim) {
            Intent i = new Intent(getApplicationContext(), Iletisim.class);
            startActivity(i);
            closeDrawer = true;
        } else if (id == R.id.nav_yedekparca) {
            Intent i = new Intent(getApplicationContext(), YedekParca.class);
            startActivity(i);
            closeDrawer = true;
        }else{
            // closeDrawer is set even when no brand id matches, so any other item just closes the
            // drawer.
            for(int i = 0; i < SplashScreen.brands.size() && i < menuMarkaIdler.size(); i++)
                if(id == menuMarkaIdler.get(i)) {
                    Intent in = new Intent(getApplicationContext(), FiyatListesi.class);
                    in.putExtra("markaId", SplashScreen.brands.get(i).getId());
                    in.putExtra("position", -1);
                    in.putExtra("menu", 1);
                    in.putExtra("markaAdi", SplashScreen.brands.get(i).getName());
                    if(SplashScreen.brands.get(i).getSubCategory() == 0) {
                        in.putExtra("markaAltKategori", false);
                    }else{
                        in.putExtra("markaAltKategori", true);
                    }
                    startActivity(in);
                }
            closeDrawer = true;
        }

        if (closeDrawer) {
            // Looks up the same drawer view that init stored.
            drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        // Returning true marks the item as handled for every id.
        return true;
    }

    private void loadModels() {
        // Re-reads connectivity on each load and stores the results in the shared SplashScreen
        // fields. Offline, it shows a toast and ends the process. Online, it runs ModelsTask with
        // the current ids, so a btnGunes tap loads categoryId 1 for the same markaId.
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.activeNetwork = SplashScreen.connectivityManager.getActiveNetworkInfo();

        SplashScreen.internetConnected = SplashScreen.activeNetwork != null
                && SplashScreen.activeNetwork.isConnectedOrConnecting();
        if (!SplashScreen.internetConnected) {
            Toast.makeText(FiyatListesi.this,
                    "İnternet bağlantınız bulunmamaktadır.", Toast.LENGTH_SHORT)
                    .show();
            // Sends the task to the background, then kills this process; System.exit follows as a
            // further stop.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }else {
            new ModelsTask(FiyatListesi.this, markaId, categoryId, lvFiyatListesi).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnAra:
                Intent i = new Intent(getApplicationContext(), Arama.class);
                // The typed text, the brand id and the fixed page tag "Anasayfa" go to Arama
                // together.
                i.putExtra("aranacak", editArama.getText().toString());
                i.putExtra("markaMi", markaId);
                i.putExtra("hangiSayfa", "Anasayfa");
                startActivity(i);
                break;
            case R.id.btnGunes:
                // The two buttons act as a pair: the selected one gets the filled background and
                // beyaz text, the other the empty background and anarenk text. Gunes selects
                // categoryId 1 and reloads.
                btnGunes.setBackgroundResource(R.drawable.solbuttondolu);
                btnOptik.setBackgroundResource(R.drawable.sagbuttonbos);

                btnGunes.setTextColor(getResources().getColor(R.color.beyaz));
                btnOptik.setTextColor(getResources().getColor(R.color.anarenk));

                categoryId = 1;
                loadModels();
                break;
            case R.id.btnOptik:
                // Optik is the mirror case and selects categoryId 0.
                btnGunes.setBackgroundResource(R.drawable.solbuttonbos);
                btnOptik.setBackgroundResource(R.drawable.sagbuttondolu);

                btnGunes.setTextColor(getResources().getColor(R.color.anarenk));
                btnOptik.setTextColor(getResources().getColor(R.color.beyaz));

                categoryId = 0;
                loadModels();
                break;
            case R.id.llSayfa:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the page background hides the keyboard. getCurrentFocus is null when no view
                // holds focus, and then there is no keyboard to hide.
                View focusedView = getCurrentFocus();
                if (focusedView != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restartIfRecreated returns true, onCreate stops before any layout, init or load.
        if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;
        setContentView(R.layout.fiyatlistesi);

        Intent i = getIntent();
        // The toolbar title comes straight from the markaAdi extra.
        String baslik = i.getStringExtra("markaAdi");

        setTitle(baslik);

        // init must run first: it sets markaId, categoryId and lvFiyatListesi, which the load uses.
        init();
        loadModels();
    }
}
