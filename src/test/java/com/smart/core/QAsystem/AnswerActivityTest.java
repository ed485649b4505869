/*
 * Drives whole exams through AnswerActivity and checks that the answers given lead to the expected
 * result pages. The two private helpers carry the timing rules: choose waits for each option row
 * to be laid out again before tapping it, and submitAndWaitFor taps submit and waits either for
 * the next question counter or for the activity to finish. The first test follows the full path of
 * login, bind, exam info, four questions, the result grid and the detail of the wrong question.
 * The second inserts its own exam with media files and removes it again in a finally block.
 */
package com.smart.core.QAsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Answering an exam question by question, and the result that follows from the answers. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    /**
     * Taps option rows by adapter position, in order. On a single-choice question a later tap
     * replaces an earlier one, so choose(answer, 0, 1) ends with B selected.
     */
    private static void choose(AnswerActivity answer, int... options) {
        RecyclerView list = answer.qa_question_recyclerView;
        for (int option : options) {
            // A tap redraws the whole list, so each row is taken after the list is laid out again.
            Host.waitFor(() -> list.findViewHolderForAdapterPosition(option) != null, 2000);
            list.findViewHolderForAdapterPosition(option).itemView.performClick();
        }
    }

    /**
     * The number is the counter text expected next, for example "3/4". An empty string never
     * matches the counter, so for the last question only the activity finishing ends the wait.
     */
    private static void submitAndWaitFor(AnswerActivity answer, String number) {
        UserBindActivityTest.tap(answer.qa_question_submit);
        Host.waitFor(() -> answer.isFinishing() || number.equals(answer.qa_question_number.getText().toString()), 3000);
        if (!answer.isFinishing()) {
            // The latest toast is the failure message, so a validation toast that blocked the move
            // to the next question shows up in the report.
            assertEquals(ShadowToast.getTextOfLatestToast(), number, answer.qa_question_number.getText().toString());
            // Waits until the last option row is bound, so that choose and the option reading
            // below find every row. A question without options, such as a true-or-false one,
            // passes at once.
            Host.waitFor(() -> answer.qa_question_recyclerView.getAdapter().getItemCount() == 0
                    || answer.qa_question_recyclerView.findViewHolderForAdapterPosition(answer.qa_question_recyclerView.getAdapter().getItemCount() - 1) != null, 2000);
        }
    }

    @Test
    public void bindStartAnswerEveryQuestionAndSeeOneWrong() {
        Host.begin();
        UserBindActivityTest.login("helper", "helper123");
        Activity services = Robolectric.buildActivity(Activity.class).setup().get();
        // Module type 29 with content "1" checks the bind state first and, once the user is bound,
        // opens exam 1.
        UserBindActivityTest.open(UserBindActivityTest.module(29, "1"), services);
        Host.settle();
        UserBindActivity bind = (UserBindActivity) Host.next(services);
        // The unit picker fills in asynchronously, and the form cannot be submitted before it has
        // loaded.
        Host.waitFor(() -> bind.qa_bind_company.getItems().size() > 0, 3000);
        ((EditText) bind.findViewById(R.id.qa_bind_name)).setText("李建国");
        ((EditText) bind.findViewById(R.id.qa_bind_phone)).setText("13800000002");
        UserBindActivityTest.tap(bind.findViewById(R.id.qa_bind_submit));
        Host.settle();
        QATypeActivity info = (QATypeActivity) Host.next(bind);
        Host.waitFor(() -> Host.screen(info).contains("社区安全知识竞答"), 3000);
        UserBindActivityTest.tap(info.findViewById(R.id.qa_info_start));
        Host.settle();
        AnswerActivity answer = (AnswerActivity) Host.next(info);
        Host.waitFor(() -> "1/4".equals(answer.qa_question_number.getText().toString()), 3000);

        // 1: true or false, timed.
        assertEquals(View.VISIBLE, answer.qa_question_tools.getVisibility());
        assertEquals(View.GONE, answer.qa_question_recyclerView.getVisibility());
        // The exam's limit is 10 minutes, so the countdown reads 10:00 at start, or 09:5x if a few
        // seconds have already passed.
        assertTrue(answer.qa_question_time.getText().toString(), answer.qa_question_time.getText().toString().matches("倒计时：(10:00|09:5\\d)"));
        UserBindActivityTest.tap(answer.qa_question_submit);
        // Submitting with neither judge button chosen only shows a toast and stays on question 1.
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        // Answers question 1 with the check_cancel button.
        UserBindActivityTest.tap(answer.check_cancel);
        submitAndWaitFor(answer, "2/4");

        // 2: single choice, labelled A..
        assertEquals(View.GONE, answer.qa_question_tools.getVisibility());
        List<String> options = new ArrayList<>();
        // Every option row must already be bound here, which the last wait in submitAndWaitFor
        // ensures.
        for (int i = 0; i < answer.qa_question_recyclerView.getAdapter().getItemCount(); i++) {
            options.add(((TextView) answer.qa_question_recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.qa_check_item)).getText().toString());
        }
        assertEquals("B. 用湿毛巾捂住口鼻，低姿沿安全出口撤离", options.get(1));
        assertEquals("D. 跳窗", options.get(3));
        // Tapping A and then B leaves only B, which the final count of three right shows to be
        // correct.
        choose(answer, 0, 1);
        submitAndWaitFor(answer, "3/4");

        // 3: multiple choice (A, B, D), then 4: single choice answered wrong (B instead of A).
        choose(answer, 0, 1, 3);
        submitAndWaitFor(answer, "4/4");
        choose(answer, 1);
        // The last submit finishes AnswerActivity and opens the result page.
        submitAndWaitFor(answer, "");
        assertTrue(answer.isFinishing());

        QATypeActivity result = (QATypeActivity) Host.next(answer);
        Host.waitFor(() -> Host.screen(result).contains("答对3题"), 3000);
        String screen = Host.screen(result);
        assertTrue(screen, screen.contains("共4题 | 答对3题 | 答错1题"));
        RecyclerView grid = result.findViewById(R.id.qa_result_recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        int red = result.getResources().getColor(R.color.QA_red);
        int blue = result.getResources().getColor(R.color.QA_blue);
        // Each cell is numbered from 1. Only question 4, the wrong answer, is drawn in QA_red, and
        // the other cells are drawn in QA_blue.
        for (int i = 0; i < 4; i++) {
            TextView number = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.qa_item_number);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
            assertEquals(i == 3 ? red : blue, number.getCurrentTextColor());
        }

        // Tapping a cell opens the detail page for that question.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        QuestionResultActivity wrong = (QuestionResultActivity) Host.next(result);
        Host.waitFor(() -> Host.screen(wrong).contains("回答错误"), 3000);
        screen = Host.screen(wrong);
        assertTrue(screen, screen.contains("回答错误 | 正确答案：A | 你的答案：B"));
        assertTrue(screen, screen.contains("4.  遇到紧急情况报警，应拨打的电话是："));
    }

    /**
     * Builds a true-or-false question whose key is the single answer 正确, with an attached file.
     * The file's extension decides which media view AnswerActivity shows. The inserted object is
     * returned so the finally block can remove it.
     */
    private static JsonObject subject(Backend backend, int examid, int num, String file) {
        JsonObject subject = new JsonObject();
        subject.addProperty("examid", examid);
        subject.addProperty("num", num);
        subject.addProperty("type", "判断题");
        subject.addProperty("title", "第" + num + "题");
        subject.addProperty("fileurl", backend.store.saveFile(file, new byte[]{1, 2, 3}));
        subject.add("options", new JsonArray());
        JsonArray key = new JsonArray();
        key.add("正确");
        subject.add("answer", key);
        return backend.store.insert("qasubjects", subject);
    }

    @Test
    public void showsMediaByFileTypeAndCountsDown() {
        Backend backend = Host.begin();
        UserBindActivityTest.login("reader", "reader123");
        JsonObject exam = new JsonObject();
        exam.addProperty("name", "多媒体答题");
        exam.addProperty("status", 1);
        // The limit is in minutes: with 1, the countdown starts at 01:00 and reads 00:57 or 00:58
        // after the 2.1 seconds passed below.
        exam.addProperty("limittime", 1);
        exam.addProperty("endtime", 0);
        backend.store.insert("qaexams", exam);
        // The store fills in the id on insert, and the questions are linked to the exam through
        // it.
        int examid = exam.get("id").getAsInt();
        List<JsonObject> subjects = new ArrayList<>();
        subjects.add(subject(backend, examid, 1, "clip.mp4"));
        subjects.add(subject(backend, examid, 2, "voice.mp3"));
        subjects.add(subject(backend, examid, 3, "photo.png"));
        try {
            // Opens the exam page directly with this exam's id, skipping the list.
            QATypeActivity info = ExamInfoFragmentTest.info(examid);
            UserBindActivityTest.tap(info.findViewById(R.id.qa_info_start));
            Host.settle();
            AnswerActivity answer = (AnswerActivity) Host.next(info);
            Host.waitFor(() -> "1/3".equals(answer.qa_question_number.getText().toString()), 3000);
            // The .mp4 question shows only the player. The voice and image views stay hidden.
            assertEquals(View.VISIBLE, answer.mPlayerView.getVisibility());
            assertEquals(View.GONE, answer.qa_question_voice.getVisibility());
            assertEquals(View.GONE, answer.qa_question_img.getVisibility());
            String shown = answer.qa_question_time.getText().toString();
            // Moves the clock forward so the countdown has to tick at least twice.
            Host.pass(2100);
            assertNotEquals(shown, answer.qa_question_time.getText().toString());
            assertTrue(answer.qa_question_time.getText().toString().startsWith("倒计时：00:5"));

            // Answers with check_ok. The answer only needs to let submit move on.
            UserBindActivityTest.tap(answer.check_ok);
            submitAndWaitFor(answer, "2/3");
            assertEquals(View.GONE, answer.mPlayerView.getVisibility());
            assertEquals(View.VISIBLE, answer.qa_question_voice.getVisibility());
            UserBindActivityTest.tap(answer.check_ok);
            submitAndWaitFor(answer, "3/3");
            assertEquals(View.GONE, answer.qa_question_voice.getVisibility());
            assertEquals(View.VISIBLE, answer.qa_question_img.getVisibility());
        } finally {
            for (JsonObject subject : subjects) {
                backend.store.remove("qasubjects", subject);
            }
            backend.store.remove("qaexams", exam);
        }
    }
}
