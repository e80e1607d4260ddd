package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

class IndexMoreStoryScrollListener implements AbsListView.OnScrollListener {
    final IndexMoreStoryActivity activity;

    IndexMoreStoryScrollListener(IndexMoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwards the scroll so the pull-to-refresh list keeps its own state.
        activity.refreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.refreshListView.onScrollStateChanged(view, scrollState);
        // With no stories there is nothing to page through.
        if (activity.stories.isEmpty()) {
            return;
        }
        try {
            // loaded is a field. It stays true from an earlier check when the footer is not the
            // last visible row now, and any exception clears it.
            int posi = view.getPositionForView(activity.footerView);
            if (posi == view.getLastVisiblePosition()) {
                activity.loaded = true;
            }
        } catch (Exception e) {
            activity.loaded = false;
        }
        final int loadState = StringUtils.toInt(activity.refreshListView.getTag());
        if (activity.loaded && loadState == 1) {
            // Tag 2 is set before loading so later scroll events, which need state 1, start no
            // second request.
            activity.refreshListView.setTag(2);
            activity.footerMoreText.setText(R.string.load_ing);
            activity.footerProgress.setVisibility(View.VISIBLE);
            // Pages hold 5 items, so lastPosition 10 gives page 3.
            int nextPageNo = (activity.lastPosition / 5) + 1;
            // With paramFlag 2 the list stops at 30 items. The footer reports everything loaded
            // and the tag is cleared.
            if (activity.paramFlag == 2 && activity.lastPosition >= 30) {
                activity.loaded = true;
                activity.refreshListView.setTag(null);
                activity.footerMoreText.setText("已加载全部！");
                activity.footerProgress.setVisibility(View.GONE);
            } else {
                activity.loadStories(activity.paramFlag, nextPageNo,
                        activity.createLoadHandler(activity.refreshListView, activity.storyAdapter, activity.footerMoreText, activity.footerProgress, 5), 3);
            }
        }
    }
}
