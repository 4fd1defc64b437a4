/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: only the members this bundle calls. */
package net.galbenia.ajax.model;

/**
 * Turns a module id into the Resource that serves it.
 */
public abstract class ResourceProvider {
	public abstract Resource provide(String moduleId);
}
