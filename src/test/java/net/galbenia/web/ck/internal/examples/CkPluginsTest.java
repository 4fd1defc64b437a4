/*
 * Tests CkPlugins built from a mocked PageContext whose request returns the given "plugins"
 * parameter. The expected page attributes, extraModules and extraPlugins, must be set only when at
 * least one listed name is known. JUnit creates a new instance for each test, so each test starts
 * with a fresh page mock.
 */
package net.galbenia.web.ck.internal.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class CkPluginsTest {
	final PageContext	page	= mock(PageContext.class);

	/**
	 * Each call stubs the same page again, so a verify that follows covers every CkPlugins built
	 * in that test.
	 */
	CkPlugins plugins(String parameter) {
		ServletRequest request = mock(ServletRequest.class);
		when(page.getRequest()).thenReturn(request);
		when(request.getParameter("plugins")).thenReturn(parameter);
		return new CkPlugins(page);
	}

	@Test
	public void knownPluginsBecomePageAttributes() {
		CkPlugins plugins = plugins("image,nosuch,link");
		ArgumentCaptor<Object> modules = ArgumentCaptor.forClass(Object.class);
		verify(page).setAttribute(eq("extraModules"), modules.capture());
		// Each known name in the given order becomes ",ck/plugins/<name>", and "nosuch" is
		// dropped. The value is compared through toString, so it need not be a String.
		assertEquals(",ck/plugins/image,ck/plugins/link", modules.getValue().toString());
		verify(page).setAttribute("extraPlugins", "image,link");
		assertTrue(plugins.enabled("image") && plugins.enabled("link"));
		assertFalse(plugins.enabled("nosuch"));
	}

	@Test
	public void noOrEmptyParameterSetsNothing() {
		plugins(null);
		plugins("");
		verify(page, never()).setAttribute(anyString(), any());
	}

	@Test
	public void noKnownNameSetsNothing() {
		// " image" with its space and "Link" with its capital letter do not match, so no listed
		// name counts as known.
		assertFalse(plugins("nosuch, image,Link").enabled("image"));
		verify(page, never()).setAttribute(anyString(), any());
	}
}
