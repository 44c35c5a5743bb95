/*
 * About screen with the same drawer wiring as the other screens. onCreate builds the drawer in
 * init. It then shows the cached SplashScreen.aboutText when that is not empty; otherwise it
 * checks connectivity and runs AboutTask to fill txtHakkimizda, or ends the process when offline.
 * The drawer handler matches FiyatListesi's, except that the About item only closes the drawer.
 * Back always leads to Anasayfa.
 */
package izm.yazilim.antoptik;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.task.AboutTask;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

/**
 * About screen with the same drawer as the other screens; its text is fetched once by AboutTask
 * and kept in SplashScreen.aboutText.
 */
public class Hakkinda extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Drawer item ids for brands; index i belongs to SplashScreen.brands entry i; brands
	 * past the 15th get no item.
	 */
	ArrayList<Integer> menuMarkaIdler;

	private DrawerLayout drawer;
	private ActionBarDrawerToggle toggle;
	private NavigationView navigationView;
	private Toolbar toolbar;
	private TextView txtHakkimizda;

	/**
	 * True while the drawer's brand entries are visible; flipped by nav_fiyatlisteleri.
	 */
	private Boolean markaAltmenuler;

	private void init() {
		SplashScreen.applyActivityStyle(this);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		drawer = findViewById(R.id.drawer_layout);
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

		// Bounded by both sizes: brands past 15 get no entry, and unused items keep their titles.
		for (int i = 0; i < SplashScreen.brands.size() && i < menuMarkaIdler.size(); i++) {
			navigationView.getMenu().findItem(menuMarkaIdler.get(i)).setTitle(
					SplashScreen.brands.get(i).getName());
		}

		navigationView.setNavigationItemSelectedListener(this);

		txtHakkimizda = findViewById(R.id.txtHakkimizda);
		// Lets the TextView scroll its own text when it is longer than the view.
		txtHakkimizda.setMovementMethod(new ScrollingMovementMethod());

		markaAltmenuler = false;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; otherwise it returns to Anasayfa, whatever screen came
		// before.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			Intent i = new Intent(getApplication(), Anasayfa.class);
			// CLEAR_TOP finishes any activities above an existing Anasayfa instance, so screens do
			// not pile up.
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

		boolean closeDrawer = false;

		if (id == R.id.nav_hakkinda) {
			// This screen is already open, so the About item only closes the drawer.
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
			// Only toggles the brand entries; closeDrawer stays false so the drawer stays open.
			if (markaAltmenuler) {
				for (int i = 0; i < SplashScreen.brands.size() && i < menuMarkaIdler.size(); i++) {
					navigationView.getMenu().findItem(menuMarkaIdler.get(i))
							.setVisible(false);
				}
				markaAltmenuler = false;
			} else {
				for (int i = 0; i < SplashScreen.brands.size() && i < menuMarkaIdler.size(); i++) {
					navigationView.getMenu().findItem(menuMarkaIdler.get(i))
							.setVisible(true);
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
			// Drawer item i opens brand i's price list with position -1 and menu 1. The
			// sub-category flag is false only for subCategory 0.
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
			// Set even when no brand id matches, so unknown items still close the drawer.
			closeDrawer = true;
		}

		if (closeDrawer) {
			// Looks up the same drawer view that init stored.
			drawer = findViewById(R.id.drawer_layout);
			drawer.closeDrawer(GravityCompat.START);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SplashScreen.restartIfRecreated(this, savedInstanceState)) return;
		setContentView(R.layout.hakkinda);
		init();
		// An empty aboutText means the text has not been fetched yet; any other value is reused
		// without a network call. equals would throw if aboutText were null.
		if (SplashScreen.aboutText.equals("")) {
			SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			SplashScreen.activeNetwork = SplashScreen.connectivityManager.getActiveNetworkInfo();

			SplashScreen.internetConnected = SplashScreen.activeNetwork != null
					&& SplashScreen.activeNetwork.isConnectedOrConnecting();
			if (!SplashScreen.internetConnected) {
				Toast.makeText(Hakkinda.this,
						"İnternet bağlantınız bulunmamaktadır.", Toast.LENGTH_SHORT)
						.show();
				// Offline with no cached text, the toast is shown and the process is ended.
				moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}else {
				// AboutTask receives the TextView it fills.
				new AboutTask(Hakkinda.this, txtHakkimizda).execute();
			}
		} else {
			// Shows the cached text, so a reopened About screen needs no connection.
			txtHakkimizda.setText(SplashScreen.aboutText);
		}
	}
}
