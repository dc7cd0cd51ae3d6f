// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// a plain file sent in a file message; it travels in an Intent to the screen that shows it.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody implements Parcelable {
    public static final Creator<EMNormalFileMessageBody> CREATOR = new Creator<EMNormalFileMessageBody>() {
        @Override
        public EMNormalFileMessageBody createFromParcel(Parcel in) {
            EMNormalFileMessageBody body = new EMNormalFileMessageBody(in.readString());
            body.setFileName(in.readString());
            body.setRemoteUrl(in.readString());
            body.fileSize = in.readLong();
            body.setDownloadStatus(EMDownloadStatus.values()[in.readInt()]);
            return body;
        }

        @Override
        public EMNormalFileMessageBody[] newArray(int size) {
            return new EMNormalFileMessageBody[size];
        }
    };

    private long fileSize;

    private EMNormalFileMessageBody(String localPath) {
        super(localPath);
    }

    public EMNormalFileMessageBody(File file) {
        super(file.getAbsolutePath());
        fileSize = file.length();
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLocalUrl());
        dest.writeString(getFileName());
        dest.writeString(getRemoteUrl());
        dest.writeLong(fileSize);
        dest.writeInt(downloadStatus().ordinal());
    }
}
