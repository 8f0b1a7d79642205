/*
 * Pipeline step that merges the audio file at localPath into the video, writing a new file beside
 * it. If the audio file does not exist, the input passes through untouched. Audio whose extension
 * is not aac or mp4 is first converted to an m4a file sized to the video's duration. A merge that
 * returns -1 triggers one conversion, but only when none has happened yet. On success, the next
 * step gets a copy of the video pointing at the merged file, together with the path of the audio
 * actually used.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.record.processor;

import android.text.TextUtils;

import com.zentertain.video.medialib.MediaApi;
import com.zentertain.video.medialib.MediaInfo;

import java.io.File;

import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PathHelper;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.AppLogger;

public class MergeProcessor extends VideoProcessor {

    @Override
    public void process(MyVideo myVideo, String localPath) {
        super.process(myVideo, localPath);

        if (new File(localPath).exists()) {
            // Only one conversion is allowed, so after an up-front conversion a -1 result no
            // longer retries. For example, video /x/clip.mp4 with /a/song.mp3 converts the audio
            // to <audio dir>/song.mp3.m4a and merges into /x/clip.mp4.merge.mp4.
            boolean shouldTryAgain = true;
            String audioPath = localPath;
            if (needsConversion(audioPath)) {
                audioPath = convertToMp4(myVideo.getVideoFilePath(), audioPath);
                shouldTryAgain = false;
            }
            String out = myVideo.getVideoFilePath() + ".merge.mp4";
            PathHelper.deleteIfExists(out);
            while (true) {
                // A result of 0 means success. -1 converts the audio and merges once more; any
                // other failure throws, and the chain reports it as the step's error.
                int result = new MediaApi().mergeVideo(myVideo.getVideoFilePath(), audioPath, out);
                AppLogger.logFormat("VideoMergeProcessor processVideo %d", result);
                if (result == 0) {
                    MyVideo video = new MyVideo(myVideo);
                    video.setVideoFilePath(out);
                    notifyCompleted(null, video, audioPath);
                    return;
                }
                // A rejected audio format is converted before merging again.
                if (shouldTryAgain && result == -1) {
                    audioPath = convertToMp4(myVideo.getVideoFilePath(), audioPath);
                    shouldTryAgain = false;
                } else {
                    throw new RuntimeException("merge failed. " + result);
                }
            }
        }
        // Reached only when the audio file does not exist, so the video and path go on unchanged.
        notifyCompleted(null, myVideo, localPath);
    }

    /**
     * "song.AAC" needs no conversion, while "song.mp3" or a name without a dot does.
     * The dot search runs over the whole path.
     */
    private static boolean needsConversion(String audioPath) {
        boolean need = true;
        int index = audioPath.lastIndexOf('.');
        if (index != -1) {
            String ext = audioPath.substring(index + 1);
            // A path ending in a dot gives an empty extension, which also counts as needing
            // conversion.
            if (!TextUtils.isEmpty(ext)) {
                ext = ext.toLowerCase();
                if ("aac".equals(ext) || "mp4".equals(ext)) {
                    need = false;
                }
            }
        }
        return need;
    }

    private static String convertToMp4(String videoPath, String audioFile) {
        // The converted file goes into the audio directory and is named by appending .m4a to the
        // source file name.
        final String audioPath = new File(SlideStorage.getAudioDirPath(), new File(audioFile).getName() + ".m4a").getAbsolutePath();
        MediaInfo info = new MediaApi().getMediaInfo(videoPath);
        double duration = info != null ? info.getVideoDuration() : 0.0d;
        // The target length is one more than the video duration, so 12.5 becomes 13.5; a missing
        // or non-positive duration is passed as -1.
        if (duration > 0.0d) {
            duration += 1.0d;
        } else {
            duration = -1.0d;
        }
        int result = new MediaApi().toMP4(audioFile, audioPath, duration);
        AppLogger.logFormat("AudioConverterProcessor processVideo %d", result);
        if (result == 0) {
            return audioPath;
        }
        throw new RuntimeException("audio convert to mp4 failed. " + result);
    }
}
