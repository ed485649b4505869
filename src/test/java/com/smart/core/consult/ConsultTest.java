/*
 * Tests ConsultActivity against the fake backend. page reaches a tab's ConsultFragment through the
 * pager's adapter rather than the fragment manager. The first test checks the class tabs, a first
 * page of 8 questions plus one more row, load-more to 11, and opening a detail. The second checks
 * that asking needs login and that an empty question writes nothing. A sent question must be
 * stored with its uid and then listed under my questions, beside an answered one whose answer
 * opens the answering person's page.
 */
package com.smart.core.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Consult: classes as tabs, answered questions with load-more, detail, asking, and "my questions". */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * The cast relies on every tab of the pager being a ConsultFragment.
     */
    private static ConsultFragment page(ConsultActivity consult, int index) {
        return (ConsultFragment) ((ConsultActivity.HomeColPagerAdapter) consult.mViewPager.getAdapter()).getItem(index);
    }

    @Test
    public void classesQuestionsMoreAndDetail() {
        Host.begin();
        ConsultActivity consult = Host.launch(ConsultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class));
        Host.waitFor(() -> Host.screen(consult).contains("医保卡丢了怎么补办？"), 3000);
        String screen = Host.screen(consult);
        assertTrue(screen, screen.contains("社保") && screen.contains("户籍") && screen.contains("教育"));
        assertTrue(screen, !screen.contains("身份证到期怎么换？"));

        RecyclerView list = page(consult, 0).mRecyclerView;
        // 8 + 1 is eight questions and one more adapter row before load-more. After the far scroll
        // the count must reach 11.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
        // Scrolling to the top and settling first gives the list a laid-out start, so the 100000
        // px scroll goes well past its end.
        list.scrollToPosition(0);
        Host.settle();
        list.scrollBy(0, 100000);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 11, 3000);
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Host.settle();
        // Position 0 is the first question. Its detail must show both the question and its answer
        // text.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ConsultDetailActivity detail = (ConsultDetailActivity) Host.next(consult);
        Host.waitFor(() -> Host.screen(detail).contains("挂失补办"), 3000);
        assertTrue(Host.screen(detail).contains("医保卡丢了怎么补办？"));
    }

    @Test
    public void askedQuestionShowsUnderMyQuestions() {
        Backend backend = Host.begin();
        ConsultActivity consult = Host.launch(ConsultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class));
        // More than one row means more than the single extra row, so the first tab has loaded
        // before its ask button is used.
        Host.waitFor(() -> page(consult, 0).mRecyclerView.getAdapter().getItemCount() > 1, 3000);
        ConsultFragment first = page(consult, 0);
        // Before login the ask button only shows a toast and starts no activity.
        first.text_consult.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(consult).getNextStartedActivity());

        Host.login("reader", "reader123");
        first.text_consult.performClick();
        AskConsultActivity ask = (AskConsultActivity) Host.next(consult);
        // The consults count taken before sending lets the empty-question check prove that nothing
        // was written.
        int before = backend.store.all("consults").size();
        ask.text_send.performClick();
        Host.settle();
        assertEquals("请输入要咨询的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.store.all("consults").size());

        ask.edit_ques.setText("社保卡可以异地使用吗？");
        ask.text_send.performClick();
        Host.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        // On success the input is cleared, and the stored record for this question text carries
        // uid "1001".
        assertEquals("", ask.edit_ques.getText().toString());
        assertEquals("1001", Store.str(backend.store.first("consults", c -> "社保卡可以异地使用吗？".equals(Store.str(c, "consult"))), "uid"));

        first.my_consult.performClick();
        MyConsultActivity mine = (MyConsultActivity) Host.next(consult);
        Host.waitFor(() -> Host.screen(mine).contains("社保卡可以异地使用吗？"), 3000);
        String screen = Host.screen(mine);
        // The screen text pairs each question with its status, so the new question shows as
        // unanswered and the seeded one as answered.
        assertTrue(screen, screen.contains("社保卡可以异地使用吗？ | !未解答"));
        assertTrue(screen, screen.contains("医保卡丢了怎么补办？ | 已解答"));

        // An answer given by a person opens with the person who answered.
        RecyclerView list = mine.mRecyclerView;
        // Rows that are not laid out give null holders and are skipped, because this loop does not
        // scroll. It stops at the first row that shows the answered question.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && Host.texts(row.itemView).contains("医保卡丢了怎么补办？")) {
                row.itemView.performClick();
                break;
            }
        }
        // The answered question opens ConsultPersonDetailActivity, which shows who answered and
        // the answer itself.
        ConsultPersonDetailActivity answer = (ConsultPersonDetailActivity) Host.next(mine);
        Host.waitFor(() -> Host.screen(answer).contains("医保窗口"), 3000);
        assertTrue(Host.screen(answer).contains("可到任一服务网点挂失补办。"));
    }
}
