package com.sap.scco.util.utilities;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * A writer on an output stream that writes printable ASCII as it is and every other character (line breaks aside) as
 * a {@code \}{@code uXXXX} escape, so that a properties file written through it reads back the same with
 * {@link java.util.Properties#load(java.io.InputStream)}.
 */
public class OutputEscapingStreamWriter extends Writer {

	private final OutputStream out;

	public OutputEscapingStreamWriter(OutputStream out) {
		this.out = out;
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		for (int i = off; i < off + len; i++) {
			char c = cbuf[i];
			if ((c >= 0x20 && c <= 0x7e) || c == '\n' || c == '\r') {
				out.write(c);
			} else {
				out.write(String.format("\\u%04x", (int) c).getBytes("US-ASCII"));
			}
		}
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
}
