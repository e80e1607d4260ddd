/*
 * Saves the mixed recording as a new local story once a name has been entered. It copies the mix
 * file into the audio directory under a random name, measures its length with a MediaPlayer,
 * stores the item through StoryMessageDao and closes the screen.
 */
package cn.solvitia.gll.ui;

import android.media.MediaPlayer;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.DateUtil;
import cn.solvitia.gll.common.DurationFormat;
import cn.solvitia.gll.common.FileUtil;
import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.db.StoryMessageDao;
import cn.solvitia.gll.model.AudioItem;

class SaveRecordSaveClickListener implements View.OnClickListener {
    final SaveRecordActivity activity;

    SaveRecordSaveClickListener(SaveRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.recordName.getText().toString();
        // An empty name only shows a toast and keeps the screen open.
        if (StringUtils.isEmpty(name)) {
            UIHelper.ToastMessage(activity, "请先填写故事名字");
        } else {
            AudioItem item = new AudioItem();
            // The id is set to 0; author holds today's date and description holds the saved file's
            // path.
            item.setId(0);
            item.setName(name);
            item.setAuthor(DateUtil.getToday());
            item.setUserName(GlobalPrefs.getCurrentUser(activity));

            // A dash-free random UUID plus ".mp3" gives a 32-hex-character file name, so each save
            // gets its own file.
            String newFileName = UUID.randomUUID().toString().replace("-", "") + ".mp3";
            FileUtil.copyFile(activity.mixFilePath, AppUtils.getAudioDir() + File.separator + newFileName);

            item.setDescription(AppUtils.getAudioDir() + File.separator + newFileName);
            MediaPlayer mp = new MediaPlayer();
            int duration = 0;
            // Any failure to open or prepare the file leaves duration at 0. The finally block
            // releases the player in every case.
            try {
                mp.setDataSource(item.getDescription());
                mp.prepare();
                duration = mp.getDuration();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mp.release();
            }
            // When no length could be measured, the time length is left unset rather than written
            // as zero.
            if (duration != 0) {
                item.setTimeLen(DurationFormat.formatDuration(duration));
            }

            StoryMessageDao.saveStory(activity, item, 2);
            activity.finish();
        }
    }
}
