/*
 * Serves CKEditor language strings as one JavaScript module per locale. The constructor maps each
 * language file in the module's bundle directory to a Locale parsed from its name. A locale's file
 * is read only on first use by getState or write, wrapped in a define call, and cached. A locale
 * with no file of its own falls back through baseFor.
 */
package net.galbenia.web.ck.internal;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.galbenia.ajax.internal.util.Util;
import net.galbenia.ajax.model.JavaScriptResource;
import net.galbenia.ajax.model.RenderContext;
import net.galbenia.ajax.model.Resource;

import org.eclipse.core.runtime.Assert;

/**
 * The Resource instance that provides localized strings for CK. This one finds
 * the available locales at creation time and then loads the strings for a
 * locale on first use.
 */
public class CkNLSResource extends Resource {
	/**
	 * Holds fallback results too, so a locale without a file is served the same LocalizedContent
	 * object as the locale it fell back to.
	 */
	final Map<Locale, LocalizedContent>	cache		= Collections.synchronizedMap(new HashMap<Locale, LocalizedContent>());
	final Map<Locale, URL>				locales;

	static final Locale					ENGLISH	= new Locale("en");

	/**
	 * Construct a NLS resource for the given module id
	 */
	public CkNLSResource(String moduleId) {
		super(JavaScriptResource.TYPE, moduleId);
		locales = findLocales(moduleId);
	}

	static Map<Locale, URL> findLocales(String moduleId) {
		Enumeration<URL> messages = CkResourceProvider.BUNDLE.findEntries("/" + moduleId.replace('.', '/'), "*.js", false);
		Map<Locale, URL> result = new HashMap<Locale, URL>();
		while (messages.hasMoreElements()) {
			URL url = messages.nextElement();
			String path = url.getPath();
			if (path.endsWith("he.js")) continue;
			// Keeps only the file name without its ".js" suffix: "/ck/lang/pt-br.js" becomes
			// "pt-br", giving language "pt" and, after the hyphen, country "BR", so Locale pt_BR.
			path = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
			String lang = path.substring(0, 2);

			int index = path.indexOf('-') + 1;
			Locale locale;

			if (index > 0) {
				locale = new Locale(lang, path.substring(index).toUpperCase());
			} else {
				locale = new Locale(lang);
			}
			result.put(locale, url);
		}
		return result;
	}

	LocalizedContent getLocalizedContent(Locale locale) {
		LocalizedContent content = cache.get(locale);
		if (content == null) {
			URL url = locales.get(locale);
			// No file for this locale, so the lookup recurses through baseFor, for example fr_CA
			// to fr and then fr to English, and caches whatever it finds under the original
			// locale.
			if (url == null)
				cache.put(locale, content = getLocalizedContent(baseFor(locale)));
			else
				cache.put(locale, content = new LocalizedContent(url, locale));
		}
		return content;
	}

	static Locale baseFor(Locale locale) {
		// A locale with no country can only fall back to English, and the assertion rejects the
		// ENGLISH constant itself. A locale with a country keeps just its language, so de_AT
		// becomes de.
		if (locale.getCountry().isEmpty()) {
			Assert.isTrue(locale != ENGLISH);
			return ENGLISH;
		}
		return new Locale(locale.getLanguage());
	}

	@Override
	public void getState(RenderContext context, State state) {
		state.merge(getLocalizedContent(context.locale).lastModified);
	}

	@Override
	protected boolean internalIsDynamic() {
		return false;
	}

	/**
	 * Inner class for handling Locale specific content
	 */
	class LocalizedContent {
		final URL		url;
		final String	content;
		final long		lastModified;

		LocalizedContent(URL url, Locale locale) {
			this.url = url;

			try {
				this.lastModified = url.openConnection().getLastModified();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

			// The leading "\n;" ends any statement left open by script written before this module.
			StringBuilder builder = new StringBuilder("\n;define(\"" + getModuleId().replace('.', '/') + "\", [\"ck/internal/ckeditor_base\"], function(CKEDITOR){\n");

			builder.append(Util.stringBuilder(url));

			// This runs inside the define body, before the closing brace, with the locale whose
			// file was actually found.
			optionalPostscript(builder, locale);

			builder.append("\n});");

			content = builder.toString();
		}

		void write(Appendable out) throws IOException {
			out.append(content);
		}
	}

	void optionalPostscript(StringBuilder builder, Locale locale) {

	}

	public void write(Appendable out, RenderContext context) throws IOException {
		getLocalizedContent(context.locale).write(out);
	}
}
