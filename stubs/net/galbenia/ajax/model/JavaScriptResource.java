/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: only the members this bundle calls. */
package net.galbenia.ajax.model;

public class JavaScriptResource {
	public static final String	TYPE	= "js";
}
