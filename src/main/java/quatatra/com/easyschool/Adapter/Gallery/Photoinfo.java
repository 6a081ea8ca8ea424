/*
 * Holds one gallery photo's identifiers, name and image source, and can travel inside a Parcel,
 * for example between Android components. The CREATOR rebuilds an instance through the protected
 * Parcel constructor, which must read the four strings in the order writeToParcel writes them.
 * PreviewpagerAdapter reads only ImageSource from each entry.
 */
package quatatra.com.easyschool.Adapter.Gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class Photoinfo implements Parcelable {
    public String ImageID;
    public String AlbumID;
    public String ImageName;
    public String ImageSource;

    public String getImageID() {
        return ImageID;
    }

    public void setImageID(String imageID) {
        ImageID = imageID;
    }

    public static Creator<Photoinfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Leaves AlbumID and ImageName null; Parcel writes and reads null strings, so such an instance
     * still round-trips.
     */
    public Photoinfo(String imageID, String imageSource) {
        ImageID = imageID;
        ImageSource = imageSource;
    }

    public Photoinfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: AlbumID, ImageName,
     * ImageSource, ImageID. Changing one side without the other shifts every value into the wrong field.
     */
    protected Photoinfo(Parcel in) {
        AlbumID = in.readString();
        ImageName = in.readString();
        ImageSource = in.readString();
        ImageID = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class, so its name
     * and modifiers cannot change.
     */
    public static final Creator<Photoinfo> CREATOR = new Creator<Photoinfo>() {
        @Override
        public Photoinfo createFromParcel(Parcel in) {
            return new Photoinfo(in);
        }

        @Override
        public Photoinfo[] newArray(int size) {
            return new Photoinfo[size];
        }
    };

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getImageSource() {
        return ImageSource;
    }

    public void setImageSource(String imageSource) {
        ImageSource = imageSource;
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AlbumID);
        dest.writeString(ImageName);
        dest.writeString(ImageSource);
        dest.writeString(ImageID);
    }
}
