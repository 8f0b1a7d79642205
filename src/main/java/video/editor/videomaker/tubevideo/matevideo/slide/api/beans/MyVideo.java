/*
 * Serializable value that holds a video file path, an optional thumbnail and a chosen Audio, plus
 * a nested ORMLite row type for the videos table keyed by file path. VideoRecord stores a creation
 * time and an audio text column, and extract turns a row back into a MyVideo.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.api.beans;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;

public class MyVideo implements Serializable {
    private String videoFilePath;
    private String thumbnail;
    private Audio audio;

    public MyVideo( String path, Audio audio ) {
        this.videoFilePath = path;
        this.audio = audio;
    }

    /**
     * Copy constructor; it shares the same Audio reference instead of copying it.
     */
    public MyVideo( MyVideo video ) {
        this.videoFilePath = video.videoFilePath;
        this.audio = video.audio;
        this.thumbnail = video.thumbnail;
    }

    public MyVideo() {}

    public Audio getAudio() {
        return audio;
    }

    public void setAudio( Audio audio ) {
        this.audio = audio;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath( String videoFilePath ) {
        this.videoFilePath = videoFilePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail( String thumbnail ) {
        this.thumbnail = thumbnail;
    }

    @DatabaseTable(tableName = "videos")
    public static class VideoRecord {
        public static final String CREATE_TIME = "createTime";

        /**
         * The file path is the primary key, so each path maps to at most one row.
         */
        @DatabaseField(columnName = "videoFilePath", id = true)
        private String videoFilePath;

        @DatabaseField(columnName = CREATE_TIME, canBeNull = false)
        private long createTime;

        @DatabaseField(columnName = "audioJson", canBeNull = true)
        private String audioJson;

        /**
         * No-argument constructor that ORMLite uses to build rows when it reads the table.
         */
        VideoRecord() {}

        public VideoRecord( String videoFilePath ) {
            this.videoFilePath = videoFilePath;
        }

        /**
         * Stamps createTime with the current epoch milliseconds, which fills the non-null
         * createTime column.
         */
        public VideoRecord( String videoFilePath, Audio audio ) {
            this.videoFilePath = videoFilePath;
            audioJson = "";
            createTime = System.currentTimeMillis();
        }

        public String getVideoFilePath() {
            return videoFilePath;
        }

        /**
         * Audio is null when audioJson is empty or null, and the thumbnail is not restored.
         */
        public MyVideo extract() {
            Audio audio = null;
            if (!TextUtils.isEmpty(audioJson)) {
                audio = new Audio();
            }
            return new MyVideo(videoFilePath, audio);
        }
    }
}
