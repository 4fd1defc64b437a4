package net.galbenia.web.ck.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CleanCK {
	public static void main(String args[]) throws URISyntaxException, IOException {
		URL url = CleanCK.class.getClassLoader().getResource(".");
		File ckDir = new File(url.toURI().resolve("../ck"));

		long before = System.currentTimeMillis();
		recurse(ckDir);
		long after = System.currentTimeMillis();
		System.out.println("Ellapsed time: " + (after - before));

	}

	static void recurse(File dir) throws IOException {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				recurse(f);
			} else if (f.getName().endsWith(".js") || f.getName().endsWith(".css") || f.getName().endsWith(".html")) {
				fixText(f);
			}
		}
	}

	final static String	OLD_COPYRIGHT	= "\t\t\t\t\t\t\t\t\n\t\t\t\tPortions Copyright Example Corp., 2009-2014.";
	final static String	NEW_COPYRIGHT	= "\nPortions Copyright Example Corp., 2009-2014.";

	static void fixText(File f) throws IOException {
		FileReader fr = new FileReader(f, StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char buffer[] = new char[8192];
		int l;

		while ((l = fr.read(buffer)) != -1) {
			sb.append(buffer, 0, l);
		}
		fr.close();

		int length = sb.length();

		// All leading byte-order marks are removed.
		while (sb.length() > 0 && sb.charAt(0) == '\uFEFF')
			sb.delete(0, 1);

		int index = 0;
		while ((index = sb.indexOf("\r", index)) != -1) {
			if (index + 1 < sb.length() && sb.charAt(index + 1) == '\n') {
				sb.delete(index, index + 1);
			} else {
				// Replacing a lone CR with LF keeps the length the same, so the recorded length is
				// bumped to force the rewrite.
				length++;
				sb.replace(index, index + 1, "\n");
			}
		}

		if ((index = sb.indexOf("\r")) != -1) {
			System.out.println("carraige return found!");
		}

		// Only one trailing newline is removed: "a\n\n" becomes "a\n", but "a\n\n\n" becomes
		// "a\n\n".
		if (sb.length() > 1 && sb.charAt(sb.length() - 1) == '\n' && sb.charAt(sb.length() - 2) == '\n') {
			sb.delete(sb.length() - 2, sb.length() - 1);
		}

		if ((index = sb.indexOf(OLD_COPYRIGHT)) != -1) {
			sb.replace(index, index + OLD_COPYRIGHT.length(), NEW_COPYRIGHT);
		}

		// Length is the only change test, and every edit above either shortens the text or bumps
		// the recorded length.
		if (sb.length() == length) return;

		System.out.println("Updating file: " + f);
		
		FileOutputStream fos = new FileOutputStream(f);

		try {
			fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}

		fos.close();
	}
}
