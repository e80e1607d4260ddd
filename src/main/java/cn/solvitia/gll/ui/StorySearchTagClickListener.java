package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.model.Tag;

class StorySearchTagClickListener implements AdapterView.OnItemClickListener {
    final StorySearchActivity activity;

    StorySearchTagClickListener(StorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Tag t = activity.tags.get(position);
        System.out.println("点击了标签：" + t.getTagName());
        // The tag name is stored as the keyword so pages loaded later on scroll search the same
        // term; this load starts at page 1.
        activity.keyword = t.getTagName();
        activity.loadSearchResults(activity.keyword, 1,
                activity.createLoadHandler(activity.listView, activity.listAdapter, activity.footMore, activity.footProgress, 5), 2);
    }
}
