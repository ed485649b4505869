/*
 * Checks the message centre and private messages from end to end: each test logs in through the
 * login screen, drives the real screens, then checks the screen text and the test backend's store.
 * setUp starts the backend, clears any current or remembered user and seeds the data: user 903
 * with a circle, and a comment from user 1002 on that circle. It also adds a reply from 1002 to
 * 903's own comment and an unread private message from 1002 to 903. add skips a record whose key
 * value the store already holds. myTab, page and texts reach the fragments inside MainActivity and
 * MyMessageActivity.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.MyFragment;
import com.smart.core.widget.ReplyDialog;

import com.smart.core.tools.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Clearing the current user, the saved user and the remember-password flag makes each
        // login start logged out, whatever an earlier test left behind.
        backend = Host.begin();
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        PreferencesHelper.getInstance().saveRememberPassword(false);
        // The user record has no id, so add matches it by uid "903"; every other seeded record is
        // matched by id.
        add("users", "{\"uid\":\"903\",\"name\":\"messenger\",\"password\":\"msg12345\",\"nick\":\"收信人\",\"userface\":\"\","
                + "\"mobile\":\"\",\"sex\":\"男\",\"mail\":\"\",\"ismobilerz\":1,\"integral\":0,\"agent\":\"\",\"bfpr\":0,\"fpr\":0}");
        add("circles", "{\"id\":7903,\"uid\":\"903\",\"zoneid\":99,\"username\":\"收信人\",\"content\":\"我的圈子\",\"time\":1700600000}");
        add("comments", "{\"id\":99031,\"kind\":\"circle\",\"target\":\"7903\",\"uid\":\"1002\",\"username\":\"帮扶干部老李\","
                + "\"userface\":\"\",\"content\":\"圈子评论来了\",\"diggs\":0,\"time\":1700600100}");
        add("comments", "{\"id\":99032,\"kind\":\"circle\",\"target\":\"7903\",\"uid\":\"903\",\"username\":\"收信人\","
                + "\"userface\":\"\",\"content\":\"我的评论\",\"diggs\":0,\"time\":1700600200}");
        // The reply's comment field points at 99032, which is 903's own comment, so this reply is
        // addressed to the seeded user.
        add("replies", "{\"id\":99033,\"comment\":\"99032\",\"uid\":\"1002\",\"username\":\"帮扶干部老李\",\"userface\":\"\","
                + "\"content\":\"回复你了\",\"diggs\":0,\"time\":1700600300}");
        // Both status 0 and readtime 0 are set here; readsAndAnswersPrivateMessage waits for
        // status to become 1 and readtime to become non-zero.
        add("msgs", "{\"id\":99034,\"fromuid\":1002,\"fromuname\":\"帮扶干部老李\",\"fromuserface\":\"\",\"touid\":\"903\","
                + "\"title\":\"问候\",\"content\":\"私信内容\",\"time\":1700600400,\"readtime\":0,\"status\":0}");
    }

    /** The "my" tab marks unread messages; the message centre lists received comments and replies, read on opening. */
    @Test
    public void receivedCommentsAndReplies() {
        Host.login("messenger", "msg12345");
        MainActivity main = Host.launch(MainActivity.class, null);
        // Tab 3 is selected so that the MyFragment is created, which myTab then looks up among the
        // activity's fragments.
        main.mMainBottomRG.setCurrentTab(3);
        Host.settle();
        View my = myTab(main).getView();
        // The wait gives up after 4000 ms without failing, and the message click that follows runs
        // either way.
        Host.waitFor(() -> my.findViewById(R.id.point).getVisibility() == View.VISIBLE, 4000);
        my.findViewById(R.id.message).performClick();
        // Host.next launches the activity that the click asked for, so the cast fails if the click
        // opened some other screen.
        MyMessageActivity messages = (MyMessageActivity) Host.next(main);

        Host.waitFor(() -> texts(messages, 0).contains("圈子评论来了"), 4000);
        // Page 0 lists the received comments, and the seeded comment is expected to show as
        // unread.
        assertTrue(texts(messages, 0).toString(), texts(messages, 0).contains("未读"));

        messages.mSlidingTab.setCurrentTab(1);
        Host.waitFor(() -> texts(messages, 1).contains("回复你了"), 4000);
        assertTrue(texts(messages, 1).toString(), texts(messages, 1).contains("未读") && texts(messages, 1).contains("帮扶干部老李"));
        RecyclerView replies = page(messages, 1).getView().findViewById(R.id.recycle);
        // Clicking the first reply row is expected to mark it read; the check runs after settle,
        // which lets the request and the list update finish.
        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        assertTrue(texts(messages, 1).toString(), texts(messages, 1).contains("已读"));
    }

    /** A private message opens from the inbox, is marked read on the stand-in, and is answered. */
    @Test
    public void readsAndAnswersPrivateMessage() {
        Host.login("messenger", "msg12345");
        // The two extras name the fragment type and the title that TypeinforActivity is given,
        // here the inbox of private messages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "UnReadMsgFragment").putExtra("send_title", "私信");
        TypeinforActivity inbox = Host.launch(TypeinforActivity.class, intent);
        Host.waitFor(() -> Host.screen(inbox).contains("私信内容"), 4000);
        assertTrue(Host.screen(inbox), Host.screen(inbox).contains("未读"));
        RecyclerView list = inbox.findViewById(R.id.recycle);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageReplyActivity message = (MessageReplyActivity) Host.next(inbox);
        assertTrue(Host.screen(message), Host.screen(message).contains("私信内容"));
        JsonObject stored = backend.store.byId("msgs", "99034");
        // The object that byId returned is polled, so the wait expects the backend to update that
        // stored object when the message is opened.
        Host.waitFor(() -> Store.num(stored, "status") == 1, 4000);
        assertTrue(Store.num(stored, "readtime") > 0);

        message.findViewById(R.id.usereply).performClick();
        Host.settle();
        // The message screen shows its ReplyDialog under the tag "Reply". Its public fields are
        // filled in directly, and sending and closing are left to the screen's listener.
        ReplyDialog reply = (ReplyDialog) message.getSupportFragmentManager().findFragmentByTag("Reply");
        reply.reply_title.setText("回信");
        reply.reply_content.setText("收到，谢谢");
        reply.getView().findViewById(R.id.reply_ok).performClick();
        Host.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()), 4000);
        // The sent message is looked up by recipient 1002 and its content, not by id, and its
        // sender and title are then checked.
        JsonObject sent = backend.store.first("msgs", m -> "1002".equals(Store.str(m, "touid")) && "收到，谢谢".equals(Store.str(m, "content")));
        assertEquals("903", Store.str(sent, "fromuid"));
        assertEquals("回信", Store.str(sent, "title"));

        // a reply left open when the screen is rebuilt (a rotation) closes rather than come back without its sender
        message.findViewById(R.id.usereply).performClick();
        Host.settle();
        // recreate rebuilds the activity as a configuration change does. The restored ReplyDialog
        // comes back without a listener and removes itself in onCreate, so nothing is left under
        // the tag.
        MessageReplyActivity turned = Host.controller(message).recreate().get();
        Host.settle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("Reply"));
    }

    private void add(String collection, String json) {
        JsonObject item = new JsonParser().parse(json).getAsJsonObject();
        // Users carry no id field, so uid is their key: the user record is matched by uid 903 and
        // all the other records by id.
        String key = item.has("id") ? "id" : "uid";
        // A record is added only when no stored record has the same key value, so running setUp
        // again adds no duplicate rows.
        if (backend.store.first(collection, o -> item.get(key).getAsString().equals(Store.str(o, key))) == null) {
            backend.store.all(collection).add(item);
        }
    }

    private static MyFragment myTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        // An AssertionError makes a missing tab show up as a test failure at this point, instead
        // of as a null later on.
        throw new AssertionError("no \"my\" tab");
    }

    private static Fragment page(MyMessageActivity messages, int index) {
        return (Fragment) MyMessageActivity.getFragments(messages).get(index);
    }

    /**
     * A page whose view has not been created yet gives an empty list, so the waitFor conditions
     * keep polling instead of throwing.
     */
    private static List<String> texts(MyMessageActivity messages, int index) {
        View view = page(messages, index).getView();
        return view == null ? java.util.Collections.<String>emptyList() : Host.texts(view);
    }
}
