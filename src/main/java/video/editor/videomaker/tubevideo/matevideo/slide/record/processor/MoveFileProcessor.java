/*
 * Pipeline step that moves the video file into the slideshow folder, under a name not yet taken
 * there. It renames the file when it can and falls back to copying. It then hands the next step a
 * copy of the video with the new path, leaving the audio path unchanged.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.record.processor;

import java.io.File;

import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.AppLogger;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.FileCopier;

public class MoveFileProcessor extends VideoProcessor {

    @Override
    public void process(MyVideo myVideo, String localPath) {
        super.process(myVideo, localPath);
        File dir = SlideStorage.getSlideShowDir();
        String name = stripExtension(new File(myVideo.getVideoFilePath()).getName());
        File out = new File(dir, name + ".mp4");
        // Taken names are skipped by numbering: if clip.mp4 and clip-1.mp4 exist, the output is
        // clip-2.mp4.
        if (out.exists()) {
            int i = 1;
            do {
                out = new File(dir, name + "-" + i + ".mp4");
                i++;
            } while (out.exists());
        }
        if (new File(myVideo.getVideoFilePath()).renameTo(out)) {
            AppLogger.log("MoveVideoFileProcessor rename file successful.");
            notifyMoved(myVideo, localPath, out.getAbsolutePath());
            return;
        }
        // Unlike a rename, copying leaves the source file in place.
        AppLogger.log("MoveVideoFileProcessor rename file failed, try to copy file.");
        String outputPath = out.getAbsolutePath();
        copyFile(myVideo.getVideoFilePath(), outputPath);
        notifyMoved(myVideo, localPath, outputPath);
    }

    private void notifyMoved(MyVideo myVideo, String localPath, String outputPath) {
        MyVideo video = new MyVideo(myVideo);
        video.setVideoFilePath(outputPath);
        notifyCompleted(null, video, localPath);
    }

    private static String stripExtension(String name) {
        // The first dot is used, so "clip.mp4.merge.mp4" becomes "clip".
        int index = name.indexOf('.');
        return index != -1 ? name.substring(0, index) : name;
    }

    private static void copyFile(String from, String to) {
        File toFile = new File(to);
        FileCopier.copy(new File(from), toFile);
        // Success is judged only by whether the target file exists afterward; a missing target
        // throws, and the chain reports it as this step's error.
        if (!toFile.exists()) {
            throw new RuntimeException("copy file failed.");
        }
    }
}
