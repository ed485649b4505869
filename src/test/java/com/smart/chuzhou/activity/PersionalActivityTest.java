/*
 * Drives the personal profile screen end to end under Robolectric and checks each edit in both the
 * backend's user record and the screen. Each test seeds a user through user(), logs in, launches
 * PersionalActivity and waits for row 0 to show the login name. It then works rows through click()
 * and reads them back through value(), and both go through row() so the ListView has a child view
 * for the row. setUp resets the login state first, so tests need no fixed order. The avatar path
 * answers the gallery and crop requests by hand, because Robolectric only records activities
 * started for a result.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.twoandone.ShadowDecodeFile;

import com.smart.core.tools.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDecodeFile.class)
public class PersionalActivityTest {

    /**
     * Replaced in every setUp; tests read its store directly to see what the screen wrote.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.begin();
        // The in-memory current user, the saved user and the remember-password flag are all
        // cleared, so a login from one test cannot carry into the next launch.
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        PreferencesHelper.getInstance().saveRememberPassword(false);
    }

    /** Nickname, sex and avatar are saved on the stand-in and shown on reopening; a new password needs a new login. */
    @Test
    public void editsProfileAvatarAndPassword() throws Exception {
        // The returned object is the live record in the store, so later reads of it see what the
        // activity saved.
        JsonObject user = user("901", "profiler", "profile123", 1);
        Host.login("profiler", "profile123");
        PersionalActivity profile = Host.launch(PersionalActivity.class, null);
        // value() returns an empty string while the list has no row 0, so this wait never
        // dereferences a missing row.
        Host.waitFor(() -> value(profile, 0).equals("profiler"), 4000);

        // Row 1 opens an input dialog; the text goes into its input_content field and input_ok
        // confirms it.
        click(profile, 1);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_content)).setText("新昵称");
        input.findViewById(R.id.input_ok).performClick();
        // The wait is on the store first, and only then on the row, because the row is updated
        // after the save answers.
        Host.waitFor(() -> "新昵称".equals(Store.str(user, "nick")), 4000);
        assertEquals("新昵称", value(profile, 1));

        click(profile, 2);
        // The second choice of the two-option dialog is expected to set sex to "女".
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_two).performClick();
        Host.waitFor(() -> "女".equals(Store.str(user, "sex")), 4000);
        assertEquals("女", value(profile, 2));

        // Avatar: a picture from the gallery, cropped, uploaded and set as the user's face.
        profile.findViewById(R.id.persion_user_head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_two).performClick();
        // The activity's gallery request is only recorded, so the test takes it from the shadow
        // and answers it itself.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registering the bytes under this URI lets the activity open the picked picture through
        // the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(jpeg()));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // Answering the pick makes the activity start a crop request next; the test takes that one
        // the same way.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop app writes the cropped picture where the request asks (EXTRA_OUTPUT).
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // getPath() is used, so the EXTRA_OUTPUT URI must name a file path the test can write to.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(jpeg());
        }
        // The result intent is empty because the cropped picture is already in the output file.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> "上传成功,请等待审核".equals(ShadowToast.getTextOfLatestToast()), 5000);
        String face = Store.str(user, "userface");
        // The stored face URL is passed as the message, so a failure shows what was saved.
        assertTrue(face, face.startsWith("http://upload.newsapp.example:8205/files/"));

        profile.finish();
        PersionalActivity again = Host.launch(PersionalActivity.class, null);
        // A fresh launch reloads the user; waiting on the current user's face makes sure that
        // reload finished before the rows are read.
        Host.waitFor(() -> face.equals(MyApplication.getInstance().getCurrentUser().getUserface()), 4000);
        assertEquals("新昵称", value(again, 1));
        assertEquals("女", value(again, 2));

        click(again, 3);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.password_old)).setText("profile123");
        ((EditText) password.findViewById(R.id.password_new)).setText("changed456");
        ((EditText) password.findViewById(R.id.password_confirm)).setText("changed456");
        password.findViewById(R.id.password_ok).performClick();
        // A password change is expected to finish the screen, clear the current user and start
        // UserLoginActivity.
        Host.waitFor(again::isFinishing, 4000);
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password, and getting uid 901 back, shows that the backend
        // stored it.
        Host.login("profiler", "changed456");
        assertEquals("901", MyApplication.getInstance().getCurrentUser().getUid());
    }

    /** A phone is bound only with the right code; cancelling the account removes it and logs out. */
    @Test
    public void bindsPhoneAndCancelsAccount() {
        // The user is seeded with ismobilerz 0, so the phone is not yet bound.
        user("902", "binder", "binder123", 0);
        Host.login("binder", "binder123");
        PersionalActivity profile = Host.launch(PersionalActivity.class, null);
        Host.waitFor(() -> value(profile, 0).equals("binder"), 4000);

        click(profile, 5);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("13900000902");
        ((EditText) bind.findViewById(R.id.bind_code)).setText("0000");
        bind.findViewById(R.id.bind_ok).performClick();
        // The wrong code "0000" is refused with a toast and the dialog stays open, so the same
        // fields are reused for the second try.
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 4000);
        ((EditText) bind.findViewById(R.id.bind_code)).setText("1234");
        bind.findViewById(R.id.bind_ok).performClick();
        Host.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertEquals("13900000902", value(profile, 5));
        JsonObject stored = backend.store.first("users", u -> "902".equals(Store.str(u, "uid")));
        // A successful bind sets ismobilerz on the stored record to 1.
        assertEquals(1, Store.num(stored, "ismobilerz"));

        click(profile, 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(profile::isFinishing, 4000);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getInstance().getCurrentUser());
        // After cancellation, no record with uid 902 is left in "users".
        assertNull(backend.store.first("users", u -> "902".equals(Store.str(u, "uid"))));
    }

    private JsonObject user(String uid, String name, String password, int phoneBound) {
        // An existing record with the same uid is reused as it is, so name, password and
        // phoneBound apply only when the record is first created.
        JsonObject user = backend.store.first("users", u -> uid.equals(Store.str(u, "uid")));
        if (user == null) {
            user = new JsonParser().parse("{\"uid\":\"" + uid + "\",\"name\":\"" + name + "\",\"password\":\"" + password
                    + "\",\"nick\":\"\",\"userface\":\"\",\"mobile\":\"\",\"sex\":\"男\",\"mail\":\"\",\"ismobilerz\":" + phoneBound
                    + ",\"integral\":0,\"agent\":\"\",\"bfpr\":0,\"fpr\":0}").getAsJsonObject();
            backend.store.all("users").add(user);
        }
        return user;
    }

    private static void click(PersionalActivity profile, int row) {
        ListView list = profile.findViewById(R.id.persional_listview);
        // The row view, the position and the row number as id are passed, as a real tap would pass
        // them.
        list.performItemClick(row(profile, row), row, row);
        // The settle lets the work started by the click run, so the dialog it opens is there when
        // the caller asks for it.
        Host.settle();
    }

    private static String value(PersionalActivity profile, int row) {
        View item = row(profile, row);
        return item == null ? "" : ((TextView) item.findViewById(R.id.persional_list_value)).getText().toString();
    }

    /** The row's view, scrolled into sight as a user would. */
    private static View row(PersionalActivity profile, int row) {
        // Returns null when the list has too few items, which value() turns into an empty string.
        ListView list = profile.findViewById(R.id.persional_listview);
        if (list.getCount() <= row) {
            return null;
        }
        // setSelection scrolls the row into view, so it has a child view after the settle.
        list.setSelection(row);
        Host.settle();
        // Children are indexed from the first visible row: for row 5 with position 3 at the top,
        // child 2 is returned.
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /** A small real JPEG picture. */
    private static byte[] jpeg() throws Exception {
        // A new TYPE_INT_RGB image is all black; writing it through ImageIO gives real JPEG bytes
        // that image decoders accept.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
