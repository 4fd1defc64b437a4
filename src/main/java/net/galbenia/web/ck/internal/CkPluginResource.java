/*
 * Builds a CKEditor plugin module. Its language file and every script in its dialogs folder become
 * separately registered resources, each added as an inverted dependency.
 */
package net.galbenia.web.ck.internal;

import java.net.URL;
import java.util.Enumeration;

import net.galbenia.ajax.model.Resource;
import net.galbenia.ajax.model.WebBundleDependency;

/**
 * A CKEditor plugin resource, with its language strings and dialogs as
 * dependencies.
 */
public class CkPluginResource extends CkJavascriptResource {
	CkPluginResource(URL url, String id) {
		super(url, id);
		String nlspath = url.getPath().replace("plugin.js", "lang/en.js");

		URL nlsurl = CkResourceProvider.BUNDLE.getEntry(nlspath);

		if (nlsurl != null) {
			CkNLSResource nls = new CkNLSResource(id + ".lang");

			nls.register();

			addDependency(new WebBundleDependency.Inverted(nls));
		}

		Enumeration<URL> dialogs = CkResourceProvider.BUNDLE.findEntries("/" + id.replace('.', '/') + "/dialogs", "*.js", false);

		while (dialogs != null && dialogs.hasMoreElements()) {
			addDependency(new WebBundleDependency.Inverted(createDialogResource(dialogs.nextElement())));
		}
	}

	static Resource createDialogResource(URL url) {
		String id = url.getPath();
		// Strips the leading slash and the ".js" suffix, then turns slashes into dots, so
		// "/ck/plugins/link/dialogs/link.js" becomes "ck.plugins.link.dialogs.link".
		id = id.substring(1, id.length() - 3).replace('/', '.');
		Resource result = new CkJavascriptResource(url, id);
		result.register();
		return result;
	}
}
