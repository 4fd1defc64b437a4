/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: only the members this bundle calls. */
package net.galbenia.ajax.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Util {
	/** Reads the whole stream as UTF-8 text and closes it. */
	public static StringBuilder stringBuilder(InputStream in) {
		try (InputStream is = in) {
			return new StringBuilder(new String(is.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static StringBuilder stringBuilder(URL url) {
		try {
			return stringBuilder(url.openStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
