/*
 * Checks the module's entrance screen for three roles in one run. A plain reader sees both
 * entries: each tap starts registration or the helper search, and the reader can dial a listed
 * number after granting the call permission. A helper sees only the helper entry, which now opens
 * the helper's own detail. A target sees only the target entry, which opens its own info. Every
 * Aid.login is followed by a fresh Aid.entrance, so entry visibility is always read from a screen
 * built for the role just signed in.
 */
package com.smart.core.twoandone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The module's entrance: the configured notice and numbers, and the entries the user's role offers. */
@RunWith(RobolectricTestRunner.class)
public class PeopleEntranceFragmentTest {

    @Test
    public void offersEntriesByRoleAndCallsAListedNumber() {
        Host.begin();
        Aid.login("reader", "reader123");
        TypeinforActivity page = Aid.entrance();
        // Both configured numbers appear in the screen text as one notice line, joined by " | ".
        // The assertion message prints the whole screen when the check fails.
        assertTrue(Host.screen(page), Host.screen(page).contains("0550-1234567 | 0550-7654321"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.povertyhelper).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.povertyer).getVisibility());
        Aid.tap(page.findViewById(R.id.povertyhelper));
        assertEquals(HelperRegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Aid.tap(page.findViewById(R.id.povertyer));
        // The target entry opens the shared typed container rather than its own screen, and the
        // send_fragmenttype extra names the fragment it shows.
        assertEquals("SupportListFragment", shadowOf(page).getNextStartedActivity().getStringExtra("send_fragmenttype"));

        // The number is called once the user allows calls when asked.
        RecyclerView numbers = page.findViewById(R.id.peopleentrance_phone);
        // Position 1 is the second listed number, so the call intent checked below must carry that
        // number and not the first.
        numbers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Confirming the dialog does not place the call yet. The permission request is only
        // recorded once Host.settle has run the pending work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Granting the permission in the shadow is not enough on its own.
        // onRequestPermissionsResult must be driven by hand with the recorded request code, and
        // only then is the ACTION_CALL intent started.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0550-7654321", call.getDataString());

        Aid.login("helper", "helper123");
        TypeinforActivity helper = Aid.entrance();
        // Signed in as a helper, the target entry is hidden, and the helper entry leads to the
        // detail screen instead of registration.
        assertEquals(View.GONE, helper.findViewById(R.id.povertyer).getVisibility());
        Aid.tap(helper.findViewById(R.id.povertyhelper));
        assertEquals(HelperDetailActivity.class.getName(), shadowOf(helper).getNextStartedActivity().getComponent().getClassName());

        Aid.login("target", "target123");
        TypeinforActivity target = Aid.entrance();
        // A target gets the mirror image of the helper's case: the helper entry is gone, and the
        // target entry opens its own info fragment.
        assertEquals(View.GONE, target.findViewById(R.id.povertyhelper).getVisibility());
        Aid.tap(target.findViewById(R.id.povertyer));
        assertEquals("MyTargetInfoFragment", shadowOf(target).getNextStartedActivity().getStringExtra("send_fragmenttype"));
    }
}
