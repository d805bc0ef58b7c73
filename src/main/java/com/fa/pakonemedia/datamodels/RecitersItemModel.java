/*
 * Gson model of a reciter in a list (id, name, image) that can also be written to a Parcel and
 * rebuilt from one.
 */
package com.fa.pakonemedia.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable, since it travels in the dashboard's arguments.
 */
public class RecitersItemModel implements Parcelable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String image;

    public static final Creator<RecitersItemModel> CREATOR = new Creator<RecitersItemModel>() {
        @Override
        public RecitersItemModel createFromParcel(Parcel in) {
            // Reads follow writeToParcel's order, the int id, then name, then image; changing one
            // order without the other shifts every value into the wrong field.
            RecitersItemModel model = new RecitersItemModel();
            model.id = in.readInt();
            model.name = in.readString();
            model.image = in.readString();
            return model;
        }

        @Override
        public RecitersItemModel[] newArray(int size) {
            return new RecitersItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
    }
}
