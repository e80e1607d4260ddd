/*
 * Writes a 44-byte fixed header followed by an unchanged copy of the source bytes, and reverses
 * this by skipping the first 44 bytes. getInstall shares one instance, built from a key string
 * that initKey turns into an 8-byte DES key for initCipher. The path-based methods open the source
 * and delegate to the stream-based ones, which close both streams.
 */
package cn.solvitia.gll.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FileDES {

	private Key mKey;
	public static FileDES fileDes;

	/**
	 * Creates the shared instance on the first call and returns the same object on later calls.
	 */
	public static FileDES getInstall() {
		if (fileDes == null) {
			fileDes = new FileDES("GLLGSW");
		}
		return fileDes;
	}

	private Cipher mEncryptCipher;
	private Cipher mDecryptCipher;

	public FileDES(String keyRule) {
		// Must run before initCipher, which reads mKey; an exception from initCipher is printed
		// and leaves both ciphers null.
		initKey(keyRule);
		try {
			initCipher();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initKey(String keyRule) {
		// Bytes beyond the eighth are dropped and missing ones stay zero: a 10-byte rule keeps its
		// first 8 bytes, and a 3-byte rule gets 5 zero bytes appended.
		byte[] keyByte = keyRule.getBytes();
		// 创建一个空的八位字节数组（默认值为0）
		byte[] byteTemp = new byte[8];
		// 将用户指定的规则转换成八位字节数组
		for (int i = 0; i < byteTemp.length && i < keyByte.length; i++) {
			byteTemp[i] = keyByte[i];
		}
		// 生成密钥
		mKey = new SecretKeySpec(byteTemp, "DES");
	}

	private void initCipher() throws Exception {
		mEncryptCipher = Cipher.getInstance("DES");
		mEncryptCipher.init(Cipher.ENCRYPT_MODE, mKey);

		mDecryptCipher = Cipher.getInstance("DES");
		mDecryptCipher.init(Cipher.DECRYPT_MODE, mKey);
	}

	/**
	 * 先写入wav头，再把输入流的内容原样写入目标文件
	 * 
	 * @param in
	 *            源数据输入流
	 * @param savePath
	 *            目标文件路径
	 */
	public void doEncryptFile(InputStream in, String savePath) {
		if (in == null) {
			System.out.println("inputstream is null");
			return;
		}
		OutputStream os = null;
		try {
			// 写入新文件
			os = new FileOutputStream(savePath);
			// 先写wav头
			WriteMixFileHeader(os);

			byte[] buff = new byte[1024];
			while (true) {
				int len = in.read(buff);// 开始读源码
				if (len <= 0) {
					break;
				}
				os.write(buff, 0, len);// 写入文件
			}
			// 刷入文件
			os.flush();
			os.close();
			in.close();
			System.out.println("\u52a0\u5bc6\u6210\u529f");
		} catch (Exception ex) {
			System.out.println("\u52a0\u5bc6\u5931\u8d25");
			ex.printStackTrace();
		} finally {
			// Runs even after an exception, so the streams are closed on every path; closing them
			// again after the normal close above has no effect.
			FileUtils.closeQuietly(os);
			FileUtils.closeQuietly(in);
		}
	}

	public void doEncryptFile(String filePath, String savePath) {
		doEncryptFile(filePath, savePath, true);
	}

	public void doEncryptFile(String filePath, String savePath,
			boolean deleteOrignFile) {
		try {
			File file = new File(savePath);
			// An existing target is left untouched: nothing is written and the source is not
			// deleted.
			if (file.exists() == false) {
				doEncryptFile(new FileInputStream(filePath), savePath);

				if (deleteOrignFile) {
					// 加密完成，删除源码
					file = new File(filePath);
					file.delete();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取源码文件，跳过wav头后，写入目标文件
	 * 
	 * @param in
	 * @param savePath
	 */
	public void doDecryptFile(InputStream in, String savePath) {
		if (in == null) {
			System.out.println("inputstream is null");
			return;
		}
		OutputStream os = null;
		try {
			// 构建文件输出流
			os = new FileOutputStream(savePath);

			// 准备个缓冲区
			byte[] buff = new byte[1024];
			// 跳过头部
			in.skip(44);

			while (true) {
				int len = in.read(buff);// 开始读源码
				if (len <= 0) {
					break;
				}
				os.write(buff, 0, len);// 写入文件
			}
			// 刷入文件
			os.flush();
			os.close();
			in.close();
			System.out.println("\u89e3\u5bc6\u6210\u529f");
		} catch (Exception ex) {
			System.out.println("\u89e3\u5bc6\u5931\u8d25");
			ex.printStackTrace();
		} finally {
			FileUtils.closeQuietly(os);
			FileUtils.closeQuietly(in);
		}
	}

	public void doDecryptFile(String filePath, String savePath) {
		// Unlike doEncryptFile(String, String), which deletes its source by default, this keeps
		// the input file.
		doDecryptFile(filePath, savePath, false);
	}

	public void doDecryptFile(String filePath, String savePath,
			boolean deleteOrigFile) {
		try {
			doDecryptFile(new FileInputStream(filePath), savePath);
			if (deleteOrigFile) {
				// 解密完成，删除源文件
				File file = new File(filePath);
				file.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		// Round trip on fixed paths: the second call writes the first file's contents back out to
		// a new file.
		FileDES fileDES = getInstall();
		fileDES.doEncryptFile("d:/a.txt", "d:/b.acc");
		fileDES.doDecryptFile("d:/b.acc", "d:/d.txt");
	}

	// 写wav头
	private void WriteMixFileHeader(OutputStream out) throws IOException {

		byte[] wavblank = new byte[] {0x52,0x49,0x46,0x46,0x64,0x00,0x00,0x00,0x57,0x41,0x56,0x45,
									  0x66,0x6D,0x74,0x20,0x10,0x00,0x00,0x00,0x01,0x00,0x02,0x00,
									  0x00,0x04,0x00,0x00,0x00,0x04,0x00,0x00,0x00,0x00,0x10,0x00,
									  0x64,0x61,0x74,0x61,0x00,0x04,0x00,0x00,
									  };
		out.write(wavblank, 0, wavblank.length);
	}

}
