/* Stand-in for the program that loads this bundle (the ajax framework's host, which no registry serves): an example that does the host's part and no more. */
package net.galbenia.ajax.internal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Manifest;

import net.galbenia.ajax.model.RenderContext;
import net.galbenia.ajax.model.Resource;
import net.galbenia.ajax.model.ResourceProvider;
import net.galbenia.ajax.model.WebBundleDependency;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Usage: Host moduleId... locale mode, e.g. "ck.plugins.link de_AT STANDARD".
 */
public class Host {
	static Framework	framework;

	public static void main(String[] args) throws Exception {
		int n = args.length - 2;
		String[] locale = args[n].split("_");
		RenderContext context = new RenderContext(RenderContext.Mode.valueOf(args[n + 1]), new Locale(locale[0], locale.length > 1 ? locale[1] : ""));
		try {
			ResourceProvider provider = start();
			for (String id : Arrays.copyOf(args, n)) {
				Resource resource = provider.provide(id);
				resource.register();
				Resource.State state = new Resource.State();
				resource.getState(context, state);
				System.out.println("// " + id + ", last modified " + new Date(state.lastModified));
				write(resource, context, System.out);
				System.out.println();
			}
		} finally {
			stop();
		}
	}

	/**
	 * Launches Equinox, shares the framework's packages with it, installs the Eclipse runtime and
	 * this bundle from the class path and gives the bundle's provider.
	 */
	public static ResourceProvider start() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/osgi");
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "net.galbenia.ajax.model,net.galbenia.ajax.internal,net.galbenia.ajax.internal.util");
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();

		Map<String, Bundle> bundles = new HashMap<String, Bundle>();
		Enumeration<URL> manifests = Host.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
		while (manifests.hasMoreElements()) {
			URL url = manifests.nextElement();
			String name;
			try (InputStream in = url.openStream()) {
				name = String.valueOf(new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME)).split(";")[0].trim();
			}
			if (name.matches("(org\\.eclipse|org\\.osgi|net\\.galbenia)\\..*") && !name.equals("org.eclipse.osgi")) {
				String location = url.toString().replaceFirst("^jar:(.*)!/", "$1").replace("META-INF/MANIFEST.MF", "");
				bundles.put(name, framework.getBundleContext().installBundle("reference:" + location));
			}
		}
		bundles.get("org.eclipse.core.runtime").start();
		return (ResourceProvider) bundles.get("net.galbenia.web.ck").loadClass("net.galbenia.web.ck.internal.CkResourceProvider").getConstructor().newInstance();
	}

	public static void stop() throws Exception {
		framework.stop();
		framework.waitForStop(0);
	}

	/** Writes the resource followed by the resources of its inverted dependencies. */
	public static void write(Resource resource, RenderContext context, Appendable out) throws IOException {
		resource.write(out, context);
		for (WebBundleDependency dependency : resource.getDependencies()) {
			if (dependency instanceof WebBundleDependency.Inverted) dependency.resource.write(out, context);
		}
	}
}
