/*
 * Exercises the news detail screen from end to end: the article and its paged comments, commenting
 * and replying through CommentDialog, likes, favourites, deleting one's own comment and the
 * related items. open launches a screen for a news id. The shadowed WebView only records the data
 * it is given, so open calls onPageFinished itself. row and rowsFrom scroll the comment list so
 * the wanted rows are laid out before their text is read. setUp clears the current user, so every
 * test starts logged out; "reader" has uid 1001, which the store checks match.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.ReplyDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.begin();
        MyApplication.getInstance().setCurrentUser(null);
    }

    /** Opens a detail screen for a news id and lets its body finish loading (the web engine's part). */
    public static <T extends Activity> T open(Class<T> type, int id) {
        // The news id goes in the "send_int" extra; the type parameter lets the same helper open
        // any detail activity that reads that extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("send_int", id);
        T detail = Host.launch(type, intent);
        WebView body = detail.findViewById(R.id.wv_content);
        // Waiting for loadDataWithBaseURL makes sure the article body has reached the web view
        // before the load is finished by hand.
        Host.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null, 3000);
        // The screen's own client is told the page finished, because nothing else will. pass(300)
        // then runs the delayed posts and Rx timers that follow it.
        shadowOf(body).getWebViewClient().onPageFinished(body, "about:blank");
        Host.pass(300);
        return detail;
    }

    /** Scrolls the list so that the given adapter position is at the top, and returns the texts it shows. */
    static String rowsFrom(Activity detail, int position) {
        // Offset 0 puts the position at the top edge. Only laid-out children exist in the
        // RecyclerView, so rows further down can be read only after scrolling to them.
        RecyclerView list = detail.findViewById(R.id.rv_comment);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        Host.settle();
        return String.join(" | ", Host.texts(list));
    }

    static EditText commentInput(FragmentActivity activity) {
        // The input is found under the tag "comment" in the activity's fragment manager; the reply
        // sheet's input sits in the sheet's child manager instead.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment");
        return dialog.getView().findViewById(R.id.comment_input);
    }

    /** The article shows its title, source, reads and body, then its comments, newest first, with more on scrolling. */
    @Test
    public void articleWithComments() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, 9001);
        String screen = Host.screen(detail);
        assertTrue(screen, screen.contains("城东新建社区图书馆开放"));
        assertTrue(screen, screen.contains("新闻客户端 ( 来源：本地日报 ) "));
        assertTrue(screen, screen.contains("阅120"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data
                .contains("馆内藏书两万余册"));
        // The count label reads 10, even though, as the checks below show, the first page listed
        // does not hold every comment.
        assertEquals("10", ((android.widget.TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());

        String rows = rowsFrom(detail, 2);
        assertTrue(rows, rows.contains("点赞"));
        assertFalse(rows, rows.contains("写得很好"));
        // the footer row asks for the page after the last comment shown
        rowsFrom(detail, 9);
        // rowsFrom runs again inside the condition, so each poll scrolls once more and reads
        // whatever rows the next page added.
        Host.waitFor(() -> rowsFrom(detail, 11).contains("写得很好"), 4000);
        String end = rowsFrom(detail, 11);
        assertTrue(end, end.contains("没有更多数据了"));
    }

    /** Commenting asks for a login first; a logged-in user's comment is stored and listed when the article is opened again. */
    @Test
    public void commentAfterLogin() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, 9007);
        detail.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        commentInput(detail).setText("路灯也该修一修");
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment")).getView()
                .findViewById(R.id.comment_send).performClick();
        Host.settle();
        // Sending while logged out gives the login toast and asks for UserLoginActivity, which
        // Host.next launches so its type can be checked.
        assertEquals("登陆后才能评论", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.next(detail) instanceof UserLoginActivity);

        // Host.login opens its own login screen. The earlier detail screen is reused afterwards
        // and is expected to see the new current user.
        Host.login("reader", "reader123");
        detail.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        commentInput(detail).setText("路灯也该修一修");
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment")).getView()
                .findViewById(R.id.comment_send).performClick();
        Host.waitFor(() -> "评论成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertEquals("评论成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The comment must be stored against article 9007 and under uid 1001, the reader account
        // used to log in.
        assertNotNull(backend.store.first("comments", c -> "9007".equals(Store.str(c, "target"))
                && "路灯也该修一修".equals(Store.str(c, "content")) && "1001".equals(Store.str(c, "uid"))));

        // The article is opened again, as a new screen, to check that the stored comment is
        // listed.
        NewsDetailActivity again = open(NewsDetailActivity.class, 9007);
        assertNotNull(row(again, "路灯也该修一修"));

        // an input left open when the screen is rebuilt (a rotation) closes; the rebuilt screen opens its own
        again.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        // The CommentDialog restored with the activity has no listener and removes itself in
        // onCreate, so the tag stays empty until the rebuilt screen opens a new one.
        NewsDetailActivity turned = Host.controller(again).recreate().get();
        Host.settle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("comment"));
        turned.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        assertNotNull(commentInput(turned));

        // an article closed to comments says so and opens no input
        NewsDetailActivity closed = open(NewsDetailActivity.class, 9006);
        closed.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        assertEquals("文章已关闭评论", ShadowToast.getTextOfLatestToast());
        assertNull(closed.getSupportFragmentManager().findFragmentByTag("comment"));
    }

    /** Likes and favourites of the article and likes on comments are stored; the user deletes their own comment. */
    @Test
    public void likeFavouriteAndDelete() {
        NewsDetailActivity loggedOut = open(NewsDetailActivity.class, 9007);
        // The like click is checked with no settle, so the logged-out toast must come from the
        // click itself.
        loggedOut.findViewById(R.id.news_digg).performClick();
        assertEquals("登陆后才能点赞", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.next(loggedOut) instanceof UserLoginActivity);

        Host.login("reader", "reader123");
        NewsDetailActivity detail = open(NewsDetailActivity.class, 9007);
        detail.findViewById(R.id.news_digg).performClick();
        Host.waitFor(() -> detail.findViewById(R.id.news_digg).isSelected(), 4000);
        assertTrue(marked("newsdiggs", "9007"));
        detail.findViewById(R.id.news_fav).performClick();
        Host.waitFor(() -> detail.findViewById(R.id.news_fav).isSelected(), 4000);
        assertTrue(marked("newsfavs", "9007"));
        // the second tap takes the favourite back
        detail.findViewById(R.id.news_fav).performClick();
        Host.waitFor(() -> !detail.findViewById(R.id.news_fav).isSelected(), 4000);
        assertFalse(marked("newsfavs", "9007"));

        // like someone else's comment
        View likes = row(detail, "希望多种些树").findViewById(R.id.tv_like_count);
        likes.performClick();
        Host.waitFor(() -> "1".equals(((android.widget.TextView) likes).getText().toString()), 4000);
        // 9112 is the id expected for the comment just liked, and marked looks it up in
        // "commentdiggs" under uid 1001.
        assertTrue(marked("commentdiggs", "9112"));

        // delete one's own comment, after confirming
        assertEquals(View.GONE, row(detail, "希望多种些树").findViewById(R.id.tv_delete).getVisibility());
        // The delete control shows only on the logged-in user's own rows. This row is expected to
        // be comment 9111, which the store must no longer hold once the delete is confirmed.
        View own = row(detail, "建议增加座椅");
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_delete).getVisibility());
        own.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog shown is taken to be the delete confirmation, and nothing is removed
        // until its positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertNull(backend.store.byId("comments", "9111"));
        // shows turns the AssertionError from row into false, so this asserts the row is missing
        // after the whole list has been scrolled through.
        assertFalse(shows(detail, "建议增加座椅"));
    }

    /** The reply sheet shows a comment with its replies; a logged-in user's reply is stored under it. */
    @Test
    public void replySheet() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, 9001);
        row(detail, "点赞").findViewById(R.id.tv_reply).performClick();
        Host.settle();
        // The sheet is added under the tag "ReplyDialogFragment", and its replies load after it
        // shows, so the wait polls its text.
        ReplyDialogFragment sheet = (ReplyDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ReplyDialogFragment");
        Host.waitFor(() -> Host.texts(sheet.getView()).contains("谢谢"), 4000);
        String texts = String.join(" | ", Host.texts(sheet.getView()));
        assertTrue(texts, texts.contains("点赞") && texts.contains("谢谢"));
        ((RecyclerView) sheet.getView().findViewById(R.id.rv_reply)).scrollToPosition(2);
        Host.settle();
        // Position 2 is scrolled to first so that this later reply is laid out before its text is
        // read.
        assertTrue(Host.texts(sheet.getView()).contains("同意"));

        // Logging in happens while the sheet stays open; the sheet's own comment button then opens
        // a CommentDialog in the sheet's child fragment manager, still under the tag "comment".
        Host.login("reader", "reader123");
        sheet.getView().findViewById(R.id.tv_comment).performClick();
        Host.settle();
        DialogFragment input = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) input.getView().findViewById(R.id.comment_input)).setText("我也想去");
        input.getView().findViewById(R.id.comment_send).performClick();
        Host.waitFor(() -> "回复成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 4000);
        // The reply is found by the comment id it is stored under together with its text.
        assertNotNull(backend.store.first("replies", r -> "9110".equals(Store.str(r, "comment"))
                && "我也想去".equals(Store.str(r, "content"))));
    }

    /** The related news list (from the stand-in) opens each item in its own screen: article, video, audio, gallery, web page. */
    @Test
    public void relatedNewsOpenTheirScreens() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, 9001);
        // Each pair holds the title of a related item and the activity class expected to open for
        // it.
        String[][] items = {{"社区议事会征集意见", NewsDetailActivity.class.getName()},
                {"视频：春季植树活动", VodDetailActivity.class.getName()},
                {"音频：今日天气与出行提示", AudioDetailActivity.class.getName()},
                {"图集：老街新貌", NewsScanPicActivity.class.getName()},
                {"专题网页：文明城市创建", ShowWapActivity.class.getName()}};
        for (String[] item : items) {
            // Each pass first scrolls the list to position 1, which is expected to hold the
            // related news list, so its children are laid out before they are searched.
            rowsFrom(detail, 1);
            RecyclerView related = detail.findViewById(R.id.news_relatesrecycle);
            View entry = null;
            for (int i = 0; i < related.getChildCount(); i++) {
                // Only laid-out children are searched, and a later match replaces an earlier one;
                // an item that is not laid out leaves entry null, and the assert reports that
                // item's title.
                if (Host.texts(related.getChildAt(i)).contains(item[0])) {
                    entry = related.getChildAt(i);
                }
            }
            assertNotNull(item[0], entry);
            entry.performClick();
            Activity opened = Host.next(detail);
            assertEquals(item[0], item[1], opened.getClass().getName());
            // A gallery screen is excused from showing the title in its text.
            assertTrue(item[0], Host.screen(opened).contains(item[0]) || opened instanceof NewsScanPicActivity);
        }
    }

    private boolean marked(String marks, String target) {
        // A mark counts only when it targets the given item and belongs to uid 1001, the reader
        // account.
        return backend.store.first(marks, m -> target.equals(Store.str(m, "target")) && "1001".equals(Store.str(m, "uid"))) != null;
    }

    static boolean shows(Activity detail, String text) {
        try {
            row(detail, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Scrolls to the comment row showing the given text and returns it. */
    static View row(Activity detail, String text) {
        RecyclerView list = detail.findViewById(R.id.rv_comment);
        // Position 0 is never scrolled to. Each later position is brought to the top in turn, and
        // its laid-out children are checked, so the first child showing the text is returned.
        for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
            rowsFrom(detail, position);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (Host.texts(child).contains(text)) {
                    return child;
                }
            }
        }
        // Throwing instead of returning null is what lets shows tell a missing row from a present
        // one.
        throw new AssertionError("no row " + text);
    }
}
