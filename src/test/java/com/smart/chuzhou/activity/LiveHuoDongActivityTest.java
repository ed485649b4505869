/*
 * Drives the live event screen under Robolectric against event records kept in the test backend's
 * store. open builds the screen from an event's stored JSON, then waits for the booking control to
 * become visible. The first test books an upcoming event and checks the text on the screen, the
 * device calendar entry, a reopened page and an event that has already started. The second test
 * calls the screen's WebViewClient directly to check how the web view hides after a load error and
 * shows again.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.smart.chuzhou.Host;
import com.smart.core.calendar.CalendarEvent;
import com.smart.core.calendar.CalendarProviderManager;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.tools.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveHuoDongActivityTest {

    /**
     * Gson parses the stored JSON into a NewsInfo, which goes into the "send_object" extra. The
     * wait gives up after 10000 ms without failing, so callers that need the booking control must
     * assert on it themselves.
     */
    public static LiveHuoDongActivity open(Backend backend, int id) {
        NewsInfoList.NewsInfo event = new Gson().fromJson(backend.store.byId("liveevents", String.valueOf(id)), NewsInfoList.NewsInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveHuoDongActivity.class).putExtra("send_object", event);
        LiveHuoDongActivity page = Host.launch(LiveHuoDongActivity.class, intent);
        Host.waitFor(() -> page.booking.getVisibility() == View.VISIBLE, 10000);
        return page;
    }

    /** An upcoming event's page offers booking; booking adds it to the device calendar and shows it booked. */
    @Test
    public void bookingAddsTheEventToTheCalendar() {
        Backend backend = Host.begin();
        Application app = RuntimeEnvironment.getApplication();
        // Stored start times are in seconds, and multiplying by 1000 gives the milliseconds that
        // DateUtil and the calendar entry are compared in: 1700000000 becomes 1700000000000.
        long start = backend.store.byId("liveevents", "703").get("starttime").getAsLong() * 1000L;

        LiveHuoDongActivity page = open(backend, 703);
        assertEquals("点击预约观看", page.book_text.getText().toString());
        assertEquals(DateUtil.getDateThree1(start), page.start_time.getText().toString());
        // The toast and the new text are checked with no wait, so booking is expected to finish
        // within the click on the main thread.
        page.booking.performClick();
        assertEquals("添加预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已预约", page.book_text.getText().toString());
        assertFalse(page.booking.isEnabled());

        List<CalendarEvent> events = CalendarProviderManager.queryAccountEvent(app, CalendarProviderManager.obtainCalendarAccountID(app));
        assertEquals(1, events.size());
        assertEquals("春季招聘会直播", events.get(0).getTitle());
        // The calendar entry starts 60000 ms, one minute, before the event does.
        assertEquals(start - 60000, events.get(0).getStart());
        assertTrue(events.get(0).getEventLocation().endsWith("http://wap.newsapp.example/live/event703.html"));
        // Exactly four characters come before the link in the event location, which must also end
        // with the page link.
        assertEquals(4, events.get(0).getEventLocation().indexOf("http"));

        // Opened again, the page knows the event is booked.
        LiveHuoDongActivity again = open(backend, 703);
        assertEquals("已预约", again.book_text.getText().toString());

        // An event that has started offers no booking.
        NewsInfoList.NewsInfo past = new Gson().fromJson(backend.store.byId("liveevents", "701"), NewsInfoList.NewsInfo.class);
        // Event 701 is launched directly instead of through open, because open waits for a booking
        // control that a started event never shows.
        LiveHuoDongActivity started = Host.launch(LiveHuoDongActivity.class,
                new Intent(app, LiveHuoDongActivity.class).putExtra("send_object", past));
        assertEquals(View.GONE, started.booking.getVisibility());
    }

    /** A page that failed to load shows again once the web view starts the next one. */
    @Test
    public void failedPageShowsAgain() {
        LiveHuoDongActivity page = open(Host.begin(), 703);
        // The web view is taken as the first child of mViewParent, and its client is reached
        // through the Robolectric shadow, so nothing is actually loaded.
        WebView web = (WebView) page.mViewParent.getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://wap.newsapp.example/live/event703.html");
        // The test expects INVISIBLE, not GONE, after the error, so the view keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, web.getVisibility());
        client.onPageStarted(web, "http://wap.newsapp.example/live/event703.html", null);
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
