/*
 * A parcelable photo record with a name, a path, a selection flag and an index. Setters return the
 * same object so calls can be chained. Equality compares paths only, which is what list removal in
 * the selection code relies on. writeToParcel and the Parcel constructor must keep the same field
 * order: name, path, selection byte, index. An index of -1 means no position has been given.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Photo
    implements Parcelable
{

    /**
     * Parcelable requires this static CREATOR to rebuild photos from a Parcel.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new PhotoCreator();
    private int index;
    private String name;
    private String path;
    private boolean selected;

    public Photo()
    {
        selected = false;
        // -1 marks a photo with no position yet.
        index = -1;
    }

    protected Photo(Parcel parcel)
    {
        selected = false;
        index = -1;
        // Reads must follow the write order in writeToParcel exactly, or the fields shift.
        name = parcel.readString();
        path = parcel.readString();
        selected = parcel.readByte() != 0;
        index = parcel.readInt();
    }

    public int describeContents()
    {
        return 0;
    }

    public boolean equals(Object obj)
    {
        // TextUtils.equals treats two null paths as equal, and the name is ignored.
        return this == obj || (obj instanceof Photo) && TextUtils.equals(getPath(), ((Photo)obj).getPath());
    }

    public int getIndex()
    {
        return index;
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

    /**
     * Returns this, so calls chain, as in new Photo().setName(n).setPath(p).
     */
    public Photo setIndex(int index)
    {
        this.index = index;
        return this;
    }

    public Photo setName(String name)
    {
        this.name = name;
        return this;
    }

    public Photo setPath(String path)
    {
        this.path = path;
        return this;
    }

    public Photo setSelected(boolean selected)
    {
        this.selected = selected;
        return this;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(name);
        parcel.writeString(path);
        // The flag is stored as byte 1 or 0; any non-zero byte reads back as true.
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeInt(index);
    }

    /**
     * Both interface methods delegate to helpers that build a Photo from a Parcel or allocate an
     * array.
     */
    static class PhotoCreator
        implements Parcelable.Creator<Photo>
    {

        @Override
        public Photo createFromParcel(Parcel parcel)
        {
            return fromParcel(parcel);
        }

        @Override
        public Photo[] newArray(int size)
        {
            return newPhotoArray(size);
        }

        public Photo fromParcel(Parcel parcel)
        {
            return new Photo(parcel);
        }

        public Photo[] newPhotoArray(int size)
        {
            return new Photo[size];
        }

        PhotoCreator()
        {
        }
    }

}
