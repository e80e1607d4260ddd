/*
 * Background report task that collects tags, aliases or an extras JSON string, depending on its
 * type. It wraps them with DeviceInfo.buildReport or a hand-built object and stores the result
 * through FileStore. For one type it gathers all three and compares them with the values last
 * stored in PushService's static fields. It skips the save when nothing changed and updates those
 * fields while building. Nothing runs unless PushService.reportEnabled is set, and the finally
 * block calls finish() on every path.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.task.ReportTask;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.FileStore;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushDataTask extends ReportTask {
	final PushService service;

	PushDataTask(PushService paramPushService, Context paramContext,
			String paramString, boolean paramBoolean1, boolean paramBoolean2) {
		super(paramContext, paramString, paramBoolean1, paramBoolean2);
		this.service = paramPushService;
	}

	// True when the collected data equals what was last reported
	private static boolean isDuplicate(JSONArray msgIds, JSONArray tags, String extras) {
		// Extras match when both are empty or when they are equal strings; any mismatch ends the
		// check with false.
		if (StringUtils.isEmpty(extras)) {
			if (!StringUtils.isEmpty(PushService.lastExtras)) {
				return false;
			}
		} else {
			if (!extras.equals(PushService.lastExtras)) {
				return false;
			}
		}
		// Tags are compared by their JSON text. With no stored tags, only an absent or empty array
		// matches. With stored tags, an absent or empty array never matches.
		if (StringUtils.isEmpty(PushService.lastTags)) {
			if ((tags != null) && (tags.length() != 0)) {
				return false;
			}
		} else {
			if (null == tags) {
				return false;
			}
			if (null != tags) {
				if (tags.length() == 0) {
					return false;
				}
				if (!PushService.lastTags.equals(tags.toString())) {
					return false;
				}
			}
			Logger.info();
		}
		// Aliases are compared only through the keys[0] field of the first entry, the same field
		// execute() stores in lastAliasId. A first entry that is not a JSONObject fails the cast
		// and counts as changed.
		if (!StringUtils.isEmpty(PushService.lastAliasId)) {
			if (null == msgIds) {
				return false;
			}
			if (msgIds.length() == 0) {
				return false;
			}
			try {
				String mId = ((JSONObject) msgIds.get(0)).optString(keys[0]);
				// A first entry with an empty id counts as unchanged.
				if (StringUtils.isEmpty(mId))
					return true;
				else if (!mId.equals(PushService.lastAliasId))
					return false;
				return true;
			} catch (Exception localException) {
				return false;
			}
		}

		// With no stored alias id, only an absent or empty array counts as unchanged.
		if ((msgIds == null) || (msgIds.length() == 0))
			return true;
		else
			return false;
	}

	@Override
	public final void execute() {
		try {
			// This early return still reaches the finally block, so finish() runs.
			if (!PushService.reportEnabled) {
				return;
			}
			// The keys[6] type reports tags only, keys[12] aliases only, keys[14] extras only, and
			// keys[8] all three with change detection; any other type does nothing.
			if (type.equals(keys[6])) {
				JSONArray tagsArray = getTags();
				JSONObject localJSONObject3 = DeviceInfo.buildReport(keys[10],
						tagsArray);
				// A null or empty report is not saved.
				if ((localJSONObject3 != null) && (localJSONObject3.length() > 0)) {
					FileStore.save(this.service.getApplicationContext(),
							localJSONObject3);
					new StringBuilder(keys[9]).append(localJSONObject3)
							.toString();
					Logger.info();
				}
			} else if (type.equals(keys[12])) {
				JSONArray aliasArray = getAliases();
				JSONObject localJSONObject2 = DeviceInfo.buildReport(keys[2],
						aliasArray);
				if ((localJSONObject2 != null) && (localJSONObject2.length() > 0)) {
					FileStore.save(this.service.getApplicationContext(),
							localJSONObject2);
					new StringBuilder(keys[3]).append(localJSONObject2.toString().getBytes().length)
							.toString();
					Logger.info();
					new StringBuilder(keys[9])
							.append(localJSONObject2).toString();
					Logger.info();
				}
			} else if (type.equals(keys[14])) {
				String mobileNumbers = getExtras();
				// The extras must parse as a single JSON object, which is wrapped in a one-element
				// array for buildReport; a parse error is only logged.
				if ((mobileNumbers != null) && (!"".equals(mobileNumbers)))
					try {
						JSONObject localJSONObject1 = new JSONObject(
								mobileNumbers);
						JSONArray msgIds = new JSONArray();
						msgIds.put(localJSONObject1);
						JSONObject localJSONObject4 = DeviceInfo.buildReport(
								keys[13], msgIds);
						if ((localJSONObject4 != null)
								&& (localJSONObject4.length() > 0)) {
							FileStore.save(this.service.getApplicationContext(),
									localJSONObject4);
							new StringBuilder(keys[9])
									.append(localJSONObject4).toString();
							Logger.info();
						}
					} catch (JSONException localJSONException) {
						localJSONException.getMessage();
						Logger.warn();
					}
			} else {
				if (type.equals(keys[8])) {
					JSONArray aliasArray = getAliases();
					JSONArray tagsArray = getTags();
					JSONArray mobileNumbers = new JSONArray();
					String extras = getExtras();
					// The save is skipped when aliases, tags and extras all match the last saved
					// values.
					if (isDuplicate(aliasArray, tagsArray, extras)) {
						Logger.info();
						return;
					} else {
						// Extras that fail to parse set the array to null, so neither the extras
						// entry nor lastExtras is written.
						if ((extras != null) && (!"".equals(extras))) {
							try {
								JSONObject localJSONObject = new JSONObject(
										extras);
								mobileNumbers.put(localJSONObject);
							} catch (Exception localException2) {
								mobileNumbers = null;
							}
						}
						// Built by hand: keys[7] holds keys[1], keys[4] holds the current time in
						// whole seconds (12345 ms gives 12), then each non-empty collection is
						// added.
						JSONObject msgIds = new JSONObject();
						try {
							msgIds.put(keys[7], keys[1]);
							msgIds.put(keys[4], System
									.currentTimeMillis() / 1000L);
							if ((aliasArray != null)
									&& (aliasArray.length() > 0)) {
								msgIds.put(keys[11], aliasArray);
								// The last* fields change before FileStore.save, and only for
								// collections that are present, so an empty collection leaves its
								// earlier value in place for the next isDuplicate.
								PushService.lastAliasId = ((JSONObject) aliasArray
										.get(0)).optString(keys[0]);
							}
							if ((tagsArray != null) && (tagsArray.length() > 0)) {
								msgIds.put(keys[5], tagsArray);
								PushService.lastTags = tagsArray.toString();
							}
							if ((mobileNumbers != null)
									&& (mobileNumbers.length() > 0)) {
								msgIds.put(keys[14], mobileNumbers);
								PushService.lastExtras = extras;
							}
							FileStore.save(this.service.getApplicationContext(),
									msgIds);
							return;
						} catch (JSONException localJSONException) {
							return;
						}
					}
				}
			}
		} catch (Exception localException1) {
			// Any other exception is logged and swallowed.
			Logger.error();
		} finally {
			finish();
		}
	}
	
	/**
	 * Keys are looked up by position in execute and isDuplicate, so their order is part of their
	 * meaning.
	 */
	private static final String[]
		keys = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Undoes the XOR mask on the obfuscated string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each character is XORed with one of five values picked by its index modulo 5;
			// applying the same routine twice restores the input.
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 113 : k == 1 ? 15 : k == 2 ? 9 : k == 3 ? 81 : 18));
		}
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}
}
