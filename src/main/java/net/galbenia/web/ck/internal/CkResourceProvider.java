/*
 * Maps a requested module id to a resource: a plugin class for "ck.plugins.X", a language resource
 * for "ck.lang", and a plain script resource for any other id.
 */
package net.galbenia.web.ck.internal;

import java.net.URL;
import java.util.Locale;

import net.galbenia.ajax.model.Resource;
import net.galbenia.ajax.model.ResourceProvider;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class CkResourceProvider extends ResourceProvider {
	static final Bundle	BUNDLE	= Platform.getBundle("net.galbenia.web.ck");

	public Resource provide(final String moduleId) {
		if (moduleId.matches("ck\\.plugins\\.[^\\.]*")) {
			return new CkPluginResource(urlForId(moduleId + ".plugin"), moduleId);
		}

		if (moduleId.equals("ck.lang")) {
			return new CkNLSResource(moduleId) {
				@Override
				void optionalPostscript(StringBuilder output, Locale locale) {
					// Sets the editor language from the locale whose file was served, lower-cased
					// with a hyphen, so pt_BR gives 'pt-br'.
					output.append("CKEDITOR.config.language = '" + locale.toString().toLowerCase().replace('_', '-') + "';\n");
				}
			};
		}

		return new CkJavascriptResource(urlForId(moduleId), moduleId);
	}

	static URL urlForId(String id) {
		return BUNDLE.getResource("/" + id.replace('.', '/') + ".js");
	}
}
