/*
 * Reuses the confirm dialog in its portrait width with the dialog style and the forget-Wi-Fi text.
 * Its only logic turns Confirm into OnSelectConfirm; Cancel is left empty because the dialog
 * closes itself after either button.
 */
package com.sydelio.camera.view.dialog;

import android.content.Context;

import com.sydelio.camera.R;

/**
 * Asks whether to forget the camera's Wi-Fi network; confirm tells the listener, cancel only
 * closes.
 */
public class SelectHUD extends AlartDialog_Battery {

    public interface ISelectConfirmClick {
        void OnSelectConfirm();
    }

    public SelectHUD(Context context, final ISelectConfirmClick listener) {
        super(context, R.style.dialog, false);
        setContent(context.getString(R.string.str_forget_wifi));
        setAlartClickListener(new AlartDialogBatteryClick() {
            @Override
            public void OnCancelClick() {
            }

            @Override
            public void OnConfirmClick() {
                listener.OnSelectConfirm();
            }
        });
    }
}
