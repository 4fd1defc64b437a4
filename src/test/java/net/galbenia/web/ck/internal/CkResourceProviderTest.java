/*
 * Tests the ck bundle's resource provider by launching the framework once per class, asking the
 * provider for resources by module id, registering them and rendering each one in a chosen mode
 * and locale. The provider and the static Resource.REGISTRY are shared by every test, so a
 * resource registered in one test stays visible to the tests that follow. Rendering goes through
 * Host.write, so a resource's output is followed by the output of its inverted dependencies.
 */
package net.galbenia.web.ck.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.galbenia.ajax.internal.Host;
import net.galbenia.ajax.model.RenderContext;
import net.galbenia.ajax.model.RenderContext.Mode;
import net.galbenia.ajax.model.Resource;
import net.galbenia.ajax.model.ResourceProvider;
import net.galbenia.ajax.model.WebBundleDependency;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bundle inside Equinox, called as the framework calls it, over the real files in ck/.
 */
public class CkResourceProviderTest {
	/**
	 * Set once in start and used by every test.
	 */
	static ResourceProvider	provider;

	@BeforeClass
	public static void start() throws Exception {
		provider = Host.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		Host.stop();
	}

	/**
	 * Registering puts the resource into Resource.REGISTRY under its module id, which the
	 * dependency lookups in later tests rely on.
	 */
	static Resource register(String moduleId) {
		Resource resource = provider.provide(moduleId);
		resource.register();
		return resource;
	}

	/**
	 * The mode and locale are chosen per call, so one resource can be rendered several ways in the
	 * same test.
	 */
	static String write(Resource resource, Mode mode, Locale locale) throws Exception {
		StringBuilder out = new StringBuilder();
		Host.write(resource, new RenderContext(mode, locale), out);
		return out.toString();
	}

	@Test
	public void plainFileIsWrappedInADefineBlock() throws Exception {
		Resource editor = register("ck.core.editor");
		String debug = write(editor, Mode.DEBUG, Locale.ENGLISH);
		// The module id's dots become slashes ("ck.core.editor" gives "ck/core/editor"), and the
		// file body is wrapped in a define that binds ck/internal/ckeditor_base to CKEDITOR.
		assertTrue(debug.startsWith("define(\"ck/core/editor\", [\"ck/internal/ckeditor_base\"], function(CKEDITOR) {\n/**"));
		assertTrue(debug.endsWith("\nreturn CKEDITOR;});\n"));
		// NO_MINIFY gives exactly the DEBUG text with "\n;" put in front.
		assertEquals("\n;" + debug, write(editor, Mode.NO_MINIFY, Locale.ENGLISH));

		String standard = write(editor, Mode.STANDARD, Locale.ENGLISH);
		// STANDARD is minified: the spaces after the commas of the define header are gone.
		assertTrue(standard.startsWith("\n;define(\"ck/core/editor\",[\"ck/internal/ckeditor_base\"],function("));
		assertTrue(standard.length() < debug.length() / 2);

		Resource.State state = new Resource.State();
		// A null context is passed, so the last-modified time must not depend on mode or locale;
		// it matches the copied source file under bin/.
		editor.getState(null, state);
		assertEquals(new File("bin/ck/core/editor.js").lastModified(), state.lastModified);

		// ck/ckeditor.js starts with a byte-order mark
		assertTrue(write(register("ck.ckeditor"), Mode.DEBUG, Locale.ENGLISH).startsWith("define(\"ck/ckeditor\", [\"ck/internal/ckeditor_base\"], function(CKEDITOR) {\n/**"));
	}

	@Test
	public void pluginBringsItsStringsAndDialogs() throws Exception {
		Resource link = register("ck.plugins.link");
		List<String> ids = new ArrayList<String>();
		// Each dependency must be inverted and its resource must be the same instance that is
		// registered under its id.
		for (WebBundleDependency dependency : link.getDependencies()) {
			assertTrue(dependency instanceof WebBundleDependency.Inverted);
			assertSame(dependency.resource, Resource.REGISTRY.get(dependency.resource.getModuleId()));
			ids.add(dependency.resource.getModuleId());
		}
		// Sorted because the order of the dependencies is not asserted.
		Collections.sort(ids);
		assertEquals(Arrays.asList("ck.plugins.link.dialogs.anchor", "ck.plugins.link.dialogs.link", "ck.plugins.link.lang"), ids);
		// Compared by simple name, which holds whichever class loader defined the class.
		assertEquals("CkNLSResource", Resource.REGISTRY.get("ck.plugins.link.lang").getClass().getSimpleName());
	}

	@Test
	public void pluginWithoutStringsOrDialogsHasNoDependencies() {
		assertEquals(Collections.emptyList(), register("ck.plugins.dialogui").getDependencies());
	}

	@Test
	public void editorStringsFollowTheLocale() throws Exception {
		String strings = write(register("ck.lang"), Mode.STANDARD, new Locale("pt", "BR"));
		assertTrue(strings.startsWith("\n;define(\"ck/lang\", [\"ck/internal/ckeditor_base\"], function(CKEDITOR){\n"));
		assertTrue(strings.contains("CKEDITOR.lang[ 'pt-br' ] = {"));
		assertTrue(strings.endsWith("CKEDITOR.config.language = 'pt-br';\n\n});"));
	}

	@Test
	public void localeFallsBackToItsLanguageThenToEnglish() throws Exception {
		Resource strings = register("ck.lang");
		// de_AT has no strings of its own, so it falls back to 'de', while "xx" has no match at
		// all and ends at 'en'.
		String german = write(strings, Mode.STANDARD, new Locale("de", "AT"));
		assertTrue(german.contains("CKEDITOR.lang[ 'de' ] = {") && german.contains("CKEDITOR.config.language = 'de';"));
		String english = write(strings, Mode.STANDARD, new Locale("xx"));
		assertTrue(english.contains("CKEDITOR.lang[ 'en' ] = {") && english.contains("CKEDITOR.config.language = 'en';"));

		// Registering the plugin makes its lang resource available in the registry, and that
		// resource follows the same fallback.
		register("ck.plugins.link");
		assertTrue(write(Resource.REGISTRY.get("ck.plugins.link.lang"), Mode.STANDARD, new Locale("de", "AT")).contains("CKEDITOR.plugins.setLang( 'link', 'de', {"));
	}
}
