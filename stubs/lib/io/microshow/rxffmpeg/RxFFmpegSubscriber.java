// Stand-in for RxFFmpeg's io.microshow.rxffmpeg.RxFFmpegSubscriber (not served by any registry
// here): the subscriber of RxFFmpegInvoke.runCommandRxJava, turning the stream into onProgress
// calls, then onFinish, or onError with a message. Disposing it stops the command.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Unlike the library's subscriber, this one has no onCancel callback, so a cancelled command
 * reports nothing to it.
 */
public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
