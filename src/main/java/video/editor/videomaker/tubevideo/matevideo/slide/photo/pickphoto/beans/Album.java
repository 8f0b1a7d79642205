package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans;

/**
 * Album entry. Equality depends on name only.
 */
public class Album
{

    private String name;
    private String path;
    private boolean selected;

    public Album(String name, String path)
    {
        selected = false;
        this.name = name;
        this.path = path;
    }

    /**
     * Equal only for exactly the same class with equal names. Two null names count as equal, and
     * path and selected are ignored.
     */
    public boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj != null)
        {
            boolean flag1 = getClass().equals(obj.getClass());
            flag = false;
            if (flag1)
            {
                Album album = (Album)obj;
                boolean flag2;
                boolean flag3;
                if (name == null && album.name == null)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                flag3 = false;
                if (name != null)
                {
                    boolean flag4 = name.equals(album.name);
                    flag3 = false;
                    if (flag4)
                    {
                        flag3 = true;
                    }
                }
                flag = flag2 | flag3;
            }
        }
        return flag;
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
