/*
 * Stand-in for the vendor mobile-service SDK's account profile (here only its photo), as the
 * account agent hands it over a binder.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class Profile implements Parcelable {

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(new Photo(in.createByteArray()));
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /** The profile photo as encoded image bytes. */
    public static class Photo {
        private final byte[] mPhoto;

        public Photo(byte[] photo) {
            mPhoto = photo;
        }

        public byte[] getPhoto() {
            return mPhoto;
        }
    }

    private final Photo mPhoto;

    public Profile(Photo photo) {
        mPhoto = photo;
    }

    public Photo getPhotoInstance() {
        return mPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(mPhoto == null ? null : mPhoto.getPhoto());
    }
}
