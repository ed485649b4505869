/*
 * Replaces BitmapFactory.decodeFile in tests that list this shadow in @Config. It opens the path
 * and hands the stream and options to decodeStream, so option fields are filled the way the stream
 * path fills them.
 */
package com.smart.core.twoandone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a file through BitmapFactory.decodeStream, as Android's BitmapFactory.decodeFile does, so
 * the file's image type (outMimeType) is reported; Robolectric's own decodeFile leaves it unset.
 */
@Implements(BitmapFactory.class)
public class ShadowDecodeFile extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        try (InputStream in = new FileInputStream(pathName)) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            // A missing or unreadable path gives null, which is also what decodeFile returns for a
            // file it cannot decode.
            return null;
        }
    }
}
