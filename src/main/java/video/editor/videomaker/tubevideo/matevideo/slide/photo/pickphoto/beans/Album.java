/*
 * Holds an album's name, path and selection flag; equality depends on the name alone, so albums
 * with different paths but the same name are equal.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans;

public class Album
{

    private String name;
    private String path;
    private boolean selected;

    public Album(String name, String path)
    {
        // Albums start out not selected.
        selected = false;
        this.name = name;
        this.path = path;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !getClass().equals(obj.getClass()))
        {
            return false;
        }
        Album album = (Album)obj;
        // Two null names are equal; for example Album("A", "/x") equals Album("A", "/y").
        return name == null && album.name == null || name != null && name.equals(album.name);
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
