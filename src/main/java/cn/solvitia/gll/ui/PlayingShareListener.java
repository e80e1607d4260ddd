package cn.solvitia.gll.ui;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class PlayingShareListener implements IUiListener {
    final PlayingActivity activity;

    PlayingShareListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError error) {
        ToastUtil.showToast(activity, error.errorMessage);

    }

    @Override
    public void onComplete(Object response) {
        ToastUtil.showToast(activity, R.string.share_success);
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast(activity, R.string.share_cancle);
    }

}
