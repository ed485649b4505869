// Stand-in for RxFFmpeg's io.microshow.rxffmpeg.RxFFmpegInvoke (not served by any registry here).
// There is no ffmpeg engine here, so a command is not transcoded: its effect is reduced to what
// Java can do plainly, copying the input file (the argument after "-i") to the output file (the
// last argument; an existing one is only overwritten with "-y"). The copy runs on an io thread and
// reports percent done and elapsed time on the main thread, then completes; a failure ends the
// stream with an error, and cancelling (disposing the subscriber) stops it and removes the partial
// output.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
                run(command, emitter);
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) {
        int inputAt = Arrays.asList(command).indexOf("-i");
        if (inputAt < 0 || inputAt + 1 >= command.length - 1) {
            emitter.tryOnError(new IllegalArgumentException("no input and output file in the command"));
            return;
        }
        File input = new File(command[inputAt + 1]);
        File output = new File(command[command.length - 1]);
        if (!input.isFile()) {
            emitter.tryOnError(new IOException(input + ": No such file"));
            return;
        }
        if (output.exists() && !Arrays.asList(command).contains("-y")) {
            emitter.tryOnError(new IOException(output + " already exists"));
            return;
        }
        long start = System.currentTimeMillis();
        long total = input.length();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (emitter.isCancelled()) {
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                int percent = total == 0 ? 100 : (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    emitter.onNext(new RxFFmpegProgress(percent, System.currentTimeMillis() - start));
                }
            }
        } catch (IOException e) {
            output.delete();
            emitter.tryOnError(e);
            return;
        }
        if (emitter.isCancelled()) {
            output.delete();
            return;
        }
        if (lastPercent != 100) {
            emitter.onNext(new RxFFmpegProgress(100, System.currentTimeMillis() - start));
        }
        emitter.onComplete();
    }
}
