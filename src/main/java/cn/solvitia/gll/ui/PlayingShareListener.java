/*
 * Receives the outcome of a share through the Tencent SDK's callback interface. It shows one toast
 * per outcome: the SDK's error text, a share-success string, or a share-cancel string.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class PlayingShareListener implements IUiListener {
    final PlayingActivity activity;

    PlayingShareListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError error) {
        UIHelper.ToastMessage(activity, error.errorMessage);

    }

    @Override
    public void onComplete(Object response) {
        UIHelper.ToastMessage(activity, R.string.share_success);
    }

    @Override
    public void onCancel() {
        UIHelper.ToastMessage(activity, R.string.share_cancle);
    }

}
