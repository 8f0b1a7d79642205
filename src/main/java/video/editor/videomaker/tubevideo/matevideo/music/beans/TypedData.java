package video.editor.videomaker.tubevideo.matevideo.music.beans;

import java.io.Serializable;

/**
 * Where an audio comes from: type "type.local" with a file path as uri, or any other type with
 * a URL to download.
 */
public class TypedData implements Serializable {
    private final String type;
    private final String uri;

    public TypedData(String type, String uri) {
        this.type = type;
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
