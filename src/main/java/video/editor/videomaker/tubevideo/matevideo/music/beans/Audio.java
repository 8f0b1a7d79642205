/*
 * A serializable track record. author is created at construction and never reassigned, so
 * getAuthor never returns null. Only title and downloadPath can change after construction. The
 * no-argument constructor leaves every other field null.
 */
package video.editor.videomaker.tubevideo.matevideo.music.beans;

import java.io.Serializable;

/**
 * A music track: its source, title, author, cover, and the local file it was downloaded to.
 */
public class Audio implements Serializable {
    private TypedData audioFile;
    private String title;
    /**
     * Created eagerly so the four-argument constructor can set the name on it straight away.
     */
    private Author author = new Author();
    private String cover;
    /**
     * Stays null until setDownloadPath is called.
     */
    private String downloadPath;

    /**
     * Must be Serializable too, since it is serialized as part of Audio.
     */
    public static class Author implements Serializable {
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    public Audio() {
    }

    public Audio(TypedData audioFile, String title, String authorName, String cover) {
        this.audioFile = audioFile;
        this.title = title;
        this.author.setDisplayName(authorName);
        this.cover = cover;
    }

    public TypedData getAudioFile() {
        return audioFile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Author getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
