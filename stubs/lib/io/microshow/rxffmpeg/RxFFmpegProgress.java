// Stand-in for RxFFmpeg's io.microshow.rxffmpeg.RxFFmpegProgress (not served by any registry
// here): one progress report of a running command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent done, 0 to 100. */
    public final int progress;
    /** Milliseconds since the command started. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
