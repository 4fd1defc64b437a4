/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: only the members this bundle calls. */
package net.galbenia.ajax.model;

/**
 * A resource that goes with another one.
 */
public class WebBundleDependency {
	public final Resource	resource;

	public WebBundleDependency(Resource resource) {
		this.resource = resource;
	}

	/** A resource written after the one that depends on it. */
	public static class Inverted extends WebBundleDependency {
		public Inverted(Resource resource) {
			super(resource);
		}
	}
}
