/*
 * Pipeline step that stores a record of the video path and its audio in the database, then passes
 * its input on unchanged.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.record.processor;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.database.BaseDatabase;
import video.editor.videomaker.tubevideo.matevideo.slide.database.DatabaseTransaction;

public class SaveRecordProcessor extends VideoProcessor {

    @Override
    public void process(MyVideo myVideo, String localPath) {
        super.process(myVideo, localPath);
        // The record holds the audio carried on the video, which is null when the presenter has
        // dropped template audio.
        BaseDatabase.getDatabase().transact(new VideoRecordSaver(myVideo.getAudio(), myVideo.getVideoFilePath()));
        notifyCompleted(null, myVideo, localPath);
    }

    public static class VideoRecordSaver implements DatabaseTransaction {
        private final Audio audio;
        private final String videoPath;

        public VideoRecordSaver(Audio audio, String videoPath) {
            this.audio = audio;
            this.videoPath = videoPath;
        }

        @Override
        public boolean execute(BaseDatabase database) {
            database.getDao().createOrUpdate(new MyVideo.VideoRecord(videoPath, audio));
            return false;
        }
    }
}
