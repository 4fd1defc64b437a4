/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: minifies with the YUI Compressor. */
package net.galbenia.ajax.internal.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;

import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

import com.yahoo.platform.yui.compressor.JavaScriptCompressor;

public class JavaScriptUtil {
	/** Fails on any syntax error, warnings aside. */
	static final ErrorReporter	REPORTER	= new ErrorReporter() {
		public void warning(String message, String source, int line, String lineSource, int offset) {
		}

		public void error(String message, String source, int line, String lineSource, int offset) {
			throw runtimeError(message, source, line, lineSource, offset);
		}

		public EvaluatorException runtimeError(String message, String source, int line, String lineSource, int offset) {
			return new EvaluatorException(message, source, line, lineSource, offset);
		}
	};

	public static String minify(String source) {
		try {
			StringWriter out = new StringWriter();
			new JavaScriptCompressor(new StringReader(source), REPORTER).compress(out, -1, true, false, false, false);
			return out.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
