/*
 * A scan container whose original image file is the page's name plus ".jpg". It is parcelable by
 * writing only that name, so the receiving side rebuilds a page that points at the same image
 * file.
 */
package com.norlelix.geniusscan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.thegrizzlylabs.geniusscan.sdk.core.Image;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.util.UUID;

/**
 * A scanned page; its original image is named after the page.
 */
public class Page extends ScanContainer implements Parcelable {
    private final String name;

    public Page() {
        // A fresh random UUID gives each new page its own image file name, such as the UUID
        // followed by ".jpg".
        this(UUID.randomUUID().toString());
    }

    public Page(String name) {
        super(new Image(name + ".jpg"));
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in.readString());
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
