/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: only the members this bundle calls. */
package net.galbenia.ajax.model;

import java.util.Locale;

/**
 * The request a resource is written for.
 */
public class RenderContext {
	public enum Mode {
		NO_MINIFY, DEBUG, STANDARD
	}

	public final Mode	mode;
	public final Locale	locale;

	public RenderContext(Mode mode, Locale locale) {
		this.mode = mode;
		this.locale = locale;
	}
}
