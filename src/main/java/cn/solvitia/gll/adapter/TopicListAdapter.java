/*
 * Feeds a list widget with one image row per Topic, where each row shows only the topic's banner
 * picture, loaded through the shared FinalBitmap. The caller's list is kept by reference, so
 * getCount and getView read whatever it holds when the list asks, and rows are recycled through a
 * holder stored in the view's tag.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Topic;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TopicListAdapter extends BaseAdapter{
    private LayoutInflater listContainer;
    private List<Topic> itemList = new ArrayList<Topic>();
    private int itemViewResource;
    private FinalBitmap fb;
    public TopicListAdapter(Context context, int itemViewResource
            , List<Topic> itemList, FinalBitmap fb)
    {
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = itemViewResource;
        this.itemList = itemList;
        this.fb = fb;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int arg) {
        return null;
    }

    @Override
    public long getItemId(int arg) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView	listItemView = null;
        // A fresh row is inflated only when the list offers no recycled view; the holder then
        // saves the findViewById lookup each time the row is reused.
        if (convertView == null) {
            convertView = listContainer.inflate(this.itemViewResource, null);
            listItemView = new ListItemView();
            listItemView.imageView=(ImageView)convertView.findViewById(R.id.img_view);
            convertView.setTag(listItemView);
        }else {
            listItemView = (ListItemView)convertView.getTag();
        }
        Topic m = itemList.get(position);
        // Rebinding on every call, recycled rows included, keeps the image and tag in step with
        // the topic at this position.
        fb.display(listItemView.imageView, m.getBanner_pic());
        // The Topic rides on the image view's tag so code given the view can read back which topic
        // it shows.
        listItemView.imageView.setTag(m);
        return convertView;
    }
    static class ListItemView{
        ImageView imageView;
    }
}
