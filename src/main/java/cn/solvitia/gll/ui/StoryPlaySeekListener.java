/*
 * Turns user drags on the playback seek bar into audioTrackChange calls with the new progress
 * value.
 */
package cn.solvitia.gll.ui;

import android.widget.SeekBar;

class StoryPlaySeekListener implements SeekBar.OnSeekBarChangeListener
{

    StoryPlaySeekListener(StoryPlayActivity activity_)
    {
        activity = activity_;

    }

    final StoryPlayActivity activity;

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {

        // Changes set from code are ignored, and seeking needs a story with a non-null id.
        if (fromUser)
        {
            if (activity.story.getId() != null)
            {
                activity.audioTrackChange(progress);
            }

        }

    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
