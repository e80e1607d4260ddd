/*
 * Sends one datagram holding a target tag followed by a payload, with a two-byte length in front,
 * to one of two configured UDP endpoints chosen by the tag. If sending fails with a socket or I/O
 * error, the same target and payload are passed to ReportSender instead. The socket is closed on
 * every path.
 */
package cn.jpush.android.service;

import cn.jpush.android.SdkGlobals;
import cn.jpush.android.report.ReportSender;
import cn.jpush.android.util.ByteUtils;
import cn.jpush.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

final class UdpSender implements Runnable {
	private static final String[] strings;

	// decodes the obfuscated string table
	static {
		// Holds two decoded strings: the target tag that selects the alternate endpoint, and a log
		// prefix.
		String table[] = new String[2];
		String s = "";
		int n = -1;
		int n1 = 0;

	l0:
		while (true) {
			char[] chars = s.toCharArray();
			int length = chars.length;
			int index = 0;
			int lim = 1;
			if (1 < length) {
				lim = 0;
			}

			while (true) {
				if (lim != 0) {
					int n2 = index;
					while (true) {
						char c = chars[index];
						switch (n2 % 5) {
							case 0:
								lim = 64;
								break;
							case 1:
								lim = 71;
								break;
							case 2:
								lim = 60;
								break;
							case 3:
								lim = 66;
								break;
							default:
								lim = 70;
								break;
						}
						chars[index] = (char) (c ^ lim);
						n2++;
						if (length != 0) break;

						index = length;
					}
					index = n2;
					lim = 0;
					continue;
				}
				if (length <= index) {
					s = new String(chars).intern();
					if (n != 0) {
						table[n1] = s;
						s = "";
						n = 0;
						n1 = 1;
					} else {
						table[n1] = s;
						strings = table;
						break l0;
					}
					break;
				}
				lim = 1;
			}
		}
	}
	
	/**
	 * Written first in the datagram body and also used to pick the endpoint.
	 */
	final String target;
	final byte[] payload;

	UdpSender(String target, byte[] payload) {
		super();
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run() {
		String str;
		DatagramSocket socket = null;
		InetAddress group;

		try {
			socket = new DatagramSocket();
			// A 20-second timeout is set on the socket.
			socket.setSoTimeout(20000);

			ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
			baos0.write(target.getBytes());
			baos0.write(payload);
			byte[] baos1 = baos0.toByteArray();

			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			// The length covers target plus payload. For example, a 3-byte target and a 10-byte
			// payload give 13, encoded in 2 bytes, for a 15-byte datagram.
			baos2.write(ByteUtils.toBytes(baos1.length, 2));
			baos2.write(baos1);
			byte[] baos = baos2.toByteArray();

			// Only an exact match on the tag sends to the alternate host and port; every other
			// target goes to the default endpoint.
			if (strings[0].equals(target)) {
				group = InetAddress.getByName(ServiceInterface.altUdpHost);
				socket.send(new DatagramPacket(baos,
						baos.length, group,
						ServiceInterface.altUdpPort));

			} else {
				group = InetAddress.getByName(ServiceInterface.udpHost);
				socket.send(new DatagramPacket(baos,
						baos.length, group,
						ServiceInterface.udpPort));
			}

		} catch (SocketException ex) {
			// Falls back to `ReportSender` with the payload decoded as text in the default
			// charset.
			Logger.warn();
			str = new String(payload);
			new StringBuilder(strings[1]).append(str).toString();
			Logger.debug();
			ReportSender.send(SdkGlobals.appContext,
					target, str);
		} catch (IOException ex) {
			Logger.warn();
			str = new String(payload);
			new StringBuilder(strings[1]).append(str).toString();
			Logger.debug();
			ReportSender.send(SdkGlobals.appContext,
					target, str);
		} finally {
			if (socket != null)
				socket.close();
		}
	}
}
