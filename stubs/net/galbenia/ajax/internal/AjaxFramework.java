/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: only the members this bundle calls. */
package net.galbenia.ajax.internal;

public class AjaxFramework {
	/** Resources reload changed sources when the system property net.galbenia.ajax.dev is true. */
	public static final boolean	DEV_MODE	= Boolean.getBoolean("net.galbenia.ajax.dev");
}
