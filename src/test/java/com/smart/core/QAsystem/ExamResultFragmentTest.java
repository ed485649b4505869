/*
 * Opens the result page of exam 2 for a user who has finished it and checks the time taken, the
 * counts and the grid. It then opens the detail of question 2, a true-or-false question answered
 * wrong.
 */
package com.smart.core.QAsystem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished exam's result (times, counts, the grid) and one true-or-false question's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultFragmentTest {

    @Test
    public void showsTheResultAndAJudgeQuestionsDetail() {
        Host.begin();
        UserBindActivityTest.login("reader", "reader123");
        // send_int is the exam id and send_int_string is its question count.
        QATypeActivity result = Host.launch(QATypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), QATypeActivity.class)
                .putExtra("send_int", 2).putExtra("send_int_string", 3).putExtra("send_title", "答题结果")
                .putExtra("send_fragmenttype", "ExamResultFragment"));
        // The counts arrive asynchronously. Waiting for them means the whole result has been
        // rendered.
        Host.waitFor(() -> Host.screen(result).contains("答对2题"), 3000);
        String screen = Host.screen(result);
        assertTrue(screen, screen.contains("答题用时：2分钟"));
        assertTrue(screen, screen.contains("共3题 | 答对2题 | 答错1题"));

        RecyclerView grid = result.findViewById(R.id.qa_result_recycler);
        // Position 1 is question 2, the one answered wrong.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        QuestionResultActivity detail = (QuestionResultActivity) Host.next(result);
        Host.waitFor(() -> Host.screen(detail).contains("回答错误"), 3000);
        screen = Host.screen(detail);
        assertTrue(screen, screen.contains("回答错误 | 正确答案：错误 | 你的答案：正确"));
        assertTrue(screen, screen.contains("2.  用过的餐巾纸属于可回收物。"));
        // A true-or-false detail shows the judge buttons instead of an option list. Only
        // check_cancel is selected.
        assertTrue(detail.qa_question_tools.getVisibility() == View.VISIBLE);
        assertTrue(detail.check_cancel.isSelected());
        assertFalse(detail.check_ok.isSelected());
    }
}
