// Stand-in for RxFFmpeg's io.microshow.rxffmpeg.RxFFmpegCommandList (not served by any registry
// here): collects the arguments of an ffmpeg command line.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
