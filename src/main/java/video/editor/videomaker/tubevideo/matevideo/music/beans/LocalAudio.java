package video.editor.videomaker.tubevideo.matevideo.music.beans;

import java.io.File;

/**
 * An audio file on the device. The bundled default track is the copied asset "Custom.mp4".
 */
public class LocalAudio extends Audio {
    public static final String TYPE_LOCAL = "type.local";
    private static final String TEMPLATE_NAME = "Custom.mp4";

    /**
     * duration (milliseconds) is the track's length as the store lists it; nothing reads it yet.
     */
    public LocalAudio(String path, String title, int duration, String author, String cover) {
        super(new TypedData(TYPE_LOCAL, path), title, author, cover);
    }

    public static boolean isLocal(Audio audio) {
        return audio != null && audio.getAudioFile() != null && TYPE_LOCAL.equals(audio.getAudioFile().getType());
    }

    public static boolean isTemplate(Audio audio) {
        return isLocal(audio) && TEMPLATE_NAME.equals(new File(audio.getAudioFile().getUri()).getName());
    }
}
