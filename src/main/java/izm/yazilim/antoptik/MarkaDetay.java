/*
 * Shows one brand's image and description from one of two sources chosen by the int extra "hangi".
 * A value of 0, also the default, means the page came from search, and BrandDetailTask loads the
 * brand by markaId. Any other value reads the cached entry SplashScreen.brands.get(position). The
 * same source value then decides the extras sent to search and to FiyatListesi and where back
 * leads. The drawer works like the contact page's, with brand slots titled from
 * SplashScreen.brands.
 */
package izm.yazilim.antoptik;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.task.BrandDetailTask;

import com.google.android.material.navigation.NavigationView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The activity is both the drawer listener and the click listener, so each callback branches on
 * the item or view id.
 */
public class MarkaDetay extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Read by the search path of the price-list button as the brand's sub-category flag. Being
     * static, it holds whatever value was last written to it by any code.
     */
    public static boolean subCategoryFlag;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private RelativeLayout pageLayout;
    private ImageView brandImage;
    private TextView descriptionView;
    private Button searchButton;
    private Button priceListButton;
    private EditText searchEdit;
    ArrayList<Integer> brandMenuIds;
    /**
     * source mirrors the "hangi" extra, position indexes SplashScreen.brands and markaId is a
     * brand id. Which of position and markaId is meaningful depends on source.
     */
    private int source, position, markaId;
    /**
     * Same show/hide toggle state as on the contact page, starting false.
     */
    private Boolean brandsVisible;

    private void initUi() {
        SplashScreen.applyActivityStyle(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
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
        // Same slot rule as elsewhere: brand i goes to slot i, for the first 15 brands.
        for(int i=0;i<SplashScreen.brands.size() && i<brandMenuIds.size();i++)
            navigationView.getMenu().findItem(brandMenuIds.get(i)).setTitle(SplashScreen.brands.get(i).getName());
        navigationView.setNavigationItemSelectedListener(this);

        pageLayout = findViewById(R.id.rLSayfa);
        searchButton = findViewById(R.id.btnAra);
        searchEdit = findViewById(R.id.editArama);
        brandImage = findViewById(R.id.imgMarkaGorseli);
        descriptionView = findViewById(R.id.txtAciklama);
        priceListButton = findViewById(R.id.btnFiyatListesi);

        searchButton.setTypeface(SplashScreen.fontAwesomeSolid);
        searchEdit.setTypeface(SplashScreen.openSansRegular);
        descriptionView.setTypeface(SplashScreen.openSansBold);
        priceListButton.setTypeface(SplashScreen.openSansRegular);
        priceListButton.setOnClickListener(this);
        // The page background gets this listener too, so a tap outside the fields hides the
        // keyboard through the rLSayfa case.
        pageLayout.setOnClickListener(this);
        brandsVisible = false;

        // All three default to 0, and source 0 takes the network path: an intent that omits
        // "hangi" loads by markaId even if it carries a position.
        position = getIntent().getIntExtra("position",0);
        source = getIntent().getIntExtra("hangi",0);
        markaId = getIntent().getIntExtra("markaId",0);
        if(source==0) {
            loadBrandData();
        } else {
            // Cached path: Glide loads the brand's image URL into brandImage asynchronously while
            // the description is set at once. position must index an existing brand.
            Glide.with(this).load(SplashScreen.brands.get(position).getImageUrl()).into(brandImage);
            descriptionView.setText(SplashScreen.brands.get(position).getDescription());
        }
        // Lets the description scroll within its own bounds when the text is longer than the view.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        searchButton.setOnClickListener(this);
    }

    private void loadBrandData() {
        // Same check as the contact page: the state goes into SplashScreen's statics, and when
        // offline the app shows a toast and ends its process.
        SplashScreen.connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.activeNetwork = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.internetConnected = SplashScreen.activeNetwork != null &&
                SplashScreen.activeNetwork.isConnectedOrConnecting();
        if(!SplashScreen.internetConnected) {
            Toast.makeText(this, "İnternet bağlantınız bulunmamaktadır.", Toast.LENGTH_SHORT).show();
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else {
            // BrandDetailTask gets the brand id and the two views it fills.
            new BrandDetailTask(this,markaId,brandImage,descriptionView).execute();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Same drawer handling as the contact page, except that the contact item here opens
        // Iletisim. The price-list toggle alone leaves the drawer open.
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
            intent = new Intent(getApplicationContext(), Iletisim.class);
            startActivity(intent);
            closeDrawer=true;
        } else if (id == R.id.nav_yedekparca) {
            intent = new Intent(getApplicationContext(), YedekParca.class);
            startActivity(intent);
            closeDrawer=true;
        } else {
            // Brand slot i opens FiyatListesi for cached brand i with position -1 and menu 1,
            // while this page's own price-list button sends menu 0.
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
        return true;
    }

    @Override
    public void onBackPressed() {

        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent;
            // From search (source 0), back returns to Arama with hangiSayfa "Markalar" and the
            // original search text; otherwise it returns to Markalar. Both use CLEAR_TOP, so an
            // existing instance in the task is kept and the activities above it are removed.
            if(source==0) {
                intent = new Intent(getApplication(),Arama.class);
                intent.putExtra("hangiSayfa","Markalar");
                intent.putExtra("aranacak",getIntent().getStringExtra("aranacak"));
            } else {
                intent = new Intent(getApplication(), Markalar.class);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.btnAra:
                intent = new Intent(getApplicationContext(),Arama.class);
                intent.putExtra("aranacak",searchEdit.getText().toString());
                // markaMi carries the brand's id: markaId from search (source 0), else the id of the
                // cached brand at position.
                intent.putExtra("markaMi",source==0 ? markaId : SplashScreen.brands.get(position).getId());
                intent.putExtra("hangiSayfa","Anasayfa");
                startActivity(intent);
                break;
            case R.id.btnFiyatListesi:
                intent = new Intent(getApplicationContext(),FiyatListesi.class);
                String message = "";
                // Exactly one of markaId and position is real. The search path sends markaId with
                // position -1, hangi "Arama" and the search text, and leaves markaAdi as
                // initialised. The cached path sends position with markaId -1, hangi "MarkaDetay"
                // and the brand's name; for example, cached brand 3 gives position 3 and markaId
                // -1.
                if(source==0){
                    intent.putExtra("markaId",markaId);
                    intent.putExtra("position",-1);
                    intent.putExtra("markaAltKategori",subCategoryFlag);
                    intent.putExtra("hangi","Arama");
                    intent.putExtra("aranacak",getIntent().getStringExtra("aranacak"));
                    intent.putExtra("menu",0);
                } else {
                    intent.putExtra("position",position);
                    intent.putExtra("markaId",-1);
                    intent.putExtra("hangi","MarkaDetay");
                    intent.putExtra("menu",0);
                    message = SplashScreen.brands.get(position).getName();
                }
                intent.putExtra("markaAdi",message);
                startActivity(intent);
                break;

            case R.id.rLSayfa:
                // Hides the soft keyboard from the focused view, if any, when the page background
                // is tapped.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the recreate check runs before setContentView, so a true result leaves the activity
        // without a layout and skips initUi.
        if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;
        setContentView(R.layout.markadetay);
        // The title prefers the markaAdi extra. Without it, the cached brand at position (default
        // 0) names the page; for example, no markaAdi and position 2 gives
        // brands.get(2).getName().
        setTitle((getIntent().getStringExtra("markaAdi")!=null) ? getIntent().getStringExtra("markaAdi") : SplashScreen.brands.get(getIntent().getIntExtra("position",0)).getName());
        initUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_settings is consumed with no action, and other items go to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
