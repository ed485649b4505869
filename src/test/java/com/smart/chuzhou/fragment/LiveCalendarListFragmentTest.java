/*
 * Books a live event through LiveHuoDongActivityTest.open, then opens LiveCalendarListFragment in
 * TypeinforActivity to check that the booking is listed. The play button opens the event's web
 * page, passing a WapOpinion in send_object. Deleting the row through the confirm dialog must
 * clear three things together: the row, the events of the app's calendar account and every
 * scheduled alarm.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.core.calendar.CalendarProviderManager;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

import static com.smart.chuzhou.activity.LiveHuoDongActivityTest.open;

@RunWith(RobolectricTestRunner.class)
public class LiveCalendarListFragmentTest {

    /** The "my" page's 直播提醒 lists the booked events; play opens the event, delete removes it and its alarm. */
    @Test
    public void listsBookingsAndDeletesOne() {
        Backend backend = Host.begin();
        Application app = RuntimeEnvironment.getApplication();
        // Booking event 705 creates the calendar entry and alarm that the list and the later
        // checks read.
        open(backend, 705).booking.performClick();

        TypeinforActivity list = Host.launch(TypeinforActivity.class, new Intent(app, TypeinforActivity.class)
                .putExtra("send_fragmenttype", "LiveCalendarListFragment").putExtra("send_title", "直播提醒"));
        assertTrue(Host.screen(list), Host.screen(list).contains("少儿才艺大赛直播"));
        RecyclerView recycler = list.findViewById(R.id.recycle);

        // Row 0 is the only booking, so both of its buttons are reached through the holder at
        // position 0.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live_play).performClick();
        // The intent is read from the application's shadow, which records activities started from
        // any context.
        Intent wap = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowWapActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals("http://wap.newsapp.example/live/event705.html", ((WapOpinion) wap.getSerializableExtra("send_object")).getWapUrl());

        // A click on the card only asks for confirmation; the positive button does the delete.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(Host.screen(list).contains("少儿才艺大赛直播"));
        // It is not enough that the row goes: no calendar events of the app's account may remain,
        // and no alarms either.
        assertTrue(CalendarProviderManager.queryAccountEvent(app, CalendarProviderManager.obtainCalendarAccountID(app)).isEmpty());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
