/*
 * Response bean whose data is a list of LiveProgram rows. Each row has a title, a time string, an
 * int state and a playing flag. Only playing has a setter, so it is the one value a caller can
 * change once the row is filled.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class ProgramInfoList extends BaseInfo {
    private List<LiveProgram> data;

    public List<LiveProgram> getData() {
        return data;
    }

    public static class LiveProgram implements Serializable {
        private boolean playing;
        private int state;
        private String title;
        private String time;

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
