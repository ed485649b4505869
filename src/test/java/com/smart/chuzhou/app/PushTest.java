package com.smart.chuzhou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.MuseumActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.NewsDetailTest;
import com.smart.chuzhou.activity.NewsScanPicActivity;
import com.smart.chuzhou.activity.VodDetailActivity;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.cmsdata.model.v1_2.PushNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a pass-through push message to the app's push service, as the push SDK does. */
    private static void push(String payload) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GTGeTuiService.class)
                .putExtra(GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        Robolectric.buildIntentService(GTGeTuiService.class, intent).create().handleIntent();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** With the app open, a push opens the screen its ctype and mtype name; with none open, the main screen starts with it. */
    @Test
    public void pushOpensItsScreen() {
        Host.begin();
        push("{\"ctype\":\"1\",\"mtype\":\"1\",\"value\":\"9002\",\"title\":\"视频：春季植树活动\",\"id\":\"77\"}");
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        PushNews pushed = (PushNews) main.getSerializableExtra("send_object");
        assertEquals("9002", pushed.getValue());

        NewsDetailTest.open(NewsDetailActivity.class, 9001);
        started();
        push("{\"ctype\":\"1\",\"mtype\":\"1\",\"value\":\"9002\",\"title\":\"视频：春季植树活动\"}");
        Intent vod = started();
        assertEquals(VodDetailActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals(9002, vod.getIntExtra("send_int", -1));

        // a gallery push opens the gallery by id; a museum push opens the page of the pushed id
        push("{\"ctype\":\"2\",\"mtype\":\"0\",\"value\":\"9004\",\"title\":\"图集：老街新貌\"}");
        Intent gallery = started();
        assertEquals(NewsScanPicActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(9004, gallery.getIntExtra("send_int", -1));
        push("{\"ctype\":\"100\",\"mtype\":\"0\",\"value\":\"12\",\"title\":\"英雄故事\"}");
        WapOpinion museum = (WapOpinion) started().getSerializableExtra("send_object");
        assertTrue(museum.getWapUrl(), museum.getWapUrl().endsWith("/Heroic/mark?type=1&id=12"));

        push("{\"ctype\":\"1\",\"mtype\":\"0\",\"value\":\"9001\",\"title\":\"城东新建社区图书馆开放\"}");
        assertNull(started());
        Host.pass(1100);
        Intent article = started();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(9001, article.getIntExtra("send_int", -1));

        // a push without its type opens nothing
        push("{\"value\":\"9001\",\"title\":\"x\"}");
        Host.pass(1100);
        assertNull(started());
    }

    /** A screen rebuilt by a rotation, then closed, leaves none open: a push starts the main screen with it. */
    @Test
    public void pushAfterTheRotatedScreenCloses() {
        Host.begin();
        ActivityController<NewsDetailActivity> article = Host.controller(NewsDetailTest.open(NewsDetailActivity.class, 9001)).recreate();
        article.get().finish();
        article.pause().stop().destroy();
        started();
        push("{\"ctype\":\"1\",\"mtype\":\"1\",\"value\":\"9002\",\"title\":\"视频：春季植树活动\"}");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The main screen started with a push opens its item: an article after fetching it, a gallery or museum page by the pushed value. */
    @Test
    public void mainScreenOpensPushedItem() {
        Host.begin();
        assertEquals(9002, opened(mainWith("1", "1", "9002"), VodDetailActivity.class).getIntExtra("send_int", -1));
        assertEquals(9004, opened(mainWith("2", null, "9004"), NewsScanPicActivity.class).getIntExtra("send_int", -1));
        WapOpinion museum = (WapOpinion) opened(mainWith("100", null, "12"), MuseumActivity.class).getSerializableExtra("send_object");
        assertTrue(museum.getWapUrl(), museum.getWapUrl().endsWith("/Heroic/mark?type=1&id=12"));
    }

    private static Activity mainWith(String ctype, String mtype, String value) {
        PushNews news = new PushNews();
        news.setCtype(ctype);
        news.setMtype(mtype);
        news.setValue(value);
        news.setTitle("推送");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("send_object", news);
        return Host.launch(MainActivity.class, intent);
    }

    /** The screen of the given type that the main screen starts, once it does. */
    private static Intent opened(Activity main, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            if (found[0] == null) {
                Host.pass(100);
            }
            return found[0] != null;
        }, 5000);
        assertTrue(type.getSimpleName(), found[0] != null);
        return found[0];
    }
}
