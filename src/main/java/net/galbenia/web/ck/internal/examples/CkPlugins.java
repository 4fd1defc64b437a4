/*
 * Reads the comma-separated "plugins" request parameter, keeps only names found in the fixed
 * PLUGINS list, and records them in the enabled set. When at least one name matches, it also
 * stores two page attributes: the accepted names, and a matching list of module paths.
 */
package net.galbenia.web.ck.internal.examples;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.PageContext;

@SuppressWarnings("javadoc")
public class CkPlugins {

	public final static String PLUGINS[] = new String[]{
			"a11yhelp",
			"about",
			"adobeair",
			"ajax",
			"autogrow",
			"basicstyles",
			"bbcode",
			"bidi",
			"blockquote",
			"button",
			"clipboard",
			"colorbutton",
			"colordialog",
			"contextmenu",
			"devtools",
			"dialog",
			"dialogadvtab",
			"dialogui",
			"div",
			"divarea",
			"docprops",
			"elementspath",
			"enterkey",
			"entities",
			"fakeobjects",
			"filebrowser",
			"find",
			"flash",
			"floatingspace",
			"floatpanel",
			"font",
			"format",
			"forms",
			"horizontalrule",
			"htmlwriter",
			"iframe",
			"iframedialog",
			"image",
			"image2",
			"indent",
			"indentblock",
			"indentlist",
			"justify",
			"language",
			"lineutils",
			"link",
			"list",
			"listblock",
			"liststyle",
			"magicline",
			"mathjax",
			"maximize",
			"menu",
			"menubutton",
			"newpage",
			"pagebreak",
			"panel",
			"panelbutton",
			"pastefromword",
			"pastetext",
			"placeholder",
			"popup",
			"preview",
			"print",
			"removeformat",
			"resize",
			"richcombo",
			"save",
			"selectall",
			"sharedspace",
			"showblocks",
			"showborders",
			"smiley",
			"sourcearea",
			"sourcedialog",
			"specialchar",
			"stylescombo",
			"stylesheetparser",
			"tab",
			"table",
			"tableresize",
			"tabletools",
			"templates",
			"toolbar",
			"undo",
			"widget",
			"wysiwygarea",
			"xml"
	};

	public final Set<String> enabled = new HashSet<String>();

	public CkPlugins(PageContext context){
		String plugins = context.getRequest().getParameter("plugins");
		if(plugins == null || plugins.length() == 0){
			return;
		}

		// Each requested plugin listed in PLUGINS becomes an extra module path, appended as ",ck/plugins/<name>"
		Set<String> known = new HashSet<String>(Arrays.asList(PLUGINS));
		StringBuilder extra = new StringBuilder();
		StringBuilder names = new StringBuilder();
		// The split does no trimming, so " table" with a space is dropped. For
		// "image,bogus,table", extra becomes ",ck/plugins/image,ck/plugins/table" and names
		// becomes "image,table". A repeated name is appended twice to both builders but held once
		// in the set.
		for(String plugin : plugins.split(",")){
			if(!known.contains(plugin)){
				continue;
			}
			extra.append(",ck/plugins/" + plugin);
			if(names.length() > 0){
				names.append(",");
			}
			names.append(plugin);
			enabled.add(plugin);
		}
		// No match, or only unknown names, leaves both page attributes unset.
		if(names.length() == 0){
			return;
		}
		// The StringBuilder itself is stored, not a String, and its value begins with a comma.
		context.setAttribute("extraModules", extra);
		context.setAttribute("extraPlugins", names.toString());
	}

	/**
	 * Case-sensitive exact match against the names accepted by the constructor.
	 */
	public boolean enabled(String plugin){
		return enabled.contains(plugin);
	}
}
