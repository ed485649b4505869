/*
 * Builder for launching the picker. of stores the config, withIntent builds the Intent carrying
 * the config and any preselected files, and start sends that intent for a result. withIntent must
 * be called before start, because start uses the intent it built. getResult is static and reads
 * back the list the picker stored under EXTRA_RESULT.
 */
package com.smart.photo.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Starts the picker activity with a config and reads what it returned:
 * {@code Boxing.of(config).withIntent(context, BoxingActivity.class).start(activity, requestCode)},
 * then {@code Boxing.getResult(data)} in onActivityResult.
 */
public class Boxing {

    /**
     * Extra keys shared with the picker activity, which reads and writes these same constants.
     */
    public static final String EXTRA_CONFIG = "com.smart.photo.boxing.config";
    public static final String EXTRA_SELECTED_MEDIA = "com.smart.photo.boxing.selected_media";
    public static final String EXTRA_RESULT = "com.smart.photo.boxing.result";

    private final BoxingConfig mConfig;
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        this.mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        return withIntent(context, cls, null);
    }

    /**
     * @param selected files to show as already picked, or null
     */
    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selected) {
        mIntent = new Intent(context, cls);
        mIntent.putExtra(EXTRA_CONFIG, mConfig);
        if (selected != null) {
            // Copied into a plain ArrayList<BaseMedia>, so the extra holds a list of the base type
            // whatever subtype the caller passed.
            mIntent.putExtra(EXTRA_SELECTED_MEDIA, new ArrayList<BaseMedia>(selected));
        }
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    /**
     * The picked files, in the order they were picked; null when the intent holds none.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        // Unchecked cast: the extra must hold an ArrayList of BaseMedia, which is how the picker
        // writes it. A missing extra also returns null.
        return (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
