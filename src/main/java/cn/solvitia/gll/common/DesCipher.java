/*
 * The encrypt path prepends a fixed 44-byte WAV-style header to a file or stream; the decrypt path
 * skips 44 bytes. Both then copy the remaining bytes as read, through a 1024-byte buffer. A shared
 * instance is built lazily from a fixed key string. The constructor turns that string into an
 * 8-byte DES key and prepares encrypt and decrypt Cipher objects. The file methods open the source
 * and delegate to the checked stream methods. They delete the source only when those methods
 * report success.
 */
package cn.solvitia.gll.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密文件（写入44字节WAV头），解密文件（跳过44字节WAV头）
 *
 */
public class DesCipher {

	private Cipher encryptCipher;

	private Cipher decryptCipher;

	private Key key;

	public static DesCipher instance;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static DesCipher getInstance() {
		if (instance == null) {
			instance = new DesCipher("GLLGSW");
		}
		return instance;
	}

	/**
	 * The key is always set. If cipher setup throws, the exception is printed and both cipher
	 * fields stay null.
	 */
	public DesCipher(String keyStr) {
		setKey(keyStr);
		try {
			initCiphers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a little-endian RIFF/WAVE header whose size, format and rate fields are fixed
	 * constants. The header is the same for every stream, whatever its length.
	 */
	private void writeWavHeader(OutputStream output) throws IOException {
		byte[] header = new byte[44];
		header[0] = 'R';
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		header[4] = (byte) (100 & 0xff);
		header[5] = (byte) ((100 >> 8) & 0xff);
		header[6] = (byte) ((100 >> 16) & 0xff);
		header[7] = (byte) ((100 >> 24) & 0xff);
		header[8] = 'W';
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f';
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		// fmt chunk size 16, followed by format tag 1 and channel count 2 as 16-bit values.
		header[16] = (byte) (16 & 0xff);
		header[17] = (byte) ((16 >> 8) & 0xff);
		header[18] = (byte) ((16 >> 16) & 0xff);
		header[19] = (byte) ((16 >> 24) & 0xff);
		header[20] = 1;
		header[21] = 0;
		header[22] = (byte) 2;
		header[23] = 0;
		// The sample rate and byte rate fields both hold 1024.
		header[24] = (byte) (1024 & 0xff);
		header[25] = (byte) ((1024 >> 8) & 0xff);
		header[26] = (byte) ((1024 >> 16) & 0xff);
		header[27] = (byte) ((1024 >> 24) & 0xff);
		header[28] = (byte) (1024 & 0xff);
		header[29] = (byte) ((1024 >> 8) & 0xff);
		header[30] = (byte) ((1024 >> 16) & 0xff);
		header[31] = (byte) ((1024 >> 24) & 0xff);
		// Block align 0, then bits per sample 16, then the data chunk tag and its size field of
		// 1024.
		header[32] = 0;
		header[33] = 0;
		header[34] = (byte) 16;
		header[35] = 0;
		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = (byte) (1024 & 0xff);
		header[41] = (byte) ((1024 >> 8) & 0xff);
		header[42] = (byte) ((1024 >> 16) & 0xff);
		header[43] = (byte) ((1024 >> 24) & 0xff);

		output.write(header, 0, 44);
	}

	private void initCiphers() throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		this.encryptCipher = Cipher.getInstance("DES");
		this.encryptCipher.init(Cipher.ENCRYPT_MODE, this.key);

		this.decryptCipher = Cipher.getInstance("DES");
		this.decryptCipher.init(Cipher.DECRYPT_MODE, this.key);
	}

	/**
	 * The source is deleted only after the stream has been decrypted successfully.
	 */
	public void decryptFile(String sourceFile, String destinationFile,
			boolean deleteSource) {

		try {
			// decryptStreamChecked closes this stream on every path. A missing source is printed
			// and nothing is written.
			InputStream in = new FileInputStream(sourceFile);
			if (decryptStreamChecked(in, destinationFile) && deleteSource) {
				File file = new File(sourceFile);
				file.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the source file.
	 */
	public void decryptFile(String sourceFile, String destinationFile) {
		decryptFile(sourceFile, destinationFile, false);
	}

	public void decryptStream(InputStream in, String outFile) {
		// The success flag is discarded.
		decryptStreamChecked(in, outFile);
	}

	private boolean decryptStreamChecked(InputStream in, String outFile) {
		// A null stream returns false before the output file is created.
		if (in == null) {
			System.out.println("inputstream is null");
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			// Skips the 44-byte header that encryptStreamChecked writes.
			in.skip(44);
			byte[] buffer = new byte[1024];
			int r;
			while ((r = in.read(buffer)) > 0) {
				out.write(buffer, 0, r);
			}
			out.flush();
			out.close();
			in.close();
			System.out.println("解密成功");
			return true;
		} catch (Exception e) {
			System.out.println("解密失败");
			e.printStackTrace();
			return false;
		} finally {
			// The quiet closes cover the exception path. After a normal return, both streams were
			// already closed above.
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(in);
		}
	}

	public void encryptFile(String sourceFile, String destinationFile) {
		// Unlike the two-argument decryptFile, this form deletes the source after a successful
		// copy.
		encryptFile(sourceFile, destinationFile, true);
	}

	public void encryptFile(String sourceFile, String destinationFile,
			boolean deleteSource) {
		// An existing destination ends the call at once, so that file is not rewritten and the
		// source is kept.
		if (new File(destinationFile).exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(sourceFile);
			if (encryptStreamChecked(in, destinationFile) && deleteSource) {
				File file = new File(sourceFile);
				file.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void encryptStream(InputStream in, String outFile) {
		encryptStreamChecked(in, outFile);
	}

	private boolean encryptStreamChecked(InputStream in, String outFile) {
		if (in == null) {
			System.out.println("inputstream is null");
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			// The header goes first so that the decrypt path's 44-byte skip lands on the first
			// payload byte.
			writeWavHeader(out);
			byte[] buffer = new byte[1024];
			int r;
			while ((r = in.read(buffer)) > 0) {
				out.write(buffer, 0, r);
			}
			out.flush();
			out.close();
			in.close();
			System.out.println("加密成功");
			return true;
		} catch (Exception e) {
			System.out.println("加密失败");
			e.printStackTrace();
			return false;
		} finally {
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(in);
		}
	}

	public void setKey(String keyStr) {
		byte[] bytes = keyStr.getBytes();
		// Key strings shorter than 8 bytes leave the rest of the array zero. Longer ones are cut
		// to their first 8 bytes in the platform default charset.
		byte[] keyBytes = new byte[8];
		for (int i = 0; i < keyBytes.length && i < bytes.length; i++) {
			keyBytes[i] = bytes[i];
		}
		this.key = new SecretKeySpec(keyBytes, "DES");
	}
}
