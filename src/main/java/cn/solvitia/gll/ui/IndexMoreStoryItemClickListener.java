/*
 * Reacts to a tapped story row by animating it and starting IndexMoreStoryAddThread to rebuild the
 * play list.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.bean.Story;

class IndexMoreStoryItemClickListener implements AdapterView.OnItemClickListener {
    final IndexMoreStoryActivity activity;

    IndexMoreStoryItemClickListener(IndexMoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and the footer are skipped. The data index is position minus 1, so row 3 maps
        // to listItemData[2].
        if (position == 0 || view == activity.lvStory_footer) {
            return;
        }
        Story item = (Story) activity.listItemData.get(position - 1);
        activity.createAnimation(item, view);
        new IndexMoreStoryAddThread(this, item).start();
    }
}
