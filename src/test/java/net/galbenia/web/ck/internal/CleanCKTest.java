/*
 * Tests CleanCK.recurse on a temporary tree of files that all carry a fixed modification time. In
 * .js and .css files it expects the byte-order mark removed, CR and CRLF turned into LF, trailing
 * blank lines reduced to a single newline and OLD_COPYRIGHT replaced. A .txt file and an empty
 * file must come out unchanged, and a file that needs no change must keep its time.
 */
package net.galbenia.web.ck.internal;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CleanCKTest {
	@Rule
	public TemporaryFolder	folder	= new TemporaryFolder();

	File file(String name, String text) throws Exception {
		File f = new File(folder.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		f.setLastModified(1000000L);
		return f;
	}

	@Test
	public void normalizesTextFilesOfTheTree() throws Exception {
		File bom = file("core/a.js", "\uFEFFvar a = 'é';\r\nvar b;\r\n");
		File cr = file("skins/b.css", "a {}\rb {}\n");
		File newlines = file("core/f.js", "var f;\n\n");
		File copyright = file("c.html", "<p>" + CleanCK.OLD_COPYRIGHT + "</p>\n");
		File unchanged = file("core/d.js", "var d;\n");
		File other = file("e.txt", "\uFEFFe\r\n");
		File empty = file("core/g.js", "");

		CleanCK.recurse(folder.getRoot());

		assertEquals("var a = 'é';\nvar b;\n", Files.readString(bom.toPath()));
		assertEquals("a {}\nb {}\n", Files.readString(cr.toPath()));
		assertEquals("var f;\n", Files.readString(newlines.toPath()));
		assertEquals("<p>" + CleanCK.NEW_COPYRIGHT + "</p>\n", Files.readString(copyright.toPath()));
		assertEquals(1000000L, unchanged.lastModified());
		assertEquals("\uFEFFe\r\n", Files.readString(other.toPath()));
		assertEquals("", Files.readString(empty.toPath()));
	}
}
