/*
 * Defines two fit types, ORIGINAL and SQUARE, passed along with picked photos.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.util;

public class PhotoFitTypes {
    public enum FitType {
        ORIGINAL,
        SQUARE
    }
}
