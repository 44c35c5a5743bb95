package izm.yazilim.antoptik;

import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (README: mvn -B -q test -Dtest=Start): launches SplashScreen
 * against the stand-in web service and prints what the drawer of Anasayfa, which BrandsTask opens, shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Anasayfa anasayfa = AppHost.launch();
        Menu menu = ((NavigationView) anasayfa.findViewById(R.id.nav_view)).getMenu();
        StringBuilder brands = new StringBuilder();
        for (int i = 0; i < SplashScreen.brands.size(); i++) {
            brands.append(i == 0 ? "" : ", ").append(menu.findItem(anasayfa.brandMenuIds.get(i)).getTitle());
        }
        System.out.println(anasayfa.getLocalClassName() + " opened from " + SplashScreen.serviceUrl
                + "; drawer brands: " + brands);
    }
}
