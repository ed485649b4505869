/*
 * Tests the phone directory. The first test goes from the NumberingDirectoryActivity class list to
 * NumberListActivity for the first class. It checks eight entries before load-more and ten after,
 * read through NumberListActivity.getItemList, then opens the first entry's detail with its two
 * numbers. The second opens the list directly and picks the second number in TelDialogFragment,
 * then confirms the alert. It then drives the runtime permission flow by hand: no call intent
 * before the grant, and ACTION_CALL for that number after onRequestPermissionsResult.
 */
package com.smart.core.numberingdirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Phone directory: classes, numbers of a class with load-more, detail, and the call. */
@RunWith(RobolectricTestRunner.class)
public class NumberingDirectoryTest {

    /**
     * Settling at the top before the far scroll lets the scroll start from a laid-out list and
     * reach the end, where load-more fires. Settling afterwards lets that load run.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        Host.settle();
        list.scrollBy(0, 100000);
        Host.settle();
    }

    @Test
    public void classesNumbersMoreAndDetail() {
        Host.begin();
        NumberingDirectoryActivity classes = Host.launch(NumberingDirectoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NumberingDirectoryActivity.class).putExtra("send_int", 0));
        Host.waitFor(() -> Host.screen(classes).contains("公共服务"), 3000);
        assertTrue(Host.screen(classes).contains("水电燃气"));

        classes.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        NumberListActivity numbers = (NumberListActivity) Host.next(classes);
        Host.waitFor(() -> Host.screen(numbers).contains("第10社区服务中心"), 3000);
        assertEquals("公共服务", numbers.titleview.getText().toString());
        // The adapter count minus one is the eight entries, without the one extra row.
        assertEquals(8, numbers.mRecyclerView.getAdapter().getItemCount() - 1);
        scrollToEnd(numbers.mRecyclerView);
        // The count after load-more is read from getItemList rather than the adapter, so the extra
        // row does not enter it.
        Host.waitFor(() -> NumberListActivity.getItemList(numbers).size() == 10, 3000);
        assertEquals(10, NumberListActivity.getItemList(numbers).size());

        numbers.mRecyclerView.scrollToPosition(0);
        Host.settle();
        // Position 0 is the entry the list waited for. Its detail must show both of that entry's
        // numbers.
        numbers.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        NumberDetailsActivity detail = (NumberDetailsActivity) Host.next(numbers);
        Host.waitFor(() -> Host.screen(detail).contains("第10社区服务中心"), 3000);
        assertTrue(Host.screen(detail).contains("0000-1000010"));
        assertTrue(Host.screen(detail).contains("0000-2000010"));
    }

    @Test
    public void callsTheNumberPickedInTheDialogAfterThePermissionPrompt() {
        Host.begin();
        NumberListActivity numbers = Host.launch(NumberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NumberListActivity.class).putExtra("send_int", 1).putExtra("send_string", "公共服务"));
        Host.waitFor(() -> Host.screen(numbers).contains("第10社区服务中心"), 3000);
        // The newest entry (id 10) has two numbers: its phone icon opens the number picker.
        NumberListAdapter.TextItemViewHolder row =
                (NumberListAdapter.TextItemViewHolder) numbers.mRecyclerView.findViewHolderForAdapterPosition(0);
        row.telView.performClick();
        Host.settle();
        TelDialogFragment picker = (TelDialogFragment) numbers.getSupportFragmentManager().findFragmentByTag("TelDialogFragment");
        assertNotNull(picker);
        RecyclerView choices = picker.getDialog().findViewById(R.id.recycle);
        // The list is measured at exactly 600 px wide and at most 800 px high, then laid out by
        // hand. This gives it a size so its rows get holders, and position 1 is the second number.
        choices.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        choices.layout(0, 0, 600, 800);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();
        // Picking a number raises a confirm alert, and its positive button starts the call path.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();

        // CALL_PHONE is not granted yet: the app asks, and dials once it is granted.
        Intent prompt = shadowOf(numbers).getNextStartedActivity();
        // Without the permission, any activity started so far must not be a call.
        assertTrue(prompt == null || !Intent.ACTION_CALL.equals(prompt.getAction()));
        String[] asked = {android.Manifest.permission.CALL_PHONE};
        // The request code is read from the recorded request, so the result answers what the
        // activity asked for. The permission is granted on the application before the callback so
        // that a check inside it passes.
        int code = shadowOf(numbers).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        numbers.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the second number of the entry, with the tel: scheme.
        assertEquals("tel:0000-2000010", call.getDataString());
    }
}
