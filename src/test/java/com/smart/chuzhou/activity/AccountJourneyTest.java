/*
 * One end-to-end account journey through the real screens against the Backend. The test moves
 * between screens only through Host.next, which follows the last activity started, so each click
 * that opens a screen must come before its matching next call. The main activity and the view of
 * its "my" tab stay alive throughout, and the same head-image click leads to login or to the
 * profile depending on whether a user is logged in. The Backend store is read directly to confirm
 * what the app sent.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.MyFragment;
import com.smart.chuzhou.fragment.ReplyDialogFragment;
import com.smart.core.tools.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTest {

    /**
     * From the "my" tab a new user registers, logs in, edits the nickname, favourites an article and
     * finds it under "my collections"; a reply to the user's comment then shows in the messages.
     */
    @Test
    public void newUserFromRegistrationToMessages() {
        Backend backend = Host.begin();
        // Both the in-memory user and the one kept in preferences are cleared, so the tabs start
        // logged out.
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        MainActivity main = Host.launch(MainActivity.class, null);
        // Tab index 3 is taken to be the "my" tab; myTab then finds its fragment by type, not by
        // position.
        main.mMainBottomRG.setCurrentTab(3);
        Host.settle();
        View my = myTab(main).getView();

        my.findViewById(R.id.my_user_head_image).performClick();
        // With no user, the head image opens the login screen, whose register link leads on to
        // registration.
        UserLoginActivity login = (UserLoginActivity) Host.next(main);
        login.findViewById(R.id.registe).performClick();
        Activity register = Host.next(login);
        ((EditText) register.findViewById(R.id.registe_username)).setText("traveller");
        ((EditText) register.findViewById(R.id.registe_password)).setText("travel123");
        ((EditText) register.findViewById(R.id.registe_password_again)).setText("travel123");
        register.findViewById(R.id.registe_now).performClick();
        // The registration screen finishing is the sign that the Backend accepted the account.
        Host.waitFor(register::isFinishing, 4000);

        // The cast expects the login screen again, so registering alone leaves the user logged
        // out.
        my.findViewById(R.id.my_user_head_image).performClick();
        UserLoginActivity again = (UserLoginActivity) Host.next(main);
        ((EditText) again.findViewById(R.id.login_username)).setText("traveller");
        ((EditText) again.findViewById(R.id.login_password)).setText("travel123");
        again.findViewById(R.id.login).performClick();
        Host.waitFor(again::isFinishing, 4000);
        // The uid is read now, while this user is current, because later steps log in as another
        // user and the store lookups must keep to this one.
        String uid = MyApplication.getInstance().getCurrentUser().getUid();

        my.findViewById(R.id.my_user_head_image).performClick();
        PersionalActivity profile = (PersionalActivity) Host.next(main);
        Host.waitFor(() -> ((ListView) profile.findViewById(R.id.persional_listview)).getChildCount() > 1, 4000);
        ListView rows = profile.findViewById(R.id.persional_listview);
        // Row 1 of the profile list, clicked with position 1 and id 1, opens the nickname input
        // dialog that the next lines fill.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_content)).setText("旅行者");
        ShadowDialog.getLatestDialog().findViewById(R.id.input_ok).performClick();
        Host.waitFor(() -> "旅行者".equals(MyApplication.getInstance().getCurrentUser().getNick()), 4000);

        NewsDetailActivity detail = NewsDetailTest.open(NewsDetailActivity.class, 9106);
        detail.findViewById(R.id.news_fav).performClick();
        Host.waitFor(() -> detail.findViewById(R.id.news_fav).isSelected(), 4000);
        detail.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        NewsDetailTest.commentInput(detail).setText("旅行者的评论");
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment")).getView()
                .findViewById(R.id.comment_send).performClick();
        // Success is judged in the Backend store: a comment whose uid is this user's must arrive
        // there.
        Host.waitFor(() -> backend.store.first("comments", c -> uid.equals(Store.str(c, "uid"))) != null, 4000);

        my.findViewById(R.id.my_collect).performClick();
        MyCollectActivity collect = (MyCollectActivity) Host.next(main);
        // The title of the favourited article must appear on the collections screen.
        Host.waitFor(() -> Host.screen(collect).contains("城区公布首批示范社区名单"), 4000);
        assertTrue(Host.screen(collect), Host.screen(collect).contains("城区公布首批示范社区名单"));

        // Another user answers the comment on the article's reply sheet.
        MyApplication.getInstance().setCurrentUser(null);
        Host.login("helper", "helper123");
        NewsDetailActivity other = NewsDetailTest.open(NewsDetailActivity.class, 9106);
        NewsDetailTest.row(other, "旅行者的评论").findViewById(R.id.tv_reply).performClick();
        Host.settle();
        // The reply sheet is found by its fragment tag, and its comment button opens an input
        // fragment nested inside the sheet.
        ReplyDialogFragment sheet = (ReplyDialogFragment) other.getSupportFragmentManager().findFragmentByTag("ReplyDialogFragment");
        sheet.getView().findViewById(R.id.tv_comment).performClick();
        Host.settle();
        // The nested input lives in the sheet's child fragment manager, not in the activity's.
        DialogFragment input = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) input.getView().findViewById(R.id.comment_input)).setText("欢迎常来");
        input.getView().findViewById(R.id.comment_send).performClick();
        // The toast is the only sign waited for; it reports that the reply was accepted for
        // review.
        Host.waitFor(() -> "回复成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 4000);

        MyApplication.getInstance().setCurrentUser(null);
        Host.login("traveller", "travel123");
        my.findViewById(R.id.message).performClick();
        MyMessageActivity messages = (MyMessageActivity) Host.next(main);
        // Tab 1 of the message screen holds the replies; its fragment is taken from the activity's
        // list at the same index.
        messages.mSlidingTab.setCurrentTab(1);
        View replies = ((Fragment) MyMessageActivity.getFragments(messages).get(1)).getView();
        Host.waitFor(() -> Host.texts(replies).contains("欢迎常来"), 4000);
        // The list must also show the replier's name.
        assertTrue(Host.texts(replies).toString(), Host.texts(replies).contains("帮扶干部老李"));
        // The stored comment keeps the content it was sent with.
        assertEquals("旅行者的评论", Store.str(backend.store.first("comments", c -> uid.equals(Store.str(c, "uid"))), "content"));
    }

    private static MyFragment myTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        // Reaching this line means main holds no MyFragment among its fragments.
        throw new AssertionError("no \"my\" tab");
    }
}
