/*
 * Wraps a cloud data handle so its contents can be read into memory or replaced from a local file.
 * getContents reads the whole stream once and caches the bytes, and later calls return the same
 * array. uploadFile copies a local file into the handle's output stream and then asks the handle
 * to upload it under the file's name.
 */
package biz.talronix.fasp.util;

import android.os.RemoteException;

import com.box.onecloud.android.OneCloudData;

import biz.talronix.android.util.FileUtils;
import biz.talronix.fasp.exception.WrappedIOException;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OneCloudFile {

	private OneCloudData file     = null;
	private byte[]       contents = null;

	public OneCloudFile( OneCloudData file ) {
		this.file = file;
	}

	public byte[] getContents() throws WrappedIOException {

		if ( contents == null ) {
			// The buffer is sized from the reported file size cast to int. readFully must then
			// fill it completely, or it throws an IOException.
			contents = new byte[ (int) file.getFileSize() ];
			
			try ( InputStream in = file.getInputStream() ) {
			    DataInputStream din  = new DataInputStream( in );
			    din.readFully( contents );
			}
			catch ( IOException e ) {
				// Nothing is cached, so a later call reads the stream again.
				contents = null;
				throw new WrappedIOException( e );
			}
		}

		return contents;
	}

	public void uploadFile( String filePath, OneCloudData.UploadListener progress )
			throws RemoteException, IOException {

		// The local file is copied in 1 KB chunks. Both streams are closed before uploadNewFile is
		// called, so the data has been fully written when the upload starts.
		OutputStream out = file.getOutputStream();

		InputStream in  = new FileInputStream( filePath );
		byte[]      buf = new byte[ 1024 ];

		int bytes = 0;

		while ( ( bytes = in.read( buf ) ) >= 0 ) {
			out.write( buf, 0, bytes );
		}

		in.close();
		out.close();
		
		String fileName = FileUtils.getFileName( filePath );
		file.uploadNewFile( fileName, progress );
	}
}
