/*
 * Opens single exams on the exam info page and checks where its start button leads, depending on
 * the exam's state and the signed-in user. The info helper launches the page as the exam list
 * would and waits for the detail text, and the other test classes reuse it. The start-and-continue
 * test also counts the rows in qarecords, to show that starting creates exactly one record and
 * continuing adds none.
 */
package com.smart.core.QAsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** An exam's details and where its start button leads, by the exam's status and the user's progress. */
@RunWith(RobolectricTestRunner.class)
public class ExamInfoFragmentTest {

    /** The exam page as the exam list opens it. */
    static QATypeActivity info(int examid) {
        // send_int carries the exam id and send_fragmenttype picks the fragment that
        // QATypeActivity hosts.
        QATypeActivity page = Host.launch(QATypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), QATypeActivity.class)
                .putExtra("send_int", examid).putExtra("send_title", "在线答题").putExtra("send_fragmenttype", "ExamInfoFragment"));
        // The time-limit label only appears once the exam's details have loaded.
        Host.waitFor(() -> Host.screen(page).contains("限制时长"), 3000);
        return page;
    }

    @Test
    public void endedAndFinishedExamsDoNotStart() {
        Host.begin();
        UserBindActivityTest.login("reader", "reader123");
        // Exam 3 shows a deadline that has passed and no time limit.
        QATypeActivity ended = info(3);
        assertTrue(Host.screen(ended), Host.screen(ended).contains("往期交通安全答题 | 限制时长：不限 | 答题截止：2023"));
        UserBindActivityTest.tap(ended.findViewById(R.id.qa_info_start));
        assertEquals("答题已结束", ShadowToast.getTextOfLatestToast());
        // An ended exam shows only a toast and starts nothing.
        assertNull(shadowOf(ended).getNextStartedActivity());

        // Exam 2 has already been finished by this user.
        QATypeActivity finished = info(2);
        UserBindActivityTest.tap(finished.findViewById(R.id.qa_info_start));
        assertEquals("已完成答题", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(finished).getNextStartedActivity();
        assertEquals("ExamResultFragment", result.getStringExtra("send_fragmenttype"));
        // The result page gets the question count in send_int_string, which is 3 for exam 2.
        assertEquals(3, result.getIntExtra("send_int_string", 0));
    }

    @Test
    public void startsOnceThenContinuesAndRefusesAnUnboundUser() {
        Backend backend = Host.begin();
        UserBindActivityTest.login("reader", "reader123");
        QATypeActivity first = info(1);
        UserBindActivityTest.tap(first.findViewById(R.id.qa_info_start));
        Host.settle();
        Intent answer = shadowOf(first).getNextStartedActivity();
        // If no activity was started, the latest toast explains why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), answer);
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The answer screen gets the exam id, the question count (4) and the time limit in minutes
        // (10).
        assertEquals(1, answer.getIntExtra("send_int", 0));
        assertEquals(4, answer.getIntExtra("send_int_string", 0));
        assertEquals(10, answer.getIntExtra("send_float", 0));
        // Starting creates exactly one record for uid 1001 and exam 1.
        assertEquals(1, backend.store.find("qarecords", r -> "1001".equals(Store.str(r, "uid")) && "1".equals(Store.str(r, "examid"))).size());

        // Started but not finished: the button goes straight back to answering.
        QATypeActivity again = info(1);
        UserBindActivityTest.tap(again.findViewById(R.id.qa_info_start));
        Host.settle();
        assertEquals(AnswerActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Still one record: continuing an exam that has been started reuses the existing record.
        assertEquals(1, backend.store.find("qarecords", r -> "1001".equals(Store.str(r, "uid")) && "1".equals(Store.str(r, "examid"))).size());

        // This user has never bound a name and unit, so every exam is refused.
        UserBindActivityTest.login("villager", "villager123");
        QATypeActivity unbound = info(2);
        UserBindActivityTest.tap(unbound.findViewById(R.id.qa_info_start));
        Host.settle();
        assertEquals("请先绑定个人信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unbound).getNextStartedActivity());
    }
}
