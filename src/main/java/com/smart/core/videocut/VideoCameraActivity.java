/*
 * Records one video with MediaRecorder and hands its path back to the caller. The record button
 * switches on mRecorder: null means idle, so the first tap starts recording and the second stops
 * it. Stopping sets result code RESULT_VIDEO with the path under "url" and finishes the activity.
 * The back button finishes without setting a result. onDestroy releases any recorder still held,
 * so leaving mid-recording frees the camera and microphone.
 */
package com.smart.core.videocut;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import java.io.File;

/**
 * Plain stand-in for the app's video recorder (the camera is a device): one button starts
 * recording through MediaRecorder into SmartContent.SRC_PATH, the second tap stops it and returns
 * the file to the caller with result code 3 and the path under "url". Back returns without a file.
 */
public class VideoCameraActivity extends AppCompatActivity {
    /**
     * Passed to setResult, so the caller sees 3 as the result code.
     */
    public static final int RESULT_VIDEO = 3;

    /**
     * Non-null only while a recording is running; startRecord resets it to null on failure, and
     * stopRecord does so after stopping.
     */
    private MediaRecorder mRecorder;
    private SurfaceView mPreview;
    private TextView mRecord;
    /**
     * Path of the current file; set to an empty string when stop fails, so the caller then
     * receives an empty url.
     */
    private String mOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_camera);
        mPreview = findViewById(R.id.video_preview);
        mRecord = findViewById(R.id.video_record);
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        // The directory is created on demand so the first recording has somewhere to go.
        File dir = new File(SmartContent.SRC_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // DateUtil.getTempDate names each file, so recordings made at different times get
        // different files.
        mOutput = SmartContent.SRC_PATH + "/Video" + DateUtil.getTempDate() + ".mp4";
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare and start. Calling them out of order throws
            // IllegalStateException, which the catch below handles.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setOutputFile(mOutput);
            mRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
            mRecord.setText("停止");
        } catch (Exception e) {
            // Release and reset to null so the next tap tries startRecord again instead of
            // stopRecord.
            mRecorder.release();
            mRecorder = null;
            ToastHelper.showToastShort("无法录制视频");
        }
    }

    private void stopRecord() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start leaves no usable file
            mOutput = "";
        }
        // Released in both cases and set to null, so onDestroy does not release it a second time.
        mRecorder.release();
        mRecorder = null;
        Intent data = new Intent();
        data.putExtra("url", mOutput);
        // The result is set even when mOutput is an empty string, so after a failed stop the
        // caller gets RESULT_VIDEO with an empty url.
        setResult(RESULT_VIDEO, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Handles leaving while recording, through back or the system; release frees the recorder
        // without calling stop.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
