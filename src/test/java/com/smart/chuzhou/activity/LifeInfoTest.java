/*
 * Tests a life item's detail as a guest and then as a logged-in reader. Guests are sent to login,
 * while the reader's digg and favourite land in the Backend store and a posted comment appears
 * when the item is opened again. Every step uses open, so each screen starts from the same intent
 * and a short pass.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LifeInfoTest {

    /**
     * Builds the intent with the item id in send_int and gives the screen 300 ms to load its
     * content and comments.
     */
    private static LifeInfoActivity open(int id) {
        // as NewsUtil.GoLifeActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeInfoActivity.class).putExtra("send_int", id);
        LifeInfoActivity life = Host.launch(LifeInfoActivity.class, intent);
        Host.pass(300);
        return life;
    }

    /** A life item shows with its comments; digg and favourite are stored for the logged-in user, and a comment is listed after reopening. */
    @Test
    public void lifeItemDiggFavouriteAndComment() {
        Backend backend = Host.begin();
        // With no current user, the favourite button must refuse and start the login screen
        // instead.
        MyApplication.getInstance().setCurrentUser(null);
        LifeInfoActivity life = open(1);
        assertTrue(Host.screen(life), Host.screen(life).contains("老街面馆"));
        assertTrue(NewsDetailTest.shows(life, "周末人比较多。"));
        life.findViewById(R.id.news_fav).performClick();
        Host.settle();
        assertEquals("登陆后才能收藏", ShadowToast.getTextOfLatestToast());
        // Host.next consumes the login start, so later next calls won't see it.
        assertTrue(Host.next(life) instanceof UserLoginActivity);

        Host.login("reader", "reader123");
        // the seed may already hold the reader's marks on this item (collections); start without them
        for (String marks : new String[]{"lifediggs", "lifefavs"}) {
            // Marks are matched by target "1" (this item) and uid "1001", which the test takes to
            // be the reader's id; every match is removed from its collection.
            backend.store.find(marks, m -> "1".equals(Store.str(m, "target")) && "1001".equals(Store.str(m, "uid"))).forEach(m -> backend.store.remove(marks, m));
        }
        // A fresh screen is opened so it reads the user who is now logged in.
        LifeInfoActivity mine = open(1);
        mine.findViewById(R.id.news_digg).performClick();
        // The button becoming selected is taken as the sign that the request finished; the store
        // checks follow.
        Host.waitFor(() -> mine.findViewById(R.id.news_digg).isSelected(), 4000);
        mine.findViewById(R.id.news_fav).performClick();
        Host.waitFor(() -> mine.findViewById(R.id.news_fav).isSelected(), 4000);
        assertNotNull(backend.store.first("lifediggs", m -> "1".equals(Store.str(m, "target")) && "1001".equals(Store.str(m, "uid"))));
        assertNotNull(backend.store.first("lifefavs", m -> "1".equals(Store.str(m, "target")) && "1001".equals(Store.str(m, "uid"))));

        mine.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        // The comment button shows a dialog fragment under the tag comment.
        DialogFragment input = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) input.getView().findViewById(R.id.comment_input)).setText("面很筋道");
        input.getView().findViewById(R.id.comment_send).performClick();
        Host.waitFor(() -> "评论成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 4000);
        // A new screen reloads the comments, so the text must now be listed.
        assertTrue(NewsDetailTest.shows(open(1), "面很筋道"));
    }
}
