package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.FileCopier;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.error.ErrorHandlerRegistry;

public class AssetCopier {
    /**
     * Copies the asset into outFile. A failure is reported and leaves no partial file.
     */
    public static void copyAsset(String assetName, File outFile, AssetManager assets) {
        try (InputStream in = assets.open(assetName)) {
            FileCopier.copy(in, outFile);
        } catch (IOException e) {
            outFile.delete();
            ErrorHandlerRegistry.report(e);
        }
    }

    /**
     * A fresh path for a recording, named by the current time stamp.
     */
    public static String prepareOutputPath() {
        return SlideStorage.getRecordVideoPath(SlideStorage.getTimeStamp());
    }
}
