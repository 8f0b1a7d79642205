// A small replacement for the unavailable native media library, built on mp4parser.
package com.zentertain.video.medialib;

/** What getMediaInfo found in a file. */
public class MediaInfo {
    private final boolean hasVideo;
    private final double videoDuration;

    public MediaInfo(boolean hasVideo, double videoDuration) {
        this.hasVideo = hasVideo;
        this.videoDuration = videoDuration;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    /** Length of the video track in seconds, 0 when there is none. */
    public double getVideoDuration() {
        return videoDuration;
    }
}
