/*
 * Builds each row of a list of push messages in code rather than from a layout. A row is a frame
 * with a nine-patch background read from an asset. Inside it are an icon decoded from the
 * message's local image file, a single-line title and description, and a row of three small arrow
 * images. Asset names and one error text come from a string table that the static block builds
 * once. Each row view is tagged with its item, and getView keeps a passed-in view only when that
 * tag is the same item.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.a.PushImageMessage;
import cn.jpush.android.a.PushMessage;
import cn.jpush.android.c.DeviceInfo;
import cn.jpush.android.c.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PushMessageAdapter extends ArrayAdapter<PushMessage> {

    /**
     * Set once by the static block. Index 0 names the arrow asset, index 2 the background asset,
     * and index 1 is the text of the exception thrown when the background cannot be decoded.
     */
    private static final String[] decodedStrings;

    // XOR-decodes the string table
    static {

        final String[] encoded = {"", "", ""};
        final String[] strings = new String[3];
        for (int i = 0; i < strings.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key repeats every five characters, so character 7 gets the same value as
                // character 2.
                int k = j % 5;
                chars[j] ^= (k == 0 ? 117 : k == 1 ? 91 : k == 2 ? 77 : k == 3 ? 1 : 48);
            }
            // intern() makes each entry the pooled String instance for its text.
            strings[i] = new String(chars).intern();
        }
        decodedStrings = strings;
    }

    /**
     * Used by getView to build views, read assets and convert dp sizes.
     */
    private Context context = null;

    public PushMessageAdapter(Context context, int layoutResourceId, List<PushMessage> objects) {
        super(context, Integer.MIN_VALUE, objects);
        this.context = context;
    }

    /**
     * Every item must be a PushImageMessage, because the icon step casts it; any other PushMessage
     * throws ClassCastException. The tag check uses identity, so a view tagged with an equal but
     * distinct object is still rebuilt.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row that shows another item is built again for this one.
        if (convertView == null || convertView.getTag() != getItem(position)) {
            PushMessage item = getItem(position);
            int dp5 = DeviceInfo.dipToPx(context, 5.0F);
            FrameLayout popWinLayout = new FrameLayout(context);
            LinearLayout fillLayout = new LinearLayout(context);
            fillLayout.setPadding(dp5, dp5, dp5, dp5);
            fillLayout.setOrientation(LinearLayout.VERTICAL);
            // 背景资源
            try {
                // An IOException from the asset leaves the frame without a background. A null
                // bitmap instead throws a RuntimeException that this catch does not handle, so it
                // leaves getView.
                InputStream is = context.getResources().getAssets().open(
                        decodedStrings[2]);
                Bitmap bm = BitmapFactory.decodeStream(is);
                if (bm == null) {
                    throw new RuntimeException(decodedStrings[1]);
                }
                // The chunk stored in the bitmap marks its stretchable regions, so the background
                // scales to the row's size.
                NinePatch np = new NinePatch(bm, bm.getNinePatchChunk(), null);
                popWinLayout.setBackgroundDrawable(new NinePatchDrawable(context.getResources(), np));
                is.close();
            } catch (IOException e) {
            }
            LinearLayout.LayoutParams layoutParam_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 布局usercontent1(title,icon,description)
            LinearLayout userContent1 = new LinearLayout(context);
            userContent1.setOrientation(LinearLayout.HORIZONTAL);
            fillLayout.addView(userContent1, layoutParam_wrap);

            // 图标
            ImageView ivIcon = new ImageView(context);
            // Opaque green shows behind the icon, and it is all that shows when the image file
            // cannot be decoded.
            ivIcon.setBackgroundColor(0xFF00FF00);
            ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bm = BitmapFactory.decodeFile(((PushImageMessage) item).imageInfo.localPath);
            if (bm != null) {
                ivIcon.setImageBitmap(bm);
            }
            // The icon is a 45 dp square, cropped by CENTER_CROP to fill it.
            int dp45 = DeviceInfo.dipToPx(context, 45.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp45, dp45);
            userContent1.addView(ivIcon, layoutParams);
            // 标题和描述
            LinearLayout titleAndDescription = new LinearLayout(context);
            titleAndDescription.setOrientation(LinearLayout.VERTICAL);
            // 标题
            TextView tvTitle = new TextView(context);
            tvTitle.setTextSize(22.0F);
            // Title and description each stay on one line and are cut with an ellipsis at the end
            // when too long.
            tvTitle.setSingleLine();
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setText(item.title);
            titleAndDescription.addView(tvTitle);
            // 描述
            TextView tvDescription = new TextView(context);
            tvDescription.setSingleLine();
            tvDescription.setEllipsize(TextUtils.TruncateAt.END);
            tvDescription.setText(item.content);
            titleAndDescription.addView(tvDescription);

            LinearLayout.LayoutParams titleAndDescriptionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleAndDescriptionParams.gravity = Gravity.CENTER_VERTICAL;
            // The 5 dp margins keep the text apart from the icon and from the row's right side.
            titleAndDescriptionParams.leftMargin = DeviceInfo.dipToPx(context, 5.0F);
            titleAndDescriptionParams.rightMargin = DeviceInfo.dipToPx(context, 5.0F);
            userContent1.addView(titleAndDescription, titleAndDescriptionParams);

            RelativeLayout topArrowLayout = new RelativeLayout(context);
            int dip_18 = DeviceInfo.dipToPx(context, 18.0F);
            LinearLayout.LayoutParams topArrow_paramas = new LinearLayout.LayoutParams(dip_18, dip_18);

            LinearLayout topArrowLeft = new LinearLayout(context);
            topArrowLeft.setOrientation(LinearLayout.HORIZONTAL);
            // Three arrow images, each an 18 dp square. The asset is opened again for each one.
            for (int i = 0, j = 3; i < j; i++) {
                ImageView leftArrow = new ImageView(context);
                try {
                    leftArrow.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(decodedStrings[0])));
                } catch (IOException e) {
                    PushMessageAdapter.class.getSimpleName();
                    e.getMessage();
                    // On failure the arrow view is still added, empty, so the row keeps three
                    // slots.
                    Logger.error();
                }
                topArrowLeft.addView(leftArrow, topArrow_paramas);
            }

            RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParam1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            topArrowLayout.addView(topArrowLeft, layoutParam1);

            RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParam2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // An empty TextView takes the right end of the arrow row.
            topArrowLayout.addView(new TextView(context), layoutParam2);

            // 包裹arrowlayout
            LinearLayout.LayoutParams wrapArrowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The arrow row spans the full width, 5 dp below the icon and text block.
            wrapArrowLayoutParams.topMargin = DeviceInfo.dipToPx(context, 5.0F);
            fillLayout.addView(topArrowLayout, wrapArrowLayoutParams);

            FrameLayout.LayoutParams popWinParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popWinParams.gravity = Gravity.CENTER;
            // A 2 dp margin on every side sets the content in from the edges of the background
            // frame.
            int dip2 = DeviceInfo.dipToPx(context, 2.0F);
            popWinParams.topMargin = dip2;
            popWinParams.leftMargin = dip2;
            popWinParams.bottomMargin = dip2;
            popWinParams.rightMargin = dip2;

            popWinLayout.addView(fillLayout, popWinParams);

            // The tag is what the check at the top compares, so this view is reused only for this
            // same item.
            popWinLayout.setTag(item);
            convertView = popWinLayout;
        }
        return convertView;
    }

}
