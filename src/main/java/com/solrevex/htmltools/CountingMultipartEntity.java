package com.solrevex.htmltools;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that reports to a {@link ProgressListener} how many of its bytes are
 * written so far while it is sent.
 */
public class CountingMultipartEntity extends MultipartEntity {

	/**
	 * The listener is not checked for null; a null one throws on the first write.
	 */
	private final ProgressListener listener;

	public CountingMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Both write methods go straight to the wrapped stream and count for themselves. Without
		// the array override, FilterOutputStream would split blocks into single-byte writes and
		// call the listener once per byte.
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred, getContentLength());
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred++;
				listener.transferred(transferred, getContentLength());
			}
		});
	}

	/**
	 * Is told the bytes written so far and the entity's content length.
	 */
	public interface ProgressListener {
		void transferred(long num, long content_length);
	}
}
