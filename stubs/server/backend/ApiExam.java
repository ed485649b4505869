/*
 * Backend stand-in routes (see Backend.java) for the exam and quiz module (QAService, "subsys/answer/*"):
 * departments and the user's binding, exams with their questions, one exam record per user and exam,
 * and the user's answers, scored against the stored keys.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiExam {

    private ApiExam() {
    }

    /** Reply status the app reads as "no question left": it then completes the exam. */
    private static final int DONE = 100;

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("subsys/answer/getdeptlist", req -> ok(Store.sorted(store.find("qadepts", d -> true), "id")));
        backend.route("subsys/answer/userhasbind", Tables.signedIn((req, user) -> {
            return ok(bindInfo(binding(store, user)));
        }));
        backend.route("subsys/answer/binduser", Tables.signedIn((req, user) -> {
            String name = req.get("name", "").trim();
            String phone = req.get("phone", "").trim();
            String dept = req.get("deptname", "").trim();
            if (name.isEmpty() || phone.isEmpty()) {
                return fail("请填写姓名和电话");
            }
            if (store.first("qadepts", d -> dept.equals(Store.str(d, "deptname"))) == null) {
                return fail("单位不存在");
            }
            JsonObject bind = binding(store, user);
            if (bind == null) {
                bind = new JsonObject();
                bind.addProperty("uid", Store.str(user, "uid"));
                store.insert("qabinds", bind);
            }
            bind.addProperty("name", name);
            bind.addProperty("phone", phone);
            bind.addProperty("deptname", dept);
            return ok(bindInfo(bind));
        }));
        backend.route("subsys/answer/getexamlist", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject exam : Tables.newestFirst(store.find("qaexams", e -> true), "id")) {
                list.add(examRow(store, exam));
            }
            return ok(list);
        });
        backend.route("subsys/answer/getmyexamlist", Tables.signedIn((req, user) -> {
            JsonArray list = new JsonArray();
            for (JsonObject exam : Tables.newestFirst(store.find("qaexams", e -> true), "id")) {
                JsonObject record = record(store, user, Store.str(exam, "id"));
                if (record != null && Store.num(record, "state") == 1) {
                    JsonObject row = examRow(store, exam);
                    row.addProperty("corrects", Store.num(record, "corrects"));
                    row.addProperty("errors", Store.num(record, "errors"));
                    list.add(row);
                }
            }
            return ok(list);
        }));
        backend.route("subsys/answer/getexamdetail", req -> {
            JsonObject exam = store.byId("qaexams", req.get("examid"));
            if (exam == null) {
                return fail("答题不存在");
            }
            JsonObject detail = examRow(store, exam);
            detail.addProperty("details", Store.str(exam, "details"));
            detail.addProperty("status", status(exam));
            JsonObject record = req.user() == null ? null : record(store, req.user(), Store.str(exam, "id"));
            // selfexam: 0 not started, 2 started and not finished, 1 finished
            detail.addProperty("selfexam", record == null ? 0 : Store.num(record, "state") == 1 ? 1 : 2);
            return ok(detail);
        });
        backend.route("subsys/answer/startexam", Tables.signedIn((req, user) -> {
            JsonObject exam = store.byId("qaexams", req.get("examid"));
            if (exam == null) {
                return fail("答题不存在");
            }
            if (status(exam) != 1) {
                return fail("答题已结束");
            }
            if (binding(store, user) == null) {
                return fail("请先绑定个人信息");
            }
            JsonObject record = record(store, user, Store.str(exam, "id"));
            if (record != null && Store.num(record, "state") == 1) {
                return fail("已完成答题");
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("examid", Store.num(exam, "id"));
                record.addProperty("uid", Store.str(user, "uid"));
                record.addProperty("starttime", now());
                record.addProperty("endtime", 0);
                record.addProperty("state", 0);
                store.insert("qarecords", record);
            }
            return ok(Store.num(record, "id"));
        }));
        backend.route("subsys/answer/getnextonesubject", Tables.signedIn((req, user) -> {
            JsonObject exam = store.byId("qaexams", req.get("examid"));
            JsonObject record = exam == null ? null : record(store, user, Store.str(exam, "id"));
            if (record == null) {
                return fail("请先开始答题");
            }
            if (Store.num(record, "state") == 1 || timeLeft(exam, record) == 0) {
                return done("答题已完成");
            }
            List<JsonObject> open = unanswered(store, user, exam);
            if (open.isEmpty()) {
                return done("答题已完成");
            }
            JsonObject current = subject(store, Store.str(exam, "id"), req.get("curid"));
            JsonObject next = open.get(0);
            if (current != null) {
                for (JsonObject subject : open) {
                    if (Store.num(subject, "num") > Store.num(current, "num")) {
                        next = subject;
                        break;
                    }
                }
            }
            JsonObject question = Tables.pick(next, "id", "num", "type", "title", "fileurl", "options");
            question.addProperty("datitime", Math.max(timeLeft(exam, record), 0));
            return ok(question);
        }));
        backend.route("subsys/answer/answeronesubject", Tables.signedIn((req, user) -> {
            JsonObject exam = store.byId("qaexams", req.get("examid"));
            JsonObject record = exam == null ? null : record(store, user, Store.str(exam, "id"));
            if (record == null || Store.num(record, "state") == 1) {
                return fail("请先开始答题");
            }
            if (timeLeft(exam, record) == 0) {
                return done("答题时间已到");
            }
            JsonObject subject = subject(store, Store.str(exam, "id"), req.get("subjectid"));
            if (subject == null) {
                return fail("题目不存在");
            }
            if (answer(store, user, subject) != null) {
                return fail("该题已作答");
            }
            String given = req.get("answer", "").trim();
            if (given.isEmpty()) {
                return fail("请选择答案");
            }
            JsonArray letters = Tables.split(given);
            JsonObject answer = new JsonObject();
            answer.addProperty("examid", Store.num(exam, "id"));
            answer.addProperty("subjectid", Store.num(subject, "id"));
            answer.addProperty("uid", Store.str(user, "uid"));
            answer.add("useranswer", letters);
            answer.addProperty("result", sameSet(letters, subject.getAsJsonArray("answer")) ? 1 : 0);
            store.insert("qaanswers", answer);
            return unanswered(store, user, exam).isEmpty() ? done("答题完成") : ok(Store.num(answer, "result"));
        }));
        backend.route("subsys/answer/completeexam", Tables.signedIn((req, user) -> {
            JsonObject exam = store.byId("qaexams", req.get("examid"));
            JsonObject record = exam == null ? null : record(store, user, Store.str(exam, "id"));
            if (record == null) {
                return fail("请先开始答题");
            }
            if (Store.num(record, "state") != 1) {
                int corrects = 0;
                for (JsonObject subject : subjects(store, exam)) {
                    JsonObject answer = answer(store, user, subject);
                    corrects += answer != null && Store.num(answer, "result") == 1 ? 1 : 0;
                }
                record.addProperty("corrects", corrects);
                record.addProperty("errors", subjects(store, exam).size() - corrects);
                record.addProperty("endtime", now());
                record.addProperty("state", 1);
            }
            return ok(examDetails(store, user, exam, record));
        }));
        backend.route("subsys/answer/getuserexamdetails", Tables.signedIn((req, user) -> {
            JsonObject exam = store.byId("qaexams", req.get("examid"));
            JsonObject record = exam == null ? null : record(store, user, Store.str(exam, "id"));
            if (record == null) {
                return fail("暂无答题记录");
            }
            return ok(examDetails(store, user, exam, record));
        }));
        backend.route("subsys/answer/getonesubjectanswerdetail", Tables.signedIn((req, user) -> {
            JsonObject subject = subject(store, req.get("examid"), req.get("subjectid"));
            if (subject == null) {
                return fail("题目不存在");
            }
            JsonObject answer = answer(store, user, subject);
            JsonObject detail = Tables.pick(subject, "id", "examid", "type", "title", "fileurl", "options", "answer");
            detail.add("useranswer", answer == null ? new JsonArray() : answer.get("useranswer"));
            detail.addProperty("reuslt", answer == null ? "0" : Store.str(answer, "result"));
            detail.addProperty("addtime", answer == null ? 0 : Store.num(answer, "addtime"));
            return ok(detail);
        }));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject done(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", DONE);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject binding(Store store, JsonObject user) {
        return store.first("qabinds", b -> Store.str(user, "uid").equals(Store.str(b, "uid")));
    }

    private static JsonObject bindInfo(JsonObject bind) {
        JsonObject info = new JsonObject();
        info.addProperty("hasbind", bind == null ? 0 : 1);
        info.addProperty("userinfoid", bind == null ? 0 : Store.num(bind, "id"));
        return info;
    }

    private static List<JsonObject> subjects(Store store, JsonObject exam) {
        return Store.sorted(store.find("qasubjects", s -> Store.str(exam, "id").equals(Store.str(s, "examid"))), "num");
    }

    private static JsonObject examRow(Store store, JsonObject exam) {
        JsonObject row = Tables.pick(exam, "id", "name", "defaultpic", "limittime", "addtime", "endtime");
        row.addProperty("subjectnum", subjects(store, exam).size());
        return row;
    }

    /** 1 open, 2 ended (by its stored status or its end time). */
    private static int status(JsonObject exam) {
        long end = Store.num(exam, "endtime");
        return Store.num(exam, "status") == 1 && (end == 0 || end > now()) ? 1 : 2;
    }

    /** A question of an exam by its id, or null. */
    private static JsonObject subject(Store store, String examid, String id) {
        return store.first("qasubjects", s -> Store.str(s, "id").equals(id) && Store.str(s, "examid").equals(examid));
    }

    private static JsonObject record(Store store, JsonObject user, String examid) {
        return store.first("qarecords", r -> examid.equals(Store.str(r, "examid"))
                && Store.str(user, "uid").equals(Store.str(r, "uid")));
    }

    /** Seconds left of a timed exam (0 when it is over), or -1 when the exam has no time limit. */
    private static long timeLeft(JsonObject exam, JsonObject record) {
        int limit = Store.num(exam, "limittime");
        if (limit == 0) {
            return -1;
        }
        return Math.max(0, Store.num(record, "starttime") + limit * 60L - now());
    }

    private static JsonObject answer(Store store, JsonObject user, JsonObject subject) {
        return store.first("qaanswers", a -> Store.str(subject, "id").equals(Store.str(a, "subjectid"))
                && Store.str(user, "uid").equals(Store.str(a, "uid")));
    }

    private static List<JsonObject> unanswered(Store store, JsonObject user, JsonObject exam) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject subject : subjects(store, exam)) {
            if (answer(store, user, subject) == null) {
                open.add(subject);
            }
        }
        return open;
    }

    private static boolean sameSet(JsonArray given, JsonArray key) {
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        for (JsonElement e : given) {
            a.add(e.getAsString());
        }
        for (JsonElement e : key) {
            b.add(e.getAsString());
        }
        Collections.sort(a);
        Collections.sort(b);
        return a.equals(b);
    }

    private static JsonObject examDetails(Store store, JsonObject user, JsonObject exam, JsonObject record) {
        JsonObject data = new JsonObject();
        data.addProperty("examid", Store.num(exam, "id"));
        data.addProperty("starttime", Store.num(record, "starttime"));
        data.addProperty("endtime", Store.num(record, "endtime"));
        data.addProperty("corrects", Store.num(record, "corrects"));
        data.addProperty("errors", Store.num(record, "errors"));
        JsonArray details = new JsonArray();
        for (JsonObject subject : subjects(store, exam)) {
            JsonObject answer = answer(store, user, subject);
            JsonObject row = new JsonObject();
            row.addProperty("orderid", Store.num(subject, "num"));
            row.addProperty("subjectid", Store.num(subject, "id"));
            row.addProperty("result", answer == null ? 0 : Store.num(answer, "result"));
            details.add(row);
        }
        data.add("details", details);
        return data;
    }
}
