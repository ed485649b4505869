/*
 * Registers the logged-in reader (uid 1001) as a helper through the form, with the
 * ShadowDecodeFile shadow registered. It first checks that a missing picture and then a missing
 * job field are refused with nothing stored. Afterwards it checks the stored support record, the
 * uploaded PNG bytes and the reader's fpr flag. The finally block undoes both the record and the
 * flag.
 */
package com.smart.core.twoandone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.Backend;
import backend.Store;

/** Registering as a helper: a picture from the gallery, the seven required fields, the upload and the record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDecodeFile.class)
public class HelperRegisterActivityTest {

    private static void type(HelperRegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void refusesMissingFieldsThenUploadsThePictureAndRegisters() throws IOException {
        Backend backend = Host.begin();
        Aid.login("reader", "reader123");
        JsonObject reader = backend.store.first("users", u -> "1001".equals(Store.str(u, "uid")));
        HelperRegisterActivity form = Host.launch(HelperRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelperRegisterActivity.class));
        try {
            // With nothing entered, the submit is refused for the missing picture first.
            Aid.tap(form.findViewById(R.id.helper_uoload));
            assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
            Aid.headPicture(form, R.id.helper_head_image);
            type(form, R.id.helper_name, "王小明");
            type(form, R.id.helper_phone, "13800000001");
            type(form, R.id.helper_idcode, "340000199001011234");
            type(form, R.id.helper_addr, "城南路2号");
            type(form, R.id.helper_government, "党员");
            type(form, R.id.helper_work, "区教育局");
            // Every field except the job is filled. The submit is refused and no supports record
            // exists for uid 1001.
            Aid.tap(form.findViewById(R.id.helper_uoload));
            assertEquals("请输入职务", ShadowToast.getTextOfLatestToast());
            assertNull(backend.store.first("supports", s -> "1001".equals(Store.str(s, "uid"))));

            type(form, R.id.helper_job, "科员");
            // check takes a view id, so this selects the radio button with id 1. The stored sex
            // that results is "女".
            form.rg_1.check(1);
            Aid.tap(form.findViewById(R.id.helper_uoload));
            Host.waitFor(form::isFinishing, 4000);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            JsonObject support = backend.store.first("supports", s -> "1001".equals(Store.str(s, "uid")));
            assertEquals("王小明", Store.str(support, "name"));
            assertEquals("女", Store.str(support, "sex"));
            assertEquals("340000199001011234", Store.str(support, "certcode"));
            String photo = Store.str(support, "photo");
            assertTrue(photo, photo.startsWith("http://upload.newsapp.example:8205/files/"));
            // The key of the stored file is the part after "/files/", which is 7 characters long.
            byte[] stored = backend.store.file(photo.substring(photo.indexOf("/files/") + 7));
            // Bytes 1 to 3 of the PNG file signature are 'P', 'N', 'G', so the upload stored the
            // cropped PNG as it was.
            assertTrue(stored != null && stored.length > 8 && stored[1] == 'P' && stored[2] == 'N' && stored[3] == 'G');
            // Registering sets the reader's fpr to 1.
            assertEquals(1, Store.num(reader, "fpr"));
        } finally {
            // Cleanup removes the support record if one was made and resets fpr to 0, even after a
            // failed assertion.
            JsonObject support = backend.store.first("supports", s -> "1001".equals(Store.str(s, "uid")));
            if (support != null) {
                backend.store.remove("supports", support);
            }
            reader.addProperty("fpr", 0);
        }
    }
}
