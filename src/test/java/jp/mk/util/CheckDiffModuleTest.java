/*
 * Tests how CheckDiffModule compares two lists of jar names. Each test writes both lists to a
 * temporary folder, calls checkDiffModule on the two paths and matches the whole report text. The
 * report lists what is only in the before file, what is only in the after file and pairs with
 * differing versions, or gives a single no-difference message. The last test swaps System.out to
 * capture what main prints when a file is missing.
 */
package jp.mk.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckDiffModuleTest {
	/**
	 * JUnit gives each test a fresh folder, so the fixed file names never clash between tests.
	 */
	@TempDir
	Path dir;

	//2つのリストを書いて比較し、一時フォルダのパスを除いた結果を返す
	private String diff(String before, String after) throws IOException {
		Files.writeString(dir.resolve("before.txt"), before);
		Files.writeString(dir.resolve("after.txt"), after);
		String ret = CheckDiffModule.checkDiffModule(dir.resolve("before.txt").toString(),
				dir.resolve("after.txt").toString());
		// Removing the folder and its separator leaves the bare file names that the expected
		// strings quote.
		return ret.replace(dir.toString() + File.separator, "");
	}

	@Test
	void reportsEachSection() throws IOException {
		assertEquals("'before.txt' 側にしかないもの。\n\nold-a.jar\nold.jar\n"
				+ "\n'after.txt' 側にしかないもの。\n\nnew.jar\n"
				+ "\nバージョンが異なるもの。\n\nhogehoge-1.0.0.jar\thogehoge-20150215.jar\n",
				diff("same.jar\nold.jar\nhogehoge-1.0.0.jar\nold-a.jar\n",
						"hogehoge-20150215.jar\nsame.jar\nnew.jar\n"));
	}

	@Test
	void pairsByNameBeforeTheLastHyphen() throws IOException {
		// Line order and duplicates do not count, so a.jar listed twice still gives no difference.
		assertEquals("差異はありません。", diff("a.jar\nb.jar\n", "b.jar\na.jar\na.jar\n"));
		//最後の - だけを切るので hoge-core は hoge-a と組にならない
		assertEquals("'after.txt' 側にしかないもの。\n\nhoge-a-1.0.jar\n"
				+ "\nバージョンが異なるもの。\n\nhoge-core-1.0.jar\thoge-core-1.1.jar\n",
				diff("hoge-core-1.0.jar\n", "hoge-a-1.0.jar\nhoge-core-1.1.jar\n"));
		// Only x-1.jar is paired with x-3.jar, so the unpaired x-2.jar is reported as before-only.
		assertEquals("'before.txt' 側にしかないもの。\n\nx-2.jar\n"
				+ "\nバージョンが異なるもの。\n\nx-1.jar\tx-3.jar\n",
				diff("x-1.jar\nx-2.jar\n", "x-3.jar\n"));
		// lib.jar has no hyphen, so it is not paired with lib-2.0.jar and each one appears on its
		// own side.
		assertEquals("'before.txt' 側にしかないもの。\n\nlib.jar\n"
				+ "\n'after.txt' 側にしかないもの。\n\nlib-2.0.jar\n",
				diff("lib.jar\n", "lib-2.0.jar\n"));
	}

	@Test
	void mainPrintsTheMessageOfAMissingFile() {
		String missing = dir.resolve("missing.txt").toString();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			CheckDiffModule.main(new String[] { missing, missing });
		} finally {
			// Restoring System.out in finally keeps later output normal even if main throws.
			System.setOut(out);
		}
		// The captured text must begin with the missing path, and the text itself is shown when
		// the check fails.
		assertTrue(buf.toString().startsWith(missing), buf.toString());
	}
}
