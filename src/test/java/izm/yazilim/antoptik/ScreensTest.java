/*
 * Tests the screens that read SplashScreen.brands directly and need no network. Before every test,
 * the @Before method replaces that static list with two brands: Alfa (id 7, sub-category 0) and
 * Beta (id 9, sub-category 1). Each test therefore starts from the same brands, whatever an
 * earlier test added or cleared. Activities are built straight with Robolectric rather than
 * launched through AppHost.
 */
package izm.yazilim.antoptik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import model.Brand;

/**
 * The screens that need no web service, with SplashScreen.brands filled as BrandsTask leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void brands() {
        // Assigning a new list, rather than clearing the old one, also undoes the null that the
        // process-restart test leaves behind.
        SplashScreen.brands = new ArrayList<>();
        SplashScreen.brands.add(brand(7, "Alfa", 0));
        SplashScreen.brands.add(brand(9, "Beta", 1));
    }

    private static Brand brand(int id, String name, int subCategory) {
        Brand brand = new Brand();
        brand.setId(id);
        brand.setName(name);
        brand.setImageUrl("");
        brand.setDescription(name + " açıklama");
        brand.setSubCategory(subCategory);
        return brand;
    }

    @Test
    public void brandListShowsTheBrandsAndARowOpensItsDetail() {
        Markalar markalar = Robolectric.buildActivity(Markalar.class).setup().get();
        // Runs pending main-looper work before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = markalar.findViewById(R.id.lvMarkalar);
        assertEquals(2, list.getChildCount());
        assertEquals("Beta", ((TextView) list.getChildAt(1).findViewById(R.id.txtMarkaAdi)).getText().toString());

        // Row 1 is Beta. The detail screen is built from the very intent the list started, so its
        // title and description must come through that intent.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(markalar).getNextStartedActivity();
        assertEquals(MarkaDetay.class.getName(), detail.getComponent().getClassName());
        MarkaDetay markaDetay = Robolectric.buildActivity(MarkaDetay.class, detail).setup().get();
        assertEquals("Beta", markaDetay.getTitle().toString());
        assertEquals("Beta açıklama", ((TextView) markaDetay.findViewById(R.id.txtAciklama)).getText().toString());
    }

    @Test
    public void moreBrandsThanDrawerSlotsAreAllListedAndTheFirstFifteenAreInTheDrawer() {
        // Adds ids 10 to 23, fourteen brands, for sixteen in all. The fifteenth brand is Marka 22
        // (Alfa, Beta, then Marka 10 up to Marka 22), and it lands in slot 15, while Marka 23 is
        // listed but has no drawer slot.
        for (int id = 10; id < 24; id++) {
            SplashScreen.brands.add(brand(id, "Marka " + id, 0));
        }
        Markalar markalar = Robolectric.buildActivity(Markalar.class).setup().get();
        assertEquals(16, ((ListView) markalar.findViewById(R.id.lvMarkalar)).getAdapter().getCount());
        Menu menu = ((NavigationView) markalar.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Marka 22", menu.findItem(R.id.nav_marka15).getTitle().toString());
        // Toggling the price-lists entry shows the brand items. Tapping slot 15 must then start a
        // screen carrying that brand's id, 22, not the slot number.
        menu.performIdentifierAction(R.id.nav_fiyatlisteleri, 0);
        assertTrue(menu.findItem(R.id.nav_marka15).isVisible());
        menu.performIdentifierAction(R.id.nav_marka15, 0);
        assertEquals(22, shadowOf(markalar).getNextStartedActivity().getIntExtra("markaId", 0));
    }

    @Test
    public void aScreenRecreatedAfterTheProcessWasKilledStartsTheAppAgain() {
        // A null brand list together with create given a saved Bundle is how a killed and
        // recreated process looks to the screen. The screen must restart at SplashScreen and
        // finish itself.
        SplashScreen.brands = null;
        Markalar markalar = Robolectric.buildActivity(Markalar.class).create(new Bundle()).get();
        assertEquals(SplashScreen.class.getName(),
                shadowOf(markalar).getNextStartedActivity().getComponent().getClassName());
        assertTrue(markalar.isFinishing());
    }

    @Test
    public void drawerNamesTheBrandsTogglesThemAndOpensAPriceList() {
        Anasayfa anasayfa = Robolectric.buildActivity(Anasayfa.class).setup().get();
        DrawerLayout drawer = anasayfa.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) anasayfa.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Alfa", menu.findItem(R.id.nav_marka1).getTitle().toString());
        assertEquals("Beta", menu.findItem(R.id.nav_marka2).getTitle().toString());
        // Brand items start hidden until the price-lists entry is toggled.
        assertFalse(menu.findItem(R.id.nav_marka1).isVisible());

        // Opened without animation so that isDrawerOpen is true at once. The toggle below must
        // leave the drawer open.
        drawer.openDrawer(Gravity.START, false);
        menu.performIdentifierAction(R.id.nav_fiyatlisteleri, 0);
        assertTrue(menu.findItem(R.id.nav_marka2).isVisible());
        // Only two brands exist, so slot 3 stays hidden even while the group is shown.
        assertFalse(menu.findItem(R.id.nav_marka3).isVisible());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // A second toggle hides the items again.
        menu.performIdentifierAction(R.id.nav_fiyatlisteleri, 0);
        assertFalse(menu.findItem(R.id.nav_marka2).isVisible());

        menu.performIdentifierAction(R.id.nav_marka2, 0);
        Intent priceList = shadowOf(anasayfa).getNextStartedActivity();
        assertEquals(FiyatListesi.class.getName(), priceList.getComponent().getClassName());
        // Beta's extras: its id 9, its sub-category 1 read as true for markaAltKategori, and
        // position -1 for a tap in the drawer.
        assertEquals(9, priceList.getIntExtra("markaId", 0));
        assertEquals("Beta", priceList.getStringExtra("markaAdi"));
        assertTrue(priceList.getBooleanExtra("markaAltKategori", false));
        assertEquals(-1, priceList.getIntExtra("position", 0));
    }

    @Test
    public void contractEntryOpensTheDialogAndItsButtonClosesIt() {
        Anasayfa anasayfa = Robolectric.buildActivity(Anasayfa.class).setup().get();
        ((NavigationView) anasayfa.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_sozlesme, 0);
        // getLatestDialog returns the dialog shown last, here the contract dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(anasayfa.getString(R.string.sozlesme),
                ((TextView) dialog.findViewById(R.id.txtSozlesme)).getText().toString());

        dialog.findViewById(R.id.btnKapat).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mapOpens() {
        // Passes if the Map screen gets through create, start and resume without throwing. Nothing
        // is asserted.
        Robolectric.buildActivity(Map.class).setup();
    }
}
