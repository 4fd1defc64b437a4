package net.galbenia.web.ck.internal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.galbenia.ajax.internal.AjaxFramework;
import net.galbenia.ajax.internal.util.JavaScriptUtil;
import net.galbenia.ajax.internal.util.Util;
import net.galbenia.ajax.model.JavaScriptResource;
import net.galbenia.ajax.model.RenderContext;
import net.galbenia.ajax.model.Resource;

/**
 * A simple Resource for CKEditor javascript files, everything is wrapped up in
 * a define block.
 */
class CkJavascriptResource extends Resource {
	/**
	 * Cached minified body, rebuilt by internalRefresh whenever the source's last-modified time
	 * changes.
	 */
	volatile String minified;
	/**
	 * Last-modified time of the loaded content; outside dev mode the first load freezes it.
	 */
	volatile long lastModified;

	final URL			url;

	CkJavascriptResource(URL url, String moduleId) {
		super(JavaScriptResource.TYPE, moduleId);

		this.url = url;
	}

	@Override
	public void getState(RenderContext context, State state) {
		state.merge(lastModified);
	}

	@Override
	protected boolean internalIsDynamic() {
		return AjaxFramework.DEV_MODE;
	}

	@Override
	public boolean internalRefresh(RenderContext context) {
		// Outside dev mode the source is read once; later refreshes return false without touching
		// the URL.
		if (!AjaxFramework.DEV_MODE && minified != null) return false;

		try {
			URLConnection connection = url.openConnection();
			long modified = connection.getLastModified();
			// An unchanged timestamp skips re-reading and re-minifying the file.
			if (minified != null && lastModified == modified) return false;

			minified = JavaScriptUtil.minify(getFixedContent(connection.getInputStream()).toString());
			lastModified = modified;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	CharSequence getFixedContent(InputStream is) {
		StringBuilder c = Util.stringBuilder(is);
		// A leading byte-order mark would otherwise land inside the define call ahead of the
		// module name.
		if (c.length() > 0 && c.charAt(0) == '\uFEFF') c.delete(0, 1);
		// Wraps the file in a module named by the id with dots as slashes, e.g. "ck.plugins.link"
		// becomes "ck/plugins/link", receiving CKEDITOR from the base module.
		c.insert(0, "define(\"" + getModuleId().replace('.', '/') + "\", [\"ck/internal/ckeditor_base\"], function(CKEDITOR) {\n");
		c.append("\nreturn CKEDITOR;});\n");

		return c;

	}

	@Override
	public void register() {
		super.register();

		// immediately fetch the resource content
		internalRefresh(null);
	}

	public void write(Appendable out, RenderContext context) throws IOException {
		switch (context.mode) {
		// fall through is intentional
			case NO_MINIFY :
				// NO_MINIFY adds the separator then falls into DEBUG, which reads the unminified
				// source fresh on every write.
				out.append("\n;");
			case DEBUG :
				out.append(getFixedContent(url.openStream()));

				break;
			case STANDARD :
				out.append("\n;");
				out.append(minified);
				break;
		}
	}
}
