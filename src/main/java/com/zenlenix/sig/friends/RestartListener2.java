package com.zenlenix.sig.friends;

import android.content.DialogInterface;
import android.os.Process;

import com.zenlenix.sig.engine.notify.AppRestarter;

class RestartListener2 implements DialogInterface.OnClickListener {
    final LevelUpPopup popup;

    RestartListener2(LevelUpPopup levelUpPopup) {
        popup = levelUpPopup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppRestarter.restartApp(popup.activity, popup.activity.getUserGamePerformance());
        popup.activity.onBeforeExit();
        Process.killProcess(Process.myPid());
        popup.activity.finish();
    }
}
