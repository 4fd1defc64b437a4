/* Stand-in for the ajax framework (net.galbenia.ajax), which no registry serves: only the members this bundle calls. */
package net.galbenia.ajax.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A module the framework serves under its module id.
 */
public abstract class Resource {
	/** Registered resources by module id. */
	public static final Map<String, Resource>	REGISTRY		= new ConcurrentHashMap<String, Resource>();

	final String								type;
	final String								moduleId;
	final List<WebBundleDependency>				dependencies	= new ArrayList<WebBundleDependency>();

	public Resource(String type, String moduleId) {
		this.type = type;
		this.moduleId = moduleId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public List<WebBundleDependency> getDependencies() {
		return dependencies;
	}

	public void addDependency(WebBundleDependency dependency) {
		dependencies.add(dependency);
	}

	public void register() {
		REGISTRY.put(moduleId, this);
	}

	public abstract void getState(RenderContext context, State state);

	protected abstract boolean internalIsDynamic();

	/** Reloads the content; true when it changed. */
	public boolean internalRefresh(RenderContext context) {
		return false;
	}

	public abstract void write(Appendable out, RenderContext context) throws IOException;

	/**
	 * What a response is built from: its last-modified time is the newest of its resources'.
	 */
	public static class State {
		public long	lastModified;

		public void merge(long time) {
			lastModified = Math.max(lastModified, time);
		}
	}
}
