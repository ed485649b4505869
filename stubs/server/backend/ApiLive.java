/*
 * Backend stand-in routes (see Backend.java) for live TV, radio and live events.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class ApiLive {

    /** Programme states as the app's programme list reads them. */
    static final int REPLAY = 0;
    static final int ON_AIR = 1;
    static final int WAITING = 2;

    private ApiLive() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        // Channels (TV, radio) in their stored order; type video|audio narrows them, no type gives all.
        backend.route("live/getlist", req -> {
            JsonArray lives = new JsonArray();
            Tables.match(req, "lives", "type").forEach(lives::add);
            return ok(lives);
        });
        // A channel's daily programme on one day (yyyy-MM-dd), each with its state at this moment.
        backend.route("live/getprogramlist", req -> {
            if (store.byId("lives", req.get("id")) == null) {
                return fail("频道不存在");
            }
            LocalDate day;
            try {
                day = LocalDate.parse(req.get("day", LocalDate.now().toString()));
            } catch (DateTimeParseException e) {
                return fail("日期有误");
            }
            List<JsonObject> programmes = store.find("programmes", p -> req.get("id").equals(Store.str(p, "liveid")));
            programmes.sort(Comparator.comparing(p -> Store.str(p, "time")));
            LocalDateTime now = LocalDateTime.now();
            JsonArray answer = new JsonArray();
            for (JsonObject programme : programmes) {
                String[] span = Store.str(programme, "time").split("-");
                LocalDateTime start = day.atTime(LocalTime.parse(span[0]));
                LocalDateTime end = "24:00".equals(span[1]) ? day.plusDays(1).atStartOfDay() : day.atTime(LocalTime.parse(span[1]));
                JsonObject item = Store.copy(programme);
                item.addProperty("state", !now.isBefore(end) ? REPLAY : now.isBefore(start) ? WAITING : ON_AIR);
                answer.add(item);
            }
            return ok(answer);
        });
        // Live events, newest first, a page after the id given (the event list of the live-events column).
        backend.route("action/getactivelist", req -> ok(Store.page(store.find("liveevents", e -> true), req.get("id"))));
        // An event's state: "0" before its start (bookable), "1" once started; starttime in seconds.
        backend.route("action/getactivedetail", req -> {
            JsonObject event = store.byId("liveevents", req.get("id"));
            if (event == null) {
                return fail("活动不存在");
            }
            long start = Long.parseLong(Store.str(event, "starttime"));
            JsonObject detail = new JsonObject();
            detail.addProperty("status", System.currentTimeMillis() / 1000 < start ? "0" : "1");
            detail.addProperty("starttime", start);
            return ok(detail);
        });
    }
}
