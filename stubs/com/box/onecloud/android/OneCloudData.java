// Stand-in for the Box OneCloud SDK's OneCloudData (the SDK is not available): a Parcelable that
// carries a local file name and serves that file's bytes through real streams. An upload writes
// the new content into a file of the given name next to the original.
package com.box.onecloud.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OneCloudData implements Parcelable {

	/** Told when an upload has finished. */
	public interface UploadListener {
		void onComplete();
	}

	private final String fileName;

	public OneCloudData(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return new File(fileName).length();
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(fileName);
	}

	/** Content written here becomes the file that the next upload stores. */
	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(getUploadFile());
	}

	public void uploadNewFile(String name, UploadListener listener) throws IOException {
		File target = new File(new File(fileName).getParentFile(), name);
		if (!getUploadFile().renameTo(target)) {
			throw new IOException("upload failed: " + name);
		}
		if (listener != null) {
			listener.onComplete();
		}
	}

	private File getUploadFile() {
		return new File(fileName + ".upload");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
	}

	public static final Creator<OneCloudData> CREATOR = new Creator<OneCloudData>() {
		@Override
		public OneCloudData createFromParcel(Parcel in) {
			return new OneCloudData(in.readString());
		}

		@Override
		public OneCloudData[] newArray(int size) {
			return new OneCloudData[size];
		}
	};
}
