package com.smart.chuzhou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.calendar.DeviceCalendar;
import com.smart.core.cmsdata.model.v1_1.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The host's part under Robolectric: the backend stand-in, the device calendar, permissions, the main
 * looper while requests run, and the screens.
 */
public final class Host {

    private Host() {
    }

    /** Starts the backend stand-in and grants the permissions the app's screens ask for. */
    public static Backend begin() {
        // ButterKnife lets one click through per main-looper turn; a turn an earlier test left
        // pending must not swallow this test's clicks.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Backend backend = Backend.start();
        DeviceCalendar.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // The application asked for its api token before the stand-in was up: it asks again.
        if (TextUtils.isEmpty(MyApplication.getInstance().getApitoken())) {
            MyApplication.getInstance().loadData();
        }
        waitFor(() -> !TextUtils.isEmpty(MyApplication.getInstance().getApitoken()), 5000);
        return backend;
    }

    /** Runs the steps while the backend stand-in's route fails, as a server that is down would; then puts it back. */
    @SuppressWarnings("unchecked")
    public static void whileDown(String route, Runnable steps) {
        Backend backend = Backend.start();
        Backend.Handler handler;
        try {
            Field routes = Backend.class.getDeclaredField("routes");
            routes.setAccessible(true);
            handler = ((java.util.Map<String, Backend.Handler>) routes.get(backend)).get(route);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        backend.route(route, req -> {
            throw new IllegalStateException(route + " is down");
        });
        try {
            steps.run();
        } finally {
            backend.route(route, handler);
        }
    }

    /** Runs the main looper until the backend has answered everything and the app has handled it. */
    public static void settle() {
        waitFor(() -> false, 400);
    }

    /** Runs the main looper (and the clock, in small steps) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + Math.max(millis, 5000);
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            boolean idle = Backend.start().idle();
            quiet = idle ? quiet + 1 : 0;
            if (millis <= 400 && quiet > 8) {
                return false;
            }
            sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Lets time pass on the app's clock and the real one (for delayed posts and Rx timers). */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
        settle();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /** The controller of a launched activity, to rebuild it as a rotation does or to close it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        try {
            Field controller = ShadowActivity.class.getDeclaredField("controller");
            controller.setAccessible(true);
            return (ActivityController<T>) controller.get(shadowOf(activity));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one asked for last, as the system would, or returns null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as a user would, on the login screen, and returns the current user. */
    public static User.UserInfo login(String name, String password) {
        MyApplication.getInstance().setCurrentUser(null);
        UserLoginActivity screen = launch(UserLoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.login_username)).setText(name);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login).performClick();
        waitFor(() -> MyApplication.getInstance().getCurrentUser() != null, 5000);
        return MyApplication.getInstance().getCurrentUser();
    }

    /** The texts shown on a screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
