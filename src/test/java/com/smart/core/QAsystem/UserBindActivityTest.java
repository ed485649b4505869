/*
 * Provides the shared helpers the other QAsystem tests use, module, login, open and tap, and tests
 * the bind form. The helpers reset static state that Butter Knife and ModulerUtil keep across
 * screens, so each test behaves as if on a fresh app. The test submits the form empty, then with a
 * short phone number, and finally complete. It then checks the stored qabinds row and that exam 1
 * opens while the bind screen finishes.
 */
package com.smart.core.QAsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.tools.ModulerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import backend.Backend;
import backend.Store;

/** Binding name, phone and unit before the first exam (module type 29 opens exam 1 once bound). */
@RunWith(RobolectricTestRunner.class)
public class UserBindActivityTest {

    /**
     * Builds the column entry the services tab passes to ModulerUtil. The type picks the module,
     * and for type 29 the content carries the exam id.
     */
    static ColInfoList.ColInfo module(int type, String content) {
        ColInfoList.ColInfo module = new ColInfoList.ColInfo();
        module.setType(type);
        module.setContent(content);
        module.setName("答题");
        return module;
    }

    /** Signs out whoever is signed in and signs in as the given user on the login screen. */
    static void login(String name, String password) {
        // Clearing the current user first makes the login screen sign in again even when someone
        // is already signed in.
        MyApplication.getInstance().setCurrentUser(null);
        // Re-arms the debounce flag so the login taps are not dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Host.login(name, password);
    }

    /**
     * Opens a module as the services tab does. The bind check's loading dialog is kept in a static
     * field from the screen that first opened it; each test starts with none, as a fresh app would.
     */
    static void open(ColInfoList.ColInfo module, Activity from) {
        ReflectionHelpers.setStaticField(ModulerUtil.class, "mProgressDialog", null);
        // The module opens asynchronously. Callers run Host.settle and then use Host.next to get
        // the screen that was opened.
        ModulerUtil.GoModuler(module, from);
    }

    /**
     * One tap: @OnClick views share a debounce flag that ignores taps until the main looper runs
     * after the last one (a flag an earlier test's screen may have left set), so it is cleared first
     * and the looper runs after the tap.
     */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesIncompleteFormsThenBindsAndOpensTheExam() {
        Backend backend = Host.begin();
        // This user, uid 1003 in the store, has no bind record yet.
        login("target", "target123");
        Activity services = Robolectric.buildActivity(Activity.class).setup().get();
        open(module(29, "1"), services);
        Host.settle();
        UserBindActivity bind = (UserBindActivity) Host.next(services);
        assertNotNull(bind);
        // The unit list loads four entries, and the first one is shown as selected.
        Host.waitFor(() -> bind.qa_bind_company.getItems().size() == 4, 3000);
        assertEquals("城东街道办", bind.qa_bind_company.getText().toString());

        tap(bind.findViewById(R.id.qa_bind_submit));
        // An empty name is refused before the phone is checked.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.qa_bind_name)).setText("张大山");
        ((EditText) bind.findViewById(R.id.qa_bind_phone)).setText("1380000");
        tap(bind.findViewById(R.id.qa_bind_submit));
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
        // A refused form stores nothing.
        assertNull(backend.store.first("qabinds", b -> "1003".equals(Store.str(b, "uid"))));

        ((EditText) bind.findViewById(R.id.qa_bind_phone)).setText("13800000003");
        // Index 2 is the unit stored below as deptname.
        bind.qa_bind_company.setSelectedIndex(2);
        tap(bind.findViewById(R.id.qa_bind_submit));
        Host.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = backend.store.first("qabinds", b -> "1003".equals(Store.str(b, "uid")));
        assertEquals("张大山", Store.str(stored, "name"));
        assertEquals("市民服务中心", Store.str(stored, "deptname"));

        // After a successful bind, the form opens exam 1 and finishes itself.
        QATypeActivity exam = (QATypeActivity) Host.next(bind);
        Host.waitFor(() -> Host.screen(exam).contains("社区安全知识竞答"), 3000);
        assertTrue(Host.screen(exam), Host.screen(exam).contains("限制时长：10分钟"));
        assertTrue(bind.isFinishing());
    }
}
