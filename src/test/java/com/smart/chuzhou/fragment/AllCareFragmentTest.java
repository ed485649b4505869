/*
 * Checks the follow hub hosted by TypeinforActivity: its tabs load, the "我的关注" tab starts empty,
 * and following a publisher from the "政务" tab makes it appear there. The activity controller is
 * kept so the hub can be stopped and restarted, which makes the followed list load again. The
 * page() and fragment() helpers read the pager adapter's fragments directly.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AllCareFragmentTest {

    /** The "my" page's follow entry opens the care hub; a publisher followed from a class tab shows under "我的关注". */
    @Test
    public void followedPublisherShowsInTheFollowedList() {
        Host.begin();
        Host.login("reader", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "AllCareFragment").putExtra("send_int", -1).putExtra("send_title", "我的关注");
        // The controller is kept, not just the activity, so that the restart later can be driven.
        ActivityController<TypeinforActivity> controller = Robolectric.buildActivity(TypeinforActivity.class, intent).setup();
        TypeinforActivity hub = controller.get();
        // The class tabs load asynchronously; "政务" appearing shows the tab titles have arrived.
        Host.waitFor(() -> Host.screen(hub).contains("政务"), 4000);
        String screen = Host.screen(hub);
        assertTrue(screen, screen.contains("我的关注") && screen.contains("媒体") && screen.contains("圈子"));
        assertFalse(screen, screen.contains("登录后查看我的关注"));
        ViewPager pager = hub.findViewById(R.id.view_pager);
        // Tab 0 is the followed list, which is still empty for this user.
        assertTrue(page(pager, 0).isEmpty());

        // Class "政务" lists its publishers; a tap opens the publisher's page.
        pager.setCurrentItem(1);
        Host.waitFor(() -> page(pager, 1).contains("交通在线"), 4000);
        // The publishers' order is fixed: "城区发布" comes first, so position 1 on the next tap is
        // "交通在线".
        assertEquals("城区发布", page(pager, 1).get(0));
        RecyclerView list = (RecyclerView) fragment(pager, 1).getView().findViewById(R.id.recycle);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity page = Host.next(hub);
        assertEquals("PublishinfoFragment", page.getIntent().getStringExtra("send_fragmenttype"));
        // The tapped row opens publisher 502's page through TypeinforActivity.
        assertEquals(502, page.getIntent().getIntExtra("send_int", 0));
        Host.waitFor(() -> Host.screen(page).contains("认证："), 4000);
        page.findViewById(R.id.publish_care).performClick();
        Host.waitFor(() -> Host.screen(page).contains("已关注"), 3000);

        // Back in the hub, the followed list is loaded again and holds the publisher.
        controller.pause().stop();
        page.finish();
        controller.restart().resume();
        pager.setCurrentItem(0);
        Host.waitFor(() -> page(pager, 0).contains("交通在线"), 4000);
        assertEquals("交通在线", page(pager, 0).get(0));
        // Only the followed publisher is listed, not the other publisher of that class.
        assertFalse(page(pager, 0).toString(), page(pager, 0).contains("城区发布"));
    }

    private static Fragment fragment(ViewPager pager, int index) {
        // Reads the adapter's fragment list directly, so the index matches the pager position.
        return ((AllCareFragment.HomeColPagerAdapter) pager.getAdapter()).fragments.get(index);
    }

    private static List<String> page(ViewPager pager, int index) {
        // A tab whose view has not been created yet yields an empty list rather than null.
        View view = fragment(pager, index).getView();
        return view == null ? new ArrayList<String>() : Host.texts(view);
    }
}
