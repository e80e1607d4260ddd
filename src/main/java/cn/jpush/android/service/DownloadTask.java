package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.DownloadException;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.FileEncryptor;
import cn.jpush.android.util.FileVerifier;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PathUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class DownloadTask {
	ProgressTickHandler handler = null;
	private Bundle resumeData;

	long downloadedBytes = 0;
	long totalBytes = 0;

	public boolean cancelled = false;

	public DownloadTask(Context context, PushMessage message,
			Bundle resumeInstanceData, DownloadListener listener,
			int maxRetryTimes) {
		cancelled = false;

		Logger.verbose();

		cancelled = false;

		resumeData = resumeInstanceData;
		handler = new ProgressTickHandler(this, context.getMainLooper(),
				listener);
		handler.sendEmptyMessageDelayed(0, 2000);

		// Keeps trying until the message runs out of attempts or the
		// download succeeds or fails for good.
		int retry = 0;
		while (decoded) {
			if (cancelled) {
				int errorCode = 1;
				Logger.info();
				handler.removeCallbacksAndMessages((Object) null);
				listener.onFailure(errorCode);
				return;
			}
			if (0 == message.remainingAttempts) {
				int errorCode = 2;
				Logger.warn();
				if (listener != null) {
					cancelled = true;
					DownloadService.activeDownloads.remove(message);
					handler.removeCallbacksAndMessages((Object) null);
					listener.onFailure(errorCode);
				}
				return;
			}
			if (retry >= 3) {
				int errorCode = 2;
				Logger.warn();
				if (listener != null) {
					cancelled = true;
					DownloadService.activeDownloads.remove(message);
					handler.removeCallbacksAndMessages((Object) null);
					listener.onFailure(errorCode);
				}
				return;
			}

			int status = downloadFile(context, listener, message);
			// A count still unset after an attempt takes the smallest chunk count, so failures end.
			if (message.remainingAttempts == -1) {
				message.remainingAttempts = calcChunkCount(0);
			}
			message.remainingAttempts--;
			switch (status) {
			case -1:
				new StringBuilder(strings[7])
						.append(message.remainingAttempts).toString();
				Logger.debug();

				break;
			case 0:
				new StringBuilder(strings[6])
						.append(message.remainingAttempts).toString();
				Logger.debug();

				break;

			case 1:
				Logger.debug();
				handler.removeCallbacksAndMessages((Object) null);
				cancelled = true;
				return;
			case -3:
				int errorCode = 3;
				cancelled = true;
				DownloadService.activeDownloads.remove(message);
				handler.removeCallbacksAndMessages((Object) null);
				listener.onFailure(errorCode);
				return;
			case 2:
				new StringBuilder(strings[8]).append(
						message.remainingAttempts).toString();
				Logger.debug();
				retry++;
				continue;

			case -2:
			default:
				Logger.debug();
				errorCode = 2;
				cancelled = true;
				DownloadService.activeDownloads.remove(message);
				handler.removeCallbacksAndMessages((Object) null);
				listener.onFailure(errorCode);
				return;
			}

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
		}
		Logger.info();
		handler.removeCallbacksAndMessages((Object) null);
		cancelled = true;
		listener.onFailure(1);
	}

	private static int calcChunkCount(long totalBytes) {
		int BASE_COUNT = 10;
		int MAX_COUNT = 50, MIN_COUNT = BASE_COUNT;
		int CHUNK_SIZE = 1024 * 1024 * 10;

		int count;
		long div = totalBytes / CHUNK_SIZE;
		if (div < 1) {
			count = MIN_COUNT;
		} else if (div > 5) {
			count = MAX_COUNT;
		} else {
			count = (int) (BASE_COUNT * div);
		}
		return (int) (count * 1.1);

	}

	// Returns 1 when done, 2 to retry at once, 0 or -1 to retry after a pause,
	// -2 on a fatal error and -3 when the server has no such file.
	private int downloadFile(Context context, DownloadListener listener,
			PushMessage m) {
		String url = m.getUrl();
		String md5 = m.getMd5();
		String parent = "";
		boolean isPublic = m.savesToDownloadDir();

		String name = "";
		if (isPublic) {
			parent = PathUtils.getDownloadDir(context);
			name = m.messageId + strings[21];
		} else if (m.savesToCacheDir()) {
			parent = PathUtils.getCacheDir(context);
			name = m.messageId;
		} else if (m.savesToMessageDir()) {
			parent = PathUtils.getMessageDir(context, m.messageId);
			name = m.messageId + FileEncryptor.getExtension(m.getUrl());
		}

		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(parent)
				|| TextUtils.isEmpty(name)) {
			new StringBuilder(strings[19]).append(url).append(strings[12]).append(parent).append(strings[14]).append(name).toString();
			Logger.error();
			return -2;
		}

		new StringBuilder(strings[18])
				.append(url).append(strings[15]).append(parent).append(strings[13]).append(name).toString();
		Logger.info();
		long seek = 0;
		HttpGet get = null;
		DefaultHttpClient client = null;

		HttpEntity entity = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		File dir = new File(parent);

		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

		long totalBytes = resumeData.getLong(url, -1);
		if (totalBytes <= 0) {
			File target = new File(parent, name);
			if (target.exists() && target.length() > 0) {
				if (target.length() > 0) {
					get = buildRequest(url, -1);
					client = newHttpClient();
					long l = 0;
					try {
						l = parseContentLength(client.execute(get));

						if (target.length() == l && FileVerifier.verify(md5, target)) {
							Logger.debug();
							if (listener != null) {
								listener.onComplete(target.getAbsolutePath(),
										true);
							}
							return 1;
						} else {
							new StringBuilder(strings[22])
									.append(target.length()).append(strings[24]).append(l).toString();
							Logger.info();
							if (!target.delete()) {
								Logger.error();
								return -2;
							} else {
								return 2;
							}
						}
					} catch (ClientProtocolException e) {
						Logger.warnException();
						return -2;
					} catch (IOException e) {
						Logger.debugException();
						return -1;
					} catch (DownloadException e) {
						Logger.infoException();
						return -2;
					}
				} else {
					Logger.error();
					return -2;
				}
			} else {
				Logger.verbose();
				get = buildRequest(url, -1);
				client = newHttpClient();
				try {
					HttpResponse response = client.execute(get);
					if (response != null) {
						int respCode = response.getStatusLine().getStatusCode();
						if (respCode == HttpStatus.SC_OK) {

						} else if (respCode == HttpStatus.SC_NOT_FOUND) {
							new StringBuilder(strings[20])
									.append(url).toString();
							Logger.debug();
							return -3;
						} else {
							new StringBuilder(strings[16])
									.append(respCode).toString();
							Logger.warn();
							return -2;
						}
					} else {
						Logger.warn();
						return 0;
					}
					entity = response.getEntity();
					long length;
					if (entity.isStreaming()) {
						length = parseContentLength(response);
						resumeData.putLong(url, length);
						m.remainingAttempts = calcChunkCount(length);
						is = entity.getContent();
					} else {
						Logger.error();
						return -2;
					}
					if (is != null) {
						bis = new BufferedInputStream(is);
					} else {
						Logger.warn();
						return 0;
					}

					target.delete();
					target.createNewFile();
					fos = new FileOutputStream(target);
					bos = new BufferedOutputStream(fos);

					byte[] buffer = new byte[1024];
					int avai = 0;
					long complete = 0;

					while (true) {
						avai = bis.read(buffer);
						if (avai == -1) {
							break;
						}
						if (cancelled) {
							Logger.warn();
							throw new DownloadException(strings[17]);
						}
						complete += avai;

						bos.write(buffer, 0, avai);
						this.downloadedBytes = complete;
						this.totalBytes = length;
					}
					bos.flush();

					if (target.length() == length
							&& FileVerifier.verify(md5, target)) {
						resumeData.remove(url);
						if (listener != null) {
							listener.onComplete(target.getAbsolutePath(),
									false);
						}
						return 1;
					} else {
						Logger.warn();
						if (!target.delete()) {
							Logger.error();
							return -2;
						}
						return 2;
					}
				} catch (NumberFormatException e) {
					Logger.warnException();
					return -2;
				} catch (ClientProtocolException e) {
					Logger.warnException();
					return -2;
				} catch (IllegalStateException e) {
					Logger.warnException();
					return -2;
				} catch (FileNotFoundException e) {
					Logger.warnException();
					return -2;
				} catch (IOException e) {
					Logger.debugException();
					return -1;
				} catch (DownloadException e) {
					Logger.infoException();
					return -2;
				} finally {
					closeQuietly(is, bis, fos, bos, entity);
				}

			}
		} else {
			Logger.info();
			long size = 0;
			File target = new File(parent, name);
			if (target.exists()) {
				Logger.verbose();
				size = target.length();
			} else {
				Logger.verbose();
				try {
					target.createNewFile();
				} catch (IOException e) {
					Logger.warnException();
					return -2;
				}
			}
			new StringBuilder(strings[23])
					.append(size).toString();
			Logger.info();
			if (m.remainingAttempts == -1) {
				Logger.debug();
				m.remainingAttempts = calcChunkCount(totalBytes);
			}

			seek = size;
			get = buildRequest(url, seek);
			client = newHttpClient();
			try {
				HttpResponse resp2 = client.execute(get);

				if (resp2 != null) {
					int respCode2 = resp2.getStatusLine().getStatusCode();
					if (respCode2 == HttpStatus.SC_OK
							|| respCode2 == HttpStatus.SC_PARTIAL_CONTENT) {
					} else if (respCode2 == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
						Logger.error();
						resumeData.remove(url);
						if (!target.delete()) {
							Logger.error();
						}
						return 0;
					} else if (respCode2 == HttpStatus.SC_NOT_FOUND) {
						new StringBuilder(strings[20])
								.append(url).toString();
						Logger.debug();
						return -3;
					} else {
						new StringBuilder(
								strings[16])
								.append(respCode2).toString();
						Logger.warn();
						return -2;
					}
				} else {
					Logger.warn();
					return 0;
				}

				entity = resp2.getEntity();
				if (entity.isStreaming()) {
					long contentLength = parseContentLength(resp2);

					if (contentLength + size == totalBytes) {
						is = entity.getContent();
					} else {
						Logger.error();
						resumeData.remove(url);
						if (!target.delete()) {
							Logger.error();
						}
						return 0;
					}
				} else {
					Logger.error();
					return -2;
				}
				if (is != null) {
					bis = new BufferedInputStream(is);
				} else {
					Logger.warn();
					return 0;
				}

				fos = new FileOutputStream(target, true);
				bos = new BufferedOutputStream(fos);

				byte[] buffer2 = new byte[1024];
				int avai2 = 0;
				long complete2 = seek;

				while (true) {
					avai2 = bis.read(buffer2);
					if (avai2 == -1) {
						break;
					}
					if (cancelled) {
						Logger.warn();
						throw new DownloadException(strings[17]);
					}
					complete2 += avai2;
					bos.write(buffer2, 0, avai2);
					this.downloadedBytes = complete2;
					this.totalBytes = totalBytes;
				}
				bos.flush();
				Logger.debug();
				if (target.length() == totalBytes
						&& FileVerifier.verify(md5, target)) {
					resumeData.remove(url);
					if (listener != null) {
						listener.onComplete(target.getAbsolutePath(), false);
					}
					return 1;
				} else {
					Logger.warn();
					if (!target.delete()) {
						Logger.error();
						return -2;
					}
					return 2;
				}
			} catch (NumberFormatException e) {
				Logger.warnException();
				return -2;
			} catch (ClientProtocolException e) {
				Logger.warnException();
				return -2;
			} catch (IllegalStateException e) {
				Logger.warnException();
				return -2;
			} catch (FileNotFoundException e) {
				Logger.warnException();
				return -2;
			} catch (IOException e) {
				Logger.debugException();
				return -1;
			} catch (DownloadException e) {
				Logger.infoException();
				return -2;
			} finally {
				closeQuietly(is, bis, fos, bos, entity);
			}
		}
	}

	private static long parseContentLength(HttpResponse resp)
			throws DownloadException {
		// A reply without the length header (chunked) counts as no length.
		Header lengthHeader = resp.getFirstHeader(strings[10]);
		long length = lengthHeader == null ? 0 : Long
				.valueOf(lengthHeader.getValue());

		if (length <= 0) {
			throw new DownloadException(
					strings[9]);
		}

		return length;
	}

	private static HttpGet buildRequest(String url, long seek) {
		HttpGet req = new HttpGet(url);
		req.addHeader(strings[1], strings[5]);
		req.addHeader(strings[3], strings[2]);

		if (seek >= 0) {
			req.addHeader(strings[0], new StringBuilder(strings[4]).append(
					seek).append("").toString());
		}
		return req;
	}

	private static DefaultHttpClient newHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params,
				strings[11]);

		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		return new DefaultHttpClient(params);
	}

	private static void closeQuietly(InputStream is, BufferedInputStream bis,
			FileOutputStream fos, BufferedOutputStream bos, HttpEntity entity) {
		if (bos != null) {
			try {
				bos.close();
			} catch (IOException ignored) {
			}
		}
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException ignored) {
			}
		}
		if (bis != null) {
			try {
				bis.close();
			} catch (IOException ignored) {
			}
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (IOException e) {
			}
		}
	}

	public static boolean isTerminalStatus(int status) {
		if (2 == status) {
			return true;
		} else if (3 == status) {
			return true;
		}
		return false;
	}

	private static final String[] strings;
	public static boolean decoded;
	// The strings are stored masked with a rolling five-character XOR key.
	static {
		String[] local = new String[25];
		for (int offset = 0; offset < local.length; offset++) {
			String data = "";
			char[] chars = data.toCharArray();
			int len = chars.length;
			for (int i = 0; i < len; i++) {
				char code;
				switch (i % 5) {
				case 0:
					code = '\u0006';
					break;
				case 1:
					code = '\u001c';
					break;
				case 2:
					code = 'E';
					break;
				case 3:
					code = '\t';
					break;
				default:
					code = '\u0019';
				}
				chars[i] = (char) (chars[i] ^ code);
			}
			String dataStr = new String(chars).intern();
			local[offset] = dataStr;
		}
		strings = local;
		decoded = true;
	}
}
