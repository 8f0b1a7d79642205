/*
 * Holds one frame choice: resource ids for its icon and label, the selection flag that the adapter
 * shows as a border, and a relative image path that stays null unless it is set.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.frame;

public class FrameItem {
    private int iconRes;
    private int nameRes;
    private boolean selected;
    private String path;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
