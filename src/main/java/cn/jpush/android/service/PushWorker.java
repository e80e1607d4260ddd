/*
 * Runs one push-connection session on its own thread: it closes any leftover handle, opens a
 * connection to the resolved server, registers if needed, logs in with the user id and a hex
 * digest of the password, then reads pushed messages until the connection ends. All connection
 * state lives in the shared PushService fields, and `connHandle` is written back after every
 * Close. Each exit path reports to `onDisconnected`. Login failures also go to `onLoginRejected`
 * or `scheduleReconnect`, depending on the sign of the status.
 */
package cn.jpush.android.service;

import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PushWorker extends Thread {
	/**
	 * Filled once by the static block below; later code reads it by index for format patterns, the
	 * digest algorithm name, the version text and its separator, and log prefixes.
	 */
	private static final String[] strings;

	// decodes the obfuscated string table
	static {
		String table[] = new String[18];
		String s = "";
		int n = -1, n1 = 0;
	// Each pass XORs the characters of `s` with a key that cycles through five values by position,
	// interns the result, and stores it in `table[n1]`. Because `n` starts at -1, the first result
	// goes through the default branch into slot 0. Each later case fills the next slot, and case
	// 16 publishes the table and exits.
	l0:
		for (;;) {
			char[] chars = s.toCharArray();
			int length = chars.length;
			int index = 0, lim = 1;
			if (1 < length) {
				lim = 0;
			}
			for (;;) {
				if (lim != 0) {
					int n2 = index;
					for (;;) {
						char c = chars[index];
						switch (n2 % 5) {
							case 0:
								lim = 114;
								break;
							case 1:
								lim = 85;
								break;
							case 2:
								lim = 22;
								break;
							case 3:
								lim = 120;
								break;
							default:
								lim = 124;
								break;
						}
						chars[index] = (char) (c ^ lim);
						++n2;
						if (length != 0)
							break;
						index = length;
					}
					index = n2;
					lim = 0;
				} else {
					if (length <= index) {
						s = new String(chars).intern();
						switch (n) {
							case 0:
								table[n1] = s;
								s = "";
								n = 1;
								n1 = 2;
								break;
							case 1:
								table[n1] = s;
								s = "";
								n = 2;
								n1 = 3;
								break;
							case 2:
								table[n1] = s;
								s = "";
								n = 3;
								n1 = 4;
								break;
							case 3:
								table[n1] = s;
								s = "";
								n = 4;
								n1 = 5;
								break;
							case 4:
								table[n1] = s;
								s = "";
								n = 5;
								n1 = 6;
								break;
							case 5:
								table[n1] = s;
								s = "";
								n = 6;
								n1 = 7;
								break;
							case 6:
								table[n1] = s;
								s = "";
								n = 7;
								n1 = 8;
								break;
							case 7:
								table[n1] = s;
								s = "";
								n = 8;
								n1 = 9;
								break;
							case 8:
								table[n1] = s;
								s = "";
								n = 9;
								n1 = 10;
								break;
							case 9:
								table[n1] = s;
								s = "";
								n = 10;
								n1 = 11;
								break;
							case 10:
								table[n1] = s;
								s = "";
								n = 11;
								n1 = 12;
								break;
							case 11:
								table[n1] = s;
								s = "";
								n = 12;
								n1 = 13;
								break;
							case 12:
								table[n1] = s;
								s = "";
								n = 13;
								n1 = 14;
								break;
							case 13:
								table[n1] = s;
								s = "";
								n = 14;
								n1 = 15;
								break;
							case 14:
								table[n1] = s;
								s = "";
								n = 15;
								n1 = 16;
								break;
							case 15:
								table[n1] = s;
								s = "";
								n = 16;
								n1 = 17;
								break;
							case 16:
								table[n1] = s;
								strings = table;
								break l0;
							default:
								table[n1] = s;
								s = "";
								n = 0;
								n1 = 1;
								break;
						}
						break;
					}
					lim = 1;
				}
			}
		}
	}

	/**
	 * Shared service whose fields (handle, buffer, status callbacks) this worker drives.
	 */
	final PushService service;
	/**
	 * Cleared only after the receive loop ends normally or is interrupted.
	 */
	boolean running = true;

	public PushWorker(PushService service) {
		super();
		this.service = service;
	}

	/**
	 * Returns the status from `LogPush`, or -1 when there is no open handle.
	 */
	private int login() throws NoSuchAlgorithmException {

		byte[] digest = MessageDigest.getInstance(strings[4]).digest(
				PushService.password.getBytes());
		// Each digest byte is formatted separately, so the builder is sized at two characters per
		// byte.
		StringBuilder hex = new StringBuilder(
				2 * digest.length);
		byte[] digestBytes = digest;
		int i = digestBytes.length;
		for (int j = 0; j < i; j++) {
			byte b = digestBytes[j];
			hex.append(String
					.format(strings[3], new Object[] { Byte
							.valueOf(b) }));
		}
		String str = hex.toString();

		String.format(
				strings[1],
				new Object[] {
						Long.valueOf(PushService.uid), str });
		Logger.debug();

		int k;

		// Packs the three dot-style version parts into one int, for example parts 1, 2, 3 give
		// (1<<16)+(2<<8)+3 = 66051. There must be at least three numeric parts, or this throws.
		String[] parts = strings[0].split(strings[5]);
		k = (Integer.parseInt(parts[0]) << 16)
				+ (Integer.parseInt(parts[1]) << 8)
				+ Integer.parseInt(parts[2]);

		int logStatus = -1;
		if (service.connHandle != 0) {

			logStatus = PushProtocol.LogPush(service.connHandle,
					PushService.uid, str, k);

		}

		String.format(strings[2],
				new Object[] { Integer.valueOf(logStatus) });
		Logger.debug();

		return logStatus;

	}

	@Override
	public final void run() {

		new StringBuilder(strings[8]).append(getId()).toString();
		Logger.info();
		// State is reset and any previous handle closed before a new connection is made. A failure
		// while closing is only logged, so the session still starts.
		PushService.resetState();

		try {
			if (service.connHandle != 0)
				service.connHandle = PushProtocol.Close(service.connHandle);
		} catch (Exception ex) {
			Logger.debug();
		}

		try {

			int pushStatus;
			service.prepareConnection();
			service.connHandle = PushProtocol.InitConn();

			// If the host lookup fails, the previously stored `serverIp` is used unchanged.
			if (PushService.serverHost != null) {

				try {

					PushService.serverIp = InetAddress.getByName(PushService.serverHost)
							.getHostAddress();

					new StringBuilder(strings[10])
							.append(PushService.serverIp).toString();
					Logger.debug();

				} catch (UnknownHostException e) {
					// do nothing
				}
			}

			new StringBuilder(strings[7])
					.append(PushService.serverIp)
					.append(strings[17])
					.append(PushService.serverPort).toString();
			Logger.debug();
			pushStatus = PushProtocol.InitPush(service.connHandle,
					PushService.serverIp, PushService.serverPort);

			// A nonzero init result ends the session at once and reports 0 to `onDisconnected`,
			// not the init code.
			if (pushStatus != 0) {

				new StringBuilder(strings[14]).append(getId()).toString();
				Logger.debug();

				if (service.connHandle != 0) {
					service.connHandle = PushProtocol.Close(service.connHandle);
				}

				service.onDisconnected(0);

				return;

			} else {
				String.format(strings[13],
						new Object[] { Integer.valueOf(pushStatus) });

				Logger.debug();
			}

			// Registration is rechecked only while it is not yet known. `register` also runs
			// whenever the uid or password is still missing.
			if (!PushService.registered) {
				PushService.registered = PushService.checkRegistered(service
						.getApplicationContext());
			}

			if (!PushService.registered || PushService.uid == 0
					|| PushService.password == null) {
				service.register();
			}

			// If registration left the uid at 0, the session closes and reports `pushStatus`,
			// which is 0 here because init succeeded.
			if (PushService.uid != 0) {
				pushStatus = login();

			} else {

				Logger.debug(strings[11],
						new StringBuilder(strings[9]).append(
								getId()).toString());

				if (service.connHandle != 0)
					service.connHandle = PushProtocol
							.Close(service.connHandle);
				service.onDisconnected(pushStatus);

				return;

			}

			// Both 0 and 9999 count as a successful login; only 9999 also schedules a check 6000
			// ms later.
			if (pushStatus == 0 || pushStatus == 9999) {

				Logger.debug(strings[11],
						new StringBuilder(strings[12]).append(
								DeviceInfo.getSummary(service.getApplicationContext()))
								.toString());

				service.updateStatus(0);

				if (PushService.heartbeatEnabled)
					service.resetHeartbeat();

				try {
					service.onLoggedIn();
				} catch (Exception ex) {
					// do nothing
				}

				if (pushStatus == 9999) {
					service.scheduleCheck(6000);
				}

				while (true) { // push message loop

					// A positive result is handed to `handleMessage` and refreshes the heartbeat.
					// A result of -994 just retries after the pause. Zero or any other negative
					// value ends the loop.
					pushStatus = PushProtocol.RecvPush(service.connHandle,
							service.recvBuffer, 0x15180);

					String.format(strings[16],
							new Object[] { Integer.valueOf(pushStatus) });
					Logger.debug();

					if (pushStatus > 0) {

						if (PushService.heartbeatEnabled)
							service.resetHeartbeat();

						service.handleMessage(pushStatus);

					} else if (pushStatus != -994) {
						break;
					}

					// A 100 ms pause between reads. An interrupt also ends the session.
					try {
						sleep(100);
					} catch (InterruptedException e) {
						Logger.warn();
						break;
					}

				} // while true

				running = false;
				new StringBuilder(strings[15]).append(getId()).toString();
				Logger.verbose();

			} else { // error occur

				Logger.debug(
						strings[11],
						new StringBuilder(strings[6]).append(
								PushProtocol.GetEsg(service.connHandle))
								.toString());

				// After a failed login, a positive code means the server refused the login, while
				// a negative one triggers an immediate reconnect. A code of 0 cannot reach here.
				if (pushStatus > 0) {
					service.onLoginRejected();
				} else if (pushStatus < 0) {
					service.scheduleReconnect(0L);
				}

			}

			// Every path that reaches this point, whether the loop ended or the login failed,
			// closes the handle and reports the final status.
			if (service.connHandle != 0)
				service.connHandle = PushProtocol.Close(service.connHandle);

			service.onDisconnected(pushStatus);

		} catch (Exception ex) {
			Logger.warn();
		}

	}
}
