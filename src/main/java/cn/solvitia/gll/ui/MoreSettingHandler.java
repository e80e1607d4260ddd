/*
 * Handles messages for the settings screen on the handler's thread. A what of 1 carries a
 * VersionInfo, which is stored on the activity and compared with the installed version code. A
 * what of 2 clears the cached stories and confirms with a toast. Other codes are ignored.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solvitia.gll.db.StoryMessageDao;
import cn.solvitia.gll.bean.VersionInfo;

class MoreSettingHandler extends Handler
{

    final MoreSettingActivity activity;

    MoreSettingHandler(MoreSettingActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {

            case 1:
                activity.verinfo = (VersionInfo) msg.obj;
                System.out.println(activity.ac.getPackageInfoOrDefault().versionCode
                        + "---"
                        + activity.verinfo.getVerCode());
                // Only a strictly lower installed code starts the update flow: installed 4 against
                // server 5 calls checkNewVersion, while 5 against 5 shows the up-to-date dialog.
                if (activity.ac.getPackageInfoOrDefault().versionCode < activity.verinfo
                        .getVerCode()
                        )
                {
                    activity.checkNewVersion();
                }
                else
                {
                    new AlertDialog.Builder(activity)
                            .setTitle("检查更新")
                            .setMessage("当前已经是最新版本不需要更新")
                            .setPositiveButton("确定", new DialogClickListener(this))
                            .create()
                            .show();
                }
                break;
            case 2:
                StoryMessageDao.clearStories(activity);
                Toast.makeText(activity, "缓存已成功清除", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
