/*
 * Builds, posts and cancels status-bar notifications for incoming push messages. Work enters
 * through showNotification, which moves off the push service thread, and then handleNotification.
 * That method may fetch a fuller message and download an image or resource into a per-message
 * directory. It then either broadcasts the message or calls postNotification. postNotification has
 * two routes: a builder route for a CustomMessage flagged forceAlert and useNotificationBuilder,
 * and a default route that builds the Notification here. Ids come from hashNotificationId, so the
 * cancel and clear methods re-derive the same ids. The static pendingIds queue tracks ids posted
 * on the builder route.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.JPushGlobals;
import cn.jpush.android.data.CustomMessage;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.FileDownloader;
import cn.jpush.android.util.FileEncryptor;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PathUtils;
import cn.jpush.android.util.PreferenceUtils;
import cn.jpush.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.zip.Adler32;

public final class NotificationHelper {

	/**
	 * Filled once by the static initializer at the end of the class; actions, extra keys, the
	 * notification service name and reflected resource names are all looked up by index, so
	 * indices must stay aligned with the encoded array order.
	 */
	private static final String[] stringTable;

	/**
	 * FIFO of ids posted through the builder route, kept free of duplicates by a contains check
	 * and trimmed against a preference limit; shared by every caller of this class.
	 */
	private static Queue<Integer> pendingIds = new LinkedList<Integer>();

    /**
	 * Utility class for Android Notification mechanism
	 */

	/**
	 * Get the small icon to be shown as notification's icon in status bar
	 * 
	 * @return the icon drawable ID
	 */
    private static int getIconRes(int style) {
        // Style -1 asks for a drawable id read by reflection from the app's generated resource
        // class; styles with no case, such as 1, fall through to ic_menu_share.
        int defaultIcon = android.R.drawable.star_big_on;
            switch (style) {
                case -1:
                    // readIntConstants returns an empty map when the class or field is missing, so
                    // values.get yields null and unboxing throws; the catch leaves customIconR at
                    // 0 and the default icon is used.
                    HashMap<String, Integer> values = NotificationHelper.readIntConstants(stringTable[4], new String[]{stringTable[5]});
                    int customIconR = 0;
                    try {
                        customIconR = values.get(stringTable[5]);
                    } catch (Exception e) {
                        Logger.error();
                    }
                    return customIconR > 0 ? customIconR : defaultIcon;
                case 0:
                    return android.R.drawable.sym_action_email;
                case 2:
                    return defaultIcon;
                case 3:
                    return android.R.drawable.ic_menu_gallery;
            }

        return android.R.drawable.ic_menu_share;
    }

	/**
	 * Get a numeric ID for notification to be shown.
	 */
    public static int getNotificationId(PushMessage msg, int doBySdk) {
        // A non-empty overrideMessageId wins over messageId, so a message that overrides another
        // gets the same id, and notify replaces the earlier notification.
        String resourceID = msg.messageId;
        boolean hasMsgId = !StringUtils.isEmpty(msg.overrideMessageId);
        String keyOfNotificationId = hasMsgId ? msg.overrideMessageId : resourceID;
        return hashNotificationId(keyOfNotificationId, doBySdk);
    }

    /**
     * Numeric keys are used as-is, so "12345" gives 12345 for any innerCount. Other keys use an
     * Adler32 checksum cast to int and made non-negative, plus innerCount * 13889152. With
     * checksum c, variant 0 gives c and variant 1 gives c + 13889152, so one key can yield two
     * distinct ids.
     */
    private static int hashNotificationId(String str, int innerCount) {
        if (TextUtils.isEmpty(str)) {
            Logger.debug();
            // Id 0 also means "no notification" to putNotificationExtras, which then omits the id
            // extra.
            return 0;
        }
        int result;
        try {
            result = Integer.valueOf(str);
        } catch (Exception e) {
            Logger.error();
            Adler32 hash = new Adler32();
            hash.update(str.getBytes());
            result = (int) hash.getValue();
            result = result < 0 ? Math.abs(result) : result;
            // The addition can overflow past Integer.MAX_VALUE into a negative value, which is why
            // the sign is folded again afterwards.
            result += innerCount * 13889152;
            result = result < 0 ? Math.abs(result) : result;
        }
        return result;
    }

    /**
     * Returns a single flag, never a combination: 1 gives auto-cancel, 2 gives no-clear, and 0 or
     * any other value gives show-lights.
     */
    private static int getNotificationFlags(int priority) {
        int flag = Notification.FLAG_SHOW_LIGHTS;
        switch (priority) {
            case 0:
                return flag;
            case 1:
                return Notification.FLAG_AUTO_CANCEL;
            case 2:
                return Notification.FLAG_NO_CLEAR;
        }
        return flag;
    }

    /**
     * Build the notification object.
     *
     * @return the Notification object built, or null when it cannot be built
     */
    public static Notification buildNotification(Context context, int id, Intent notificationIntent, PushMessage msg, boolean autoSetIcon, boolean isBroadcast) {
        // -1 marks "no application icon found", which sends icon selection to getIconRes below.
        int defaultApkIcon = -1;
        if (autoSetIcon) {
            Logger.debug();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 256);
                defaultApkIcon = packageInfo.applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warnException();
            }
        }
        // When autoSetIcon is false or the package lookup failed, the icon is chosen from
        // msg.iconType.
        int finalIcon = defaultApkIcon < 0 ? getIconRes(msg.iconType) : defaultApkIcon;

        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.icon = finalIcon;
        notification.tickerText = msg.content;
        PendingIntent pIntent;

        notification.flags = getNotificationFlags(msg.flagType);

        int defaultFlags = 0;
        // alertType 0 enables all defaults, 1 sound, 2 vibrate, and anything else lights only.
        switch (msg.alertType) {
            case 0:
                defaultFlags |= Notification.DEFAULT_ALL;
                break;
            case 1:
                defaultFlags |= Notification.DEFAULT_SOUND;
                break;
            case 2:
                defaultFlags |= Notification.DEFAULT_VIBRATE;
                break;
            default:
                defaultFlags |= Notification.DEFAULT_LIGHTS;
        }
        notification.defaults = defaultFlags;
        // forceAlert replaces the alertType choice with sound plus vibrate, unless the device is
        // in its silence period, when every default is cleared.
        if (msg.forceAlert) {
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            if (DeviceInfo.isSilenceTime(context)) {
                notification.defaults = 0;
            }
        }
        // The notification id is the request code, so each id gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
        // postNotification passes hasCarouselResource as isBroadcast.
        if (isBroadcast) {
            pIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // imagePath is set by downloadImage. With an image, the notification uses a custom
        // RemoteViews layout, and any failure returns null instead of falling back to the plain
        // text layout.
        if (!StringUtils.isEmpty(msg.imagePath)) {
            try {
                Bitmap bm = BitmapFactory.decodeFile(msg.imagePath);
                if (bm == null) {
                    Logger.warn();
                    return null;
                }
                HashMap<String, Integer> drawableId = readIntConstants(stringTable[11], new String[]{stringTable[13]});
                Integer imgId = drawableId.get(stringTable[13]);
                HashMap<String, Integer> drawableLayout = readIntConstants(stringTable[12], new String[]{stringTable[14]});
                Integer layoutId = drawableLayout.get(stringTable[14]);
                // Null checks catch a missing class or field, because readIntConstants returns an
                // empty or partial map on failure; zero or negative ids are rejected too.
                if (imgId == null || layoutId == null || imgId <= 0 || layoutId <= 0) {
                    Logger.warn();
                    return null;
                }
                RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
                rv.setImageViewBitmap(imgId, bm);
                notification.contentView = rv;
                notification.contentIntent = pIntent;
            } catch (Exception e) {
                Logger.errorException();
                return null;
            }
        } else {
            // Without an image, the platform's standard title and text layout is used, with the
            // same PendingIntent.
            notification.setLatestEventInfo(context, msg.title, msg.content, pIntent);
        }

        return notification;
    }

    /**
     * Reads the named static int fields from the first nested class whose
     * name contains the given class name.
     *
     * @return IDs
     */
    public static HashMap<String, Integer> readIntConstants(String className, String[] keys) {
        // Empty className or no keys throw rather than return an empty map. Only the first nested
        // class whose name contains className is read. If any key's field is missing, the
        // exception is logged and the map holds just the keys read before it.
        if (StringUtils.isEmpty(className) || keys == null || keys.length == 0) {
            throw new NullPointerException(stringTable[3]);
        }
        HashMap<String, Integer> resultValues = new HashMap<String, Integer>();
        try {
            Class<?>[] clses = Class.forName(JPushGlobals.appContext.getPackageName() + stringTable[2]).getDeclaredClasses();
            for (Class<?> cls : clses) {
                String s = cls.getName();
                if (s.contains(className)) {
                    for (String key : keys) {
                        Field field = cls.getDeclaredField(key);
                        int id = field.getInt(key);
                        resultValues.put(key, id);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger.errorException();
        }
        return resultValues;
    }

    /**
     * Cancels every notification whose id is still kept in the pending queue.
     */
    public static void cancelPendingNotifications(Context context) {
        Integer id;
        // poll removes each id as it is cancelled, so every queued id is cancelled once and the
        // queue ends empty.
        while ((id = pendingIds.poll()) != null) {
            cancelNotification(context, id);
        }
    }

    /**
     * Cancel a specific notification.
     */
    public static void cancelNotification(Context context, int notificationId) {
        new StringBuilder(stringTable[10]).append(notificationId).toString();
        Logger.debug();
        Context ctx = context;
        // A null context falls back to JPushGlobals.appContext, which must already be set for the
        // lookup to work.
        if (ctx == null) {
            ctx = JPushGlobals.appContext;
        }
        NotificationManager nm = (NotificationManager) ctx
                .getSystemService(stringTable[8]);
        nm.cancel(notificationId);
    }

    /**
     * Cancel a specific notification.
     */
    public static void clearNotification(Context context, PushMessage msg, int isPluginRequest) {
        new StringBuilder(stringTable[9]).append(msg.messageId).toString();
        Logger.debug();
        Context ctx = context;
        if (ctx == null) {
            ctx = JPushGlobals.appContext;
        }
        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(stringTable[8]);
        // Variant 0 matches the id postNotification uses, so this clears the notification posted
        // for the message or for its override id.
        int notificationId = getNotificationId(msg, 0);

        notificationManager.cancel(notificationId);
    }

	/**
	 * Posts the notification for msg. A forceAlert message that uses a notification builder is
	 * handled entirely by the first branch, which returns; every other message gets a Notification
	 * from buildNotification, posted now or after its large icon downloads.
	 */
	public static void postNotification(Context ctx, PushMessage msg, boolean shouldSetIcon, boolean isBroadcast) {
		Logger.verbose();

		Context context = ctx;
		int notificationId = getNotificationId(msg, 0);
        if (msg.forceAlert && msg.useNotificationBuilder) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    stringTable[8]);
            // On the builder route, a message that is not a CustomMessage posts nothing and just
            // returns.
            if (msg instanceof CustomMessage) {
                String content = msg.content;
                String title = msg.title;
                String ntf = msg.extras;
                String deeplink;
                // deeplink is the package name used as the broadcast category and as the prefix of
                // the permission that receivers must hold.
                if (StringUtils.isEmpty(msg.appPackage)) {
                    deeplink = context.getPackageName();
                } else {
                    deeplink = msg.appPackage;
                }

                // The same extras map feeds both the click intent and the arrival broadcast, so
                // receivers see identical keys in both.
                Map<String, String> extras = new HashMap<String, String>();
                extras.put(stringTable[22], msg.messageId);
                extras.put(stringTable[17], msg.messageId);
                extras.put(stringTable[18], content);
                if (!TextUtils.isEmpty(title)) {
                    extras.put(stringTable[15], title);
                }
                if (!StringUtils.isEmpty(ntf)) {
                    extras.put(stringTable[21], ntf);
                }

                if (!StringUtils.isEmpty(ntf)) {
                    extras.put(stringTable[21], ntf);
                }

                // Empty content posts no notification; only the arrival broadcast goes out, with
                // id 0, so it carries no id extra.
                if (StringUtils.isEmpty(content)) {
                    sendNotificationBroadcast(ctx, extras, 0, "", deeplink, msg);
                    return;
                }

                final PushNotificationBuilder builder = JPushInterface.getPushNotificationBuilder(
                        msg.builderId);
                String builderID = builder.getBuilderId();
                Notification notification = builder.buildNotification(content, extras);
                if (notification != null && !StringUtils.isEmpty(content)) {
                    PendingIntent pendingIntent;
                    // Rich content opens an activity directly. Otherwise the click goes to
                    // PushReceiver if the manifest declares it, or else to an implicit broadcast
                    // in the app's package category.
                    if (msg.hasRichContent()) {
                        pendingIntent = PendingIntent.getActivity(
                                context, notificationId, DeviceInfo.buildOpenIntent(context, msg, false), PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        Intent intent;
                        if (DeviceInfo.isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
                            // A random UUID in the action keeps each broadcast PendingIntent
                            // distinct even though every one uses request code 0.
                            intent = new Intent(new StringBuilder(stringTable[19]).append(UUID.randomUUID().toString()).toString());
                            intent.setClass(context, PushReceiver.class);
                        } else {
                            Logger.info();
                            intent = new Intent(stringTable[23]);
                            intent.addCategory(deeplink);
                        }
                        putNotificationExtras(intent, extras, notificationId);
                        intent.putExtra(stringTable[18], content);
                        intent.putExtra(stringTable[26], deeplink);
                        if (!StringUtils.isEmpty(builderID)) {
                            intent.putExtra(stringTable[25], builderID);
                        }
                        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                    }
                    notification.contentIntent = pendingIntent;
                    // Custom builders keep their own flags and defaults; default builders get
                    // flags from flagType and sound plus vibrate when they set no defaults.
                    if (!JPushInterface.isCustomBuilder(msg.builderId)) {
                        notification.flags = getNotificationFlags(msg.flagType);
                        if (notification.defaults == 0) {
                            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                        }
                    }
                    // The silence period overrides even a custom builder's defaults.
                    if (DeviceInfo.isSilenceTime(context)) {
                        notification.defaults = 0;
                    }

                    notificationManager.notify(notificationId, notification);
                    if (!pendingIds.contains(notificationId)) {
                        pendingIds.offer(notificationId);
                    }
                    // With no preference stored, the limit is Integer.MAX_VALUE and nothing is
                    // evicted. With limit 3, posting a fourth distinct id makes the size 4, so the
                    // oldest id is polled and cancelled; at most one id goes per post.
                    if (pendingIds.size() > PreferenceUtils.getInt(context,
                            stringTable[20], Integer.MAX_VALUE)) {
                        try {
                            int evictedId = pendingIds.poll();
                            if (evictedId != 0) {
                                notificationManager.cancel(evictedId);
                            }
                        } catch (Exception e) {
                            Logger.error();
                        }
                    }

                    // The status report is sent only after notify has been called on this route.
                    ServiceInterface.reportStatus(msg.messageId, 1018, context);

                    sendNotificationBroadcast(ctx, extras, notificationId, builderID, deeplink, msg);
                } else {
                    Logger.warnMessage(stringTable[24], stringTable[28]);
                }
            }
            return;
        }


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                stringTable[8]);

        Intent notificationIntent = null;
        // With carousel resources, the click intent carries the whole message, and
        // buildNotification receives true for isBroadcast, making it a broadcast PendingIntent.
        // Otherwise DeviceInfo builds the open intent, and the PendingIntent is an activity one.
        ArrayList<String> notificationResources = msg.resourceList;
		boolean hasCarouselResource = notificationResources != null && notificationResources.size() > 0;

        if (hasCarouselResource) {
			notificationIntent = new Intent();
			notificationIntent.putExtra(stringTable[7], msg);
			notificationIntent.setAction(stringTable[27]);
			notificationIntent.addCategory(stringTable[16]);
        } else {
			notificationIntent = DeviceInfo.buildOpenIntent(
                    context, msg, isBroadcast);
        }
		Notification notification = buildNotification(
                context, notificationId, notificationIntent, msg,
                shouldSetIcon, hasCarouselResource);
		if (msg instanceof CustomMessage) {
			((CustomMessage) msg).rawContent.length();
		}

		// buildNotification returns null when the image cannot be decoded or the layout ids cannot
		// be resolved.
		if (notification == null) {
			Logger.warn();
			return;
		}

        // With a large icon URL and no app icon requested, this method does not call notify or
        // reportStatus itself; it hands the built notification, the manager, the id and the
        // message to the download callbacks.
        if (!shouldSetIcon && !TextUtils.isEmpty(msg.largeIconUrl)) {
			NotificationHandler nh = new NotificationHandler(context.getMainLooper(),
                    notification, notificationManager);
			String streamPath = context.getFilesDir().getAbsolutePath() +
					stringTable[29];
			FileDownloader.downloadToFile(msg.largeIconUrl, streamPath,
                    new ResultCallback(nh, notificationId, msg));
        } else {
			ServiceInterface.reportStatus(msg.messageId, 1018, context);
			notificationManager.notify(notificationId, notification);
		}
	}

	/**
	 * Cancels the notifications whose ids are derived from the given key.
	 */
	public static void cancelNotificationByKey(Context context, String key) {
		// Cancels both hash variants of the key; for a numeric key both variants are the same
		// number.
		new StringBuilder(stringTable[38]).append(key).toString();
        Logger.debug();
		Context ctx = context;
		if (ctx == null) {
			ctx = JPushGlobals.appContext;
		}
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(stringTable[8]);
        notificationManager.cancel(hashNotificationId(key, 0));
        notificationManager.cancel(hashNotificationId(key, 1));
	}

    /**
     * Announces that a message arrived. The broadcast goes to the deeplink category and needs the
     * deeplink-based permission. For a rich CustomMessage it also carries the html URL and a
     * joined list of local resource paths.
     */
    private static void sendNotificationBroadcast(Context context, Map<String, String> extras, int id, String builderId, String deeplink, PushMessage msg) {
        Logger.debugMessage(stringTable[24], stringTable[36]);
        Intent notArriveIntent = new Intent(stringTable[32]);
        putNotificationExtras(notArriveIntent, extras, id);
        if (!StringUtils.isEmpty(builderId)) {
            notArriveIntent.putExtra(stringTable[25], builderId);
        }
        boolean isCustomMsg = msg.hasRichContent();
        if (isCustomMsg && msg instanceof CustomMessage) {
            CustomMessage customMsg = (CustomMessage) msg;
            // This rewrites customMsg.htmlUrl on the message object itself, not on a copy.
            if (customMsg.htmlUrl.startsWith(stringTable[35])) {
                customMsg.htmlUrl = customMsg.htmlUrl.replaceFirst(stringTable[35], "");
            }
            notArriveIntent.putExtra(stringTable[31], customMsg.htmlUrl);
            ArrayList<String> jhs = customMsg.htmlResources;
            if (jhs != null && jhs.size() > 0) {
                StringBuilder jjbys = new StringBuilder();
                String msgId = msg.messageId;
                String path = PathUtils.getHtmlResourcePath(context, msgId);
                for (String jhstr : customMsg.htmlResources) {
                    // Names with the table prefix are resolved through FileEncryptor; each name
                    // then gets this message's html resource directory prepended.
                    jhstr = jhstr.startsWith(stringTable[34]) ? FileEncryptor.resolveResourceName(jhstr) : jhstr;
                    if (!StringUtils.isEmpty(jjbys.toString())) {
                        jjbys.append("");
                    }
                    jjbys.append(path);
                    jjbys.append(jhstr);
                }
                notArriveIntent.putExtra(stringTable[30], jjbys.toString());
            }
        }
        notArriveIntent.addCategory(deeplink);
        context.sendBroadcast(notArriveIntent, deeplink + stringTable[33]);
    }

    private static void putNotificationExtras(Intent intent, Map<String, String> extras, int notificationId) {
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            intent.putExtra(key, extras.get(key));
        }
        // Id 0 means no notification was posted, so receivers get no id extra in that case.
        if (notificationId != 0) {
            intent.putExtra(stringTable[37], notificationId);
        }
    }

    /**
     * Handles the message right away, or on a new thread when called from the
     * push service thread.
     */
    public static void showNotification(Context context, PushMessage msg) {
        // Called on the push service thread, the work moves to a new thread, so the downloads in
        // handleNotification do not run on that thread.
        if (Thread.currentThread().getId() == PushService.serviceThreadId) {
            Logger.info();
            new Thread(new NotificationTask(context, msg)).start();
            return;
        }
        handleNotification(context, msg);
    }

    /**
	 * Receive the message and further handle it.
	 */
	public static void handleNotification(Context context, PushMessage msg) {
		PushMessage originMsg = msg;
		// The full message is fetched only once; detailFetched stops a later pass over the same
		// message from fetching again.
		if (!StringUtils.isEmpty(msg.detailUrl) && !msg.detailFetched) {
			msg = PushMessage.fetchFullMessage(context, msg);
			if (msg == null) {
				Logger.error();
				return;
			}

			msg.detailFetched = true;
			originMsg = msg;
		}

		// A non-negative resourceType downloads the resource and broadcasts the message instead of
		// posting here. Otherwise the image is downloaded and the notification posted with no app
		// icon and an activity PendingIntent.
		if (originMsg.resourceType >= 0) {
			originMsg = downloadResource(context, originMsg);
			if (originMsg == null) {
				return;
			}

			Intent mainProcessIntent = new Intent();
			mainProcessIntent.setAction(stringTable[6]);
			mainProcessIntent.putExtra(stringTable[7], originMsg);
			context.sendBroadcast(mainProcessIntent);

		} else {
			PushMessage after = downloadImage(context, originMsg);
			if (after == null) {
				return;
			}
			postNotification(context, after, false, false);
		}
	}

	private static PushMessage downloadImage(Context context, PushMessage originMsg) {
		// No image URL, or an image already saved, returns the message unchanged.
		if (!StringUtils.isEmpty(originMsg.imageUrl)
				&& !originMsg.imageDownloaded) {
			Logger.info();
			byte[] bytes = FileDownloader.downloadBytes(originMsg.imageUrl,
					5, 5000L, 1 << 2);

			// A failed download drops the whole message: null makes handleNotification return
			// without posting.
			if (bytes == null) {
				new StringBuilder(stringTable[39]).append(originMsg.imageUrl).toString();
				Logger.warn();
				return null;
			}
			try {
				int partIndex = originMsg.imageUrl
						.lastIndexOf("");
				String fileName = originMsg.imageUrl
						.substring(partIndex + 1);
				String sdcardFullPath = PathUtils.getResourceDir(context,
						originMsg.messageId) + fileName;
				// The file's canonical parent must equal the canonical form of its literal parent
				// directory, or the download is discarded.
				if (!isDirectChild(sdcardFullPath)) {
					Logger.warn();
					return null;
				}
				boolean success = FileEncryptor.saveFile(sdcardFullPath,
						bytes, context);
				if (!success) {
					Logger.error();
					return null;
				}
				// buildNotification later decodes imagePath; imageDownloaded stops a repeat
				// download if the message is handled again.
				originMsg.imagePath = sdcardFullPath;
				originMsg.imageDownloaded = true;
				new StringBuilder(stringTable[0]).append(sdcardFullPath).toString();
				Logger.verbose();
			} catch (Exception e) {
				Logger.warnException();
				return null;
			}
		}
		return originMsg;
	}

	private static PushMessage downloadResource(Context context, PushMessage msg) {
		if (!StringUtils.isEmpty(msg.resourceUrl)) {
			Logger.info();
			byte[] bytes = FileDownloader.downloadBytes(msg.resourceUrl, 5,
					5000L, 1 << 2);

			// A failed resource download also returns null, so no broadcast is sent for the
			// message.
			if (bytes == null) {
				new StringBuilder(stringTable[1]).append(msg.resourcePath).toString();
				Logger.warn();
				return null;
			}
			try {
				int partIndex = msg.resourceUrl
						.lastIndexOf("");
				String fileName = msg.resourceUrl
						.substring(partIndex + 1);
				String sdcardFullPath = PathUtils.getResourceDir(context,
						msg.messageId) + fileName;
				if (!isDirectChild(sdcardFullPath)) {
					Logger.warn();
					return null;
				}
				boolean success = FileEncryptor.saveFile(sdcardFullPath,
						bytes, context);
				if (!success) {
					Logger.error();
					return null;
				}
				// The saved path is stored on the same message object that handleNotification then
				// broadcasts.
				msg.resourcePath = sdcardFullPath;
				new StringBuilder(stringTable[0]).append(sdcardFullPath).toString();
				Logger.verbose();
			} catch (Exception e) {
				Logger.warnException();
				return null;
			}
		}
		return msg;
	}

	/**
	 * Builds the path as given and compares the canonical parent of the target with the canonical
	 * form of its literal parent. A target with no parent returns false, and I/O errors propagate
	 * to the caller.
	 */
	private static boolean isDirectChild(String fullPath) throws IOException {
		File target = new File(fullPath);
		File parent = target.getParentFile();
		return parent != null
				&& parent.getCanonicalFile().equals(target.getCanonicalFile().getParentFile());
	}

	// Decodes the string table; the first character is decoded even for strings shorter than two.
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// key cycle restarts for every slot. Results are interned, so equal strings share one
		// instance.
		for (int slot = 0; slot < encoded.length; slot++) {
			char[] chars = encoded[slot].toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 21;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[slot] = new String(chars).intern();
		}
		stringTable = decoded;
	}
}
