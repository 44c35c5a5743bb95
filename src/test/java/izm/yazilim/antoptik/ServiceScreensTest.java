/*
 * Runs the screens that fetch their data, each reached from an Anasayfa that AppHost launches
 * fresh before every test, against the data the test service serves. Tests drive taps, menu
 * actions and swipes as users do. They use await, loaded or awaitTasks so that tasks finish off
 * the main thread and post their results before anything is asserted. Some tests change static
 * state shared across screens: SplashScreen.baseUrl is put back in a finally block, and
 * AppHost.launch resets serviceUrl before each test.
 */
package izm.yazilim.antoptik;

import static izm.yazilim.antoptik.AppHost.await;
import static izm.yazilim.antoptik.AppHost.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.task.SparePartsTask;
import standin.SoapService;

/**
 * The screens that load their data from the web service, each reached from the launched app, against the
 * stand-in service and its data (stubs/standin/data.tsv).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    /**
     * The home screen the launch opened. Every screen in a test is started from it or from a
     * screen it started.
     */
    private Anasayfa anasayfa;

    @Before
    public void launch() throws Exception {
        anasayfa = AppHost.launch();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Searches for the term from Anasayfa's search field and opens the Arama that it starts. */
    private Arama search(String term) {
        ((EditText) anasayfa.findViewById(R.id.editArama)).setText(term);
        anasayfa.findViewById(R.id.btnAra).performClick();
        return next(anasayfa, Arama.class);
    }

    /** Waits for the list's next adapter, set by a task, and lays the rows out. */
    private static ListView loaded(ListView list, ListAdapter previous) throws InterruptedException {
        // Passing the previous adapter makes a reload wait for its replacement instead of
        // returning at once on the old one. Passing null waits for the first adapter.
        await(() -> list.getAdapter() != null && list.getAdapter() != previous);
        // Under Robolectric a list has no child rows until it is laid out, so getChildAt would
        // return null. A tall box gives every row in these small lists a child view.
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void launchPutsTheServicesBrandsInTheDrawerAndTheBrandList() throws Exception {
        Menu menu = ((NavigationView) anasayfa.findViewById(R.id.nav_view)).getMenu();
        // Slots 1 and 4 are checked by title against the service's brands; the brand list below
        // must then count all four.
        assertEquals("Lumora", menu.findItem(R.id.nav_marka1).getTitle().toString());
        assertEquals("Tivona", menu.findItem(R.id.nav_marka4).getTitle().toString());

        anasayfa.findViewById(R.id.btnMarkalar).performClick();
        ListView brands = next(anasayfa, Markalar.class).findViewById(R.id.lvMarkalar);
        assertEquals(4, brands.getAdapter().getCount());
    }

    @Test
    public void searchListsMatchesAndABrandRowOpensThatBrand() throws Exception {
        // Upper case still finds Lumora's rows, which shows the match ignores case.
        Arama arama = search("LUMORA");
        ListView results = loaded(arama.findViewById(R.id.lvArama), null);
        // the brand, its three models and its two spare parts
        assertEquals(6, results.getAdapter().getCount());

        EditText field = arama.findViewById(R.id.editArama);
        field.setText("veldro");
        // Gives Arama a focused view, as typing into the field would, before its own search button
        // is tapped.
        shadowOf(arama).setCurrentFocus(field);
        arama.findViewById(R.id.btnAra).performClick();
        // The first results' adapter is still set when the click returns, so it is passed in to
        // wait for the new one.
        loaded(results, results.getAdapter());
        assertEquals(4, results.getAdapter().getCount());
        // Row 0 is the brand itself, whose item name is empty, followed by its models.
        assertEquals("", text(results.getChildAt(0), R.id.txtModelYedekParcaAdi));
        assertEquals("Veldro V1", text(results.getChildAt(1), R.id.txtModelYedekParcaAdi));

        results.getChildAt(0).performClick();
        MarkaDetay markaDetay = next(arama, MarkaDetay.class);
        // The description comes from the service, so it is awaited rather than read at once.
        await(() -> !text(markaDetay.getWindow().getDecorView(), R.id.txtAciklama).isEmpty());
        assertEquals("Veldro", text(markaDetay.getWindow().getDecorView(), R.id.txtAciklama));
        // the search button searches within the brand shown, not within the search row's position in the brand list
        markaDetay.findViewById(R.id.btnAra).performClick();
        assertEquals(2, shadowOf(markaDetay).getNextStartedActivity().getIntExtra("markaMi", 0));
    }

    @Test
    public void priceListShowsTheBrandsModelsAndItsTabsTheOtherCategory() throws Exception {
        anasayfa.findViewById(R.id.btnMarkalar).performClick();
        Markalar markalar = next(anasayfa, Markalar.class);
        // Lets the brand list lay out its rows so that getChildAt(0) exists.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) markalar.findViewById(R.id.lvMarkalar)).getChildAt(0).performClick();
        MarkaDetay markaDetay = next(markalar, MarkaDetay.class);
        markaDetay.findViewById(R.id.btnFiyatListesi).performClick();
        FiyatListesi fiyatListesi = next(markaDetay, FiyatListesi.class);
        // The visible tab bar shows that the first brand's models are split into the Optik and
        // Güneş tabs.
        assertEquals(View.VISIBLE, fiyatListesi.findViewById(R.id.llTab).getVisibility());
        ListView models = loaded(fiyatListesi.findViewById(R.id.lvFiyatListesi), null);
        // The first list has two models, the same count the Optik tab gives back at the end.
        assertEquals(2, models.getAdapter().getCount());
        assertEquals("Lumora L200", text(models.getChildAt(1), R.id.txtModelAdi));

        // Each tab tap starts a new load that swaps in a new adapter, which loaded waits for.
        fiyatListesi.findViewById(R.id.btnGunes).performClick();
        loaded(models, models.getAdapter());
        assertEquals(1, models.getAdapter().getCount());
        assertEquals("1650 TL", text(models.getChildAt(0), R.id.txtFiyat));
        // tapping the page with no view in focus leaves the screen as it is
        fiyatListesi.findViewById(R.id.llSayfa).performClick();
        fiyatListesi.findViewById(R.id.btnOptik).performClick();
        assertEquals(2, loaded(models, models.getAdapter()).getAdapter().getCount());
    }

    @Test
    public void aServiceFaultShowsNoProductsAndLeavesTheOtherScreensEmpty() throws Exception {
        // The search runs before baseUrl is changed, so a working brand row is at hand for the
        // detail screen further down.
        Arama arama = search("veldro");
        ListView results = loaded(arama.findViewById(R.id.lvArama), null);
        // as on the first spare parts visit in a process
        SparePartsTask.partList = null;
        SparePartsTask.categories = null;
        // Saved so that the finally block can put it back, since this static outlives the test.
        String namespace = SplashScreen.baseUrl;
        // With this baseUrl every call started inside the try block fails, as the empty screens
        // below check.
        SplashScreen.baseUrl = "http://unknown.example/";
        try {
            ((NavigationView) anasayfa.findViewById(R.id.nav_view)).getMenu()
                    .performIdentifierAction(R.id.nav_marka2, 0);
            FiyatListesi fiyatListesi = next(anasayfa, FiyatListesi.class);
            await(() -> ShadowToast.getLatestToast() != null);
            // The failed price list reports no products with a toast and sets no adapter.
            assertEquals("Ürün bulunamadı", ShadowToast.getTextOfLatestToast());
            assertNull(((ListView) fiyatListesi.findViewById(R.id.lvFiyatListesi)).getAdapter());

            // Reuses the earlier result row; the detail load it starts now fails too.
            results.getChildAt(0).performClick();
            MarkaDetay markaDetay = next(arama, MarkaDetay.class);
            anasayfa.findViewById(R.id.btnYedekParca).performClick();
            YedekParca yedekParca = next(anasayfa, YedekParca.class);
            ((NavigationView) anasayfa.findViewById(R.id.nav_view)).getMenu()
                    .performIdentifierAction(R.id.nav_iletisim, 0);
            Iletisim iletisim = next(anasayfa, Iletisim.class);
            anasayfa.findViewById(R.id.btnHakkinda).performClick();
            Hakkinda hakkinda = next(anasayfa, Hakkinda.class);
            // Several screens have started tasks. awaitTasks waits for all of them on the serial
            // executor and runs their results before any field is read.
            AppHost.awaitTasks();
            assertEquals("", text(markaDetay.getWindow().getDecorView(), R.id.txtAciklama));
            // The next arrow on a failed load must not throw, and it still leaves the list without
            // an adapter.
            yedekParca.findViewById(R.id.btnIleri).performClick();
            assertNull(((ListView) yedekParca.findViewById(R.id.lvYedekParca)).getAdapter());
            assertEquals("", text(iletisim.getWindow().getDecorView(), R.id.txtTel));
            assertEquals("", text(hakkinda.getWindow().getDecorView(), R.id.txtHakkimizda));
        } finally {
            // Restored before the next visit below, which needs a working call.
            SplashScreen.baseUrl = namespace;
        }
        // the about text that the fault left out is fetched on the next visit
        anasayfa.findViewById(R.id.btnHakkinda).performClick();
        TextView about = next(anasayfa, Hakkinda.class).findViewById(R.id.txtHakkimizda);
        await(() -> about.getText().length() > 0);
    }

    @Test
    public void anEmptySparePartsReplyShowsNoProducts() throws Exception {
        // A second service serving no-parts.tsv, stopped in the finally block.
        SoapService noParts = SoapService.start(0, "no-parts.tsv");
        try {
            // Only serviceUrl is switched; the next test's AppHost.launch points it back at the
            // shared service.
            SplashScreen.serviceUrl = noParts.url();
            anasayfa.findViewById(R.id.btnYedekParca).performClick();
            YedekParca yedekParca = next(anasayfa, YedekParca.class);
            // The reply is empty rather than failing, yet the screen shows the same no-products
            // toast and leaves the list without an adapter.
            AppHost.awaitTasks();
            assertEquals("Ürün bulunamadı", ShadowToast.getTextOfLatestToast());
            assertNull(((ListView) yedekParca.findViewById(R.id.lvYedekParca)).getAdapter());
        } finally {
            noParts.stop();
        }
    }

    @Test
    public void sparePartsPageThroughTheCategoriesByArrowsAndSwipes() throws Exception {
        anasayfa.findViewById(R.id.btnYedekParca).performClick();
        YedekParca yedekParca = next(anasayfa, YedekParca.class);
        ListView parts = loaded(yedekParca.findViewById(R.id.lvYedekParca), null);
        TextView title = yedekParca.findViewById(R.id.txtYedekParca);
        assertEquals("Menteşe", title.getText().toString());
        // Row 1 of the first page shows the part's brandName in the txtMarkaAdi view.
        assertEquals("Sarnic yaylı menteşe", text(parts.getChildAt(1), R.id.txtMarkaAdi));

        yedekParca.findViewById(R.id.btnIleri).performClick();
        assertEquals("Burunluk", title.getText().toString());
        // Swiping from x 400 to 50 moves forward one category, and swiping from 50 to 400 moves
        // back one, just as the arrows do.
        swipe(parts, 400, 50);
        assertEquals("Sap", title.getText().toString());
        // Sap is the last category and holds one part, so the next arrow hides. On the first page
        // the back arrow hides in the same way.
        assertEquals(1, parts.getAdapter().getCount());
        assertEquals(View.INVISIBLE, yedekParca.findViewById(R.id.btnIleri).getVisibility());
        swipe(parts, 50, 400);
        assertEquals("Burunluk", title.getText().toString());
        yedekParca.findViewById(R.id.btnGeri).performClick();
        assertEquals("Menteşe", title.getText().toString());
        assertEquals(View.INVISIBLE, yedekParca.findViewById(R.id.btnGeri).getVisibility());
    }

    /**
     * A down, a move to the midpoint and an up, each 10 ms apart and all at y 100. They are
     * dispatched straight to the view so its touch handling sees one complete gesture.
     */
    private static void swipe(View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void aboutShowsTheServicesTextAndASecondVisitReusesIt() throws Exception {
        anasayfa.findViewById(R.id.btnHakkinda).performClick();
        Hakkinda hakkinda = next(anasayfa, Hakkinda.class);
        TextView about = hakkinda.findViewById(R.id.txtHakkimizda);
        await(() -> about.getText().length() > 0);
        assertEquals("Örnek Optik, optik çerçeve ve güneş gözlüğü markalarının toptan satışını yapar.",
                about.getText().toString());

        anasayfa.findViewById(R.id.btnHakkinda).performClick();
        Hakkinda again = next(anasayfa, Hakkinda.class);
        // The second visit's text is read at once, without await, so it must come from what the
        // first visit kept.
        assertEquals(about.getText().toString(), text(again.getWindow().getDecorView(), R.id.txtHakkimizda));
    }
}
