/*
 * Robolectric test of a circle screen opened for zone 3. A logged-in user lists its video posts,
 * opens the first one in LivingVideoDetailActivity, and starts UploadVodActivity through the
 * upload choice dialog. It then searches the list by title and checks that an open upload dialog
 * is gone after the screen is rebuilt.
 */
package com.smart.core.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UploadVodActivity;
import com.smart.core.circle2.Circle2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivingVideoTest {

    /** A circle opened from a "zone:3" link lists its video posts; a post opens its video, and uploading goes to the video form. */
    @Test
    public void videoGridOpensPostAndUpload() {
        Host.begin();
        Host.login("reader", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Circle2Activity.class)
                .putExtra("send_title", "短视频").putExtra("send_int", 3);
        Circle2Activity circle = Host.launch(Circle2Activity.class, intent);
        // Posts arrive after launch, so the test waits up to 5000 for the title of a post before
        // reading the screen.
        Host.waitFor(() -> Host.screen(circle).contains("公园里的小松鼠"), 5000);
        String screen = Host.screen(circle);
        assertTrue(screen, screen.contains("短视频") && screen.contains("广场舞比赛精彩瞬间"));

        RecyclerView grid = circle.findViewById(R.id.recycle);
        // Adapter position 0 is expected to hold the post with id 716 titled "公园里的小松鼠", so the
        // list order is part of what is checked.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Host.next(circle);
        assertTrue(detail instanceof LivingVideoDetailActivity);
        assertEquals(716, detail.getIntent().getIntExtra("circleid", 0));
        assertEquals("公园里的小松鼠", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        circle.findViewById(R.id.circle_upload).performClick();
        Host.settle();
        // The upload dialog belongs to the child fragment manager of the fragment in fl_container,
        // not to the activity's own manager.
        DialogFragment dialog = (DialogFragment) circle.getSupportFragmentManager().findFragmentById(R.id.fl_container)
                .getChildFragmentManager().findFragmentByTag("upload");
        dialog.getView().findViewById(R.id.upload_type_video).performClick();
        Activity form = Host.next(circle);
        assertTrue(form instanceof UploadVodActivity);
        // The zone id 3 given at launch and the source "circle" are both passed on to the upload
        // form.
        assertEquals(3, form.getIntent().getIntExtra("send_int", 0));
        assertEquals("circle", form.getIntent().getStringExtra("send_string"));

        // a search lists the posts whose title has the word
        LivingVideoFragment posts = (LivingVideoFragment) circle.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // seach is the fragment's own method name; the waitFor below allows for the search result
        // arriving later.
        posts.seach("松鼠");
        Host.waitFor(() -> !Host.screen(circle).contains("广场舞比赛精彩瞬间"), 5000);
        assertTrue(Host.screen(circle), Host.screen(circle).contains("公园里的小松鼠") && !Host.screen(circle).contains("广场舞比赛精彩瞬间"));

        // the choice left open when the screen is rebuilt (a rotation) closes rather than come back without its caller
        circle.findViewById(R.id.circle_upload).performClick();
        Host.settle();
        // recreate() rebuilds the activity as a rotation would. settle lets the restored fragments
        // finish their transactions before the lookup.
        Circle2Activity turned = Host.controller(circle).recreate().get();
        Host.settle();
        assertNull(turned.getSupportFragmentManager().findFragmentById(R.id.fl_container).getChildFragmentManager().findFragmentByTag("upload"));
    }
}
