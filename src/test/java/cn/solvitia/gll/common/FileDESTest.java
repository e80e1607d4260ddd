/*
 * Writes a short byte string to a temporary mp3 file, wraps it with FileDES into a second file and
 * unwraps that into a third. The test pins three things: the source no longer exists afterwards,
 * wrapping adds a fixed 44 bytes, and unwrapping gives back the exact input.
 */
package cn.solvitia.gll.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileDESTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aWrappedFileUnwrapsToTheOriginal() throws Exception {
		byte[] audio = "ID3 a small story".getBytes("UTF-8");
		File mp3 = folder.newFile("a.mp3");
		Files.write(mp3.toPath(), audio);
		File wmv = new File(folder.getRoot(), "a.wmv");
		File played = new File(folder.getRoot(), "played.mp3");

		FileDES.getInstall().doEncryptFile(mp3.getPath(), wmv.getPath());
		FileDES.getInstall().doDecryptFile(wmv.getPath(), played.getPath());

		assertFalse(mp3.exists());
		// The input "ID3 a small story" is 17 UTF-8 bytes, so the wrapped file must be 61 bytes
		// long.
		assertEquals(44 + audio.length, wmv.length());
		assertArrayEquals(audio, Files.readAllBytes(played.toPath()));
	}
}
