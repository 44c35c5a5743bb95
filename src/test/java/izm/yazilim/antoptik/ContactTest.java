/*
 * Drives the contact screen end to end. It launches the app through AppHost, opens Iletisim from
 * the drawer and waits for the reply to fill the fields. It then checks what a tap on the phone
 * field does before and after the call permission is granted.
 */
package izm.yazilim.antoptik;

import static izm.yazilim.antoptik.AppHost.await;
import static izm.yazilim.antoptik.AppHost.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact job, from the drawer's Contact entry, against the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void contactShowsTheDetailsInTheirFieldsAndThePhoneFieldCallsTheNumber() throws Exception {
        Anasayfa anasayfa = AppHost.launch();
        ((NavigationView) anasayfa.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_iletisim, 0);
        Iletisim iletisim = next(anasayfa, Iletisim.class);
        TextView phone = iletisim.findViewById(R.id.txtTel);
        // The fields start empty and are filled once the task posts its reply to the main looper,
        // so the test waits for a non-empty phone before reading any field.
        await(() -> phone.getText().length() > 0);
        assertEquals("02120000000", phone.getText().toString());
        assertEquals("info@ornekoptik.example", ((TextView) iletisim.findViewById(R.id.txtEposta)).getText().toString());
        assertEquals("Örnek Mah. Deneme Sok. No:1 İstanbul",
                ((TextView) iletisim.findViewById(R.id.txtAdres)).getText().toString());
        assertEquals("Örnek Optik Merkez", ((TextView) iletisim.findViewById(R.id.txtBaslik)).getText().toString());

        // Without CALL_PHONE, a tap must only request that permission, and whatever activity is
        // started must not be a call.
        phone.performClick();
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                shadowOf(iletisim).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(iletisim).getNextStartedActivity().getAction());

        // Once the permission is granted, the same tap dials at once, with the field's number as a
        // tel: URI.
        shadowOf(iletisim.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        Intent call = shadowOf(iletisim).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02120000000", call.getDataString());
    }
}
