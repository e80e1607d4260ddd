/*
 * Relays an asynchronous result to the owning NotificationHandler, so the result is handled on
 * that handler's thread. The success flag, a result code and the request's message id are packed
 * into a Bundle. The Bundle is sent as a message carrying the what value given to the constructor.
 */
package cn.jpush.android.api;

import android.os.Bundle;
import android.os.Message;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.Callback;

final class ResultCallback implements Callback {
    /**
     * Bundle keys built at class load: index 1 holds the success flag, 2 the code and 0 the
     * message id.
     */
    private static final String[] strings;
    final NotificationHandler owner;
    final int what;
    final PushMessage request;

    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each char is XORed with a five-value repeating key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    ResultCallback(NotificationHandler owner, int mid, PushMessage m) {
        this.owner = owner;
        what = mid;
        request = m;
    }

    /**
     * obtainMessage binds the message to owner, so sendToTarget delivers it there. The request
     * must be non-null because its messageId is read.
     */
    @Override
    public final void onResult(boolean success, String code) {
        Message message = owner.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putBoolean(strings[1], success);
        bundle.putString(strings[2], code);
        bundle.putString(strings[0], request.messageId);
        message.setData(bundle);
        message.sendToTarget();
    }
}
