/*
 * Reacts to a pick in the age drop-down by mapping the chosen label to an age stage and reloading
 * the story-type list. It reads the label at the selected position from R.array.agearry and
 * converts it through AppUtils.ageRanges. It stores the result on the owning StoryPlayActivity,
 * then asks that activity to reload.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AppUtils;

/**
 * 年龄下拉框选择监听
 */
class AgeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final StoryPlayActivity storyPlayActivity;

    AgeSpinnerListener(StoryPlayActivity storyPlayActivity) {
        this.storyPlayActivity = storyPlayActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selRow, long selID) {
        String[] array = storyPlayActivity.getResources().getStringArray(R.array.agearry);
        String ageDesc = array[selRow];
        System.out.println("选择了" + ageDesc);
        // age_stage is written before the load call, which then reads it back as its first
        // argument.
        storyPlayActivity.age_stage = AppUtils.ageRanges.get(ageDesc);
        System.out.println("选择了" + ageDesc + "------" + storyPlayActivity.age_stage);
        // Loaded results are delivered through the activity's lvStoryTypeHandler.
        storyPlayActivity.loadLvStoryTypeData(storyPlayActivity.age_stage, 1, storyPlayActivity.lvStoryTypeHandler, 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
