// Stand-in for io.anyline.view.ScanPage of the Anyline document-scanner UI (not served): one scanned page, as the
// files of the full photo and of the straightened page and the page's corners in the photo.
package io.anyline.view;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScanPage implements Parcelable {
    private final String imagePath;
    private final String transformedImagePath;
    private final ArrayList<PointF> corners;

    public ScanPage(String imagePath, String transformedImagePath, ArrayList<PointF> corners) {
        this.imagePath = imagePath;
        this.transformedImagePath = transformedImagePath;
        this.corners = corners;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(imagePath);
        out.writeString(transformedImagePath);
        out.writeTypedList(corners);
    }

    public static final Creator<ScanPage> CREATOR = new Creator<ScanPage>() {
        @Override
        public ScanPage createFromParcel(Parcel in) {
            return new ScanPage(in.readString(), in.readString(), in.createTypedArrayList(PointF.CREATOR));
        }

        @Override
        public ScanPage[] newArray(int size) {
            return new ScanPage[size];
        }
    };
}
