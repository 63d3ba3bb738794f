/*
 * A confirm dialog. The constructor inflates dialog_confirm, sends both buttons to onClick and
 * sets the window width; callers then give the text and the listener before show. Any button other
 * than Confirm counts as Cancel, and every tap closes the dialog after the listener returns.
 */
package com.sydelio.camera.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelio.camera.R;

/**
 * A message with Cancel and Confirm; each button tells the listener, then closes the dialog.
 * horizon gives the wider landscape shape.
 */
public class AlartDialog_Battery extends Dialog implements View.OnClickListener {

    public interface AlartDialogBatteryClick {
        void OnCancelClick();

        void OnConfirmClick();
    }

    private AlartDialogBatteryClick mListener = null;
    private final TextView tvContent;

    public AlartDialog_Battery(Context context, int theme, boolean horizon) {
        super(context, theme);
        setContentView(R.layout.dialog_confirm);
        tvContent = findViewById(R.id.tvDlgContent);
        findViewById(R.id.btnDlgCancel).setOnClickListener(this);
        findViewById(R.id.btnDlgConfirm).setOnClickListener(this);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width follows the shorter screen side, so it is the same in both orientations; a
        // 1080 x 1920 screen gives 864 px, or 1296 px with horizon.
        int side = Math.min(dm.widthPixels, dm.heightPixels);
        getWindow().setLayout(horizon ? side * 6 / 5 : side * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setAlartClickListener(AlartDialogBatteryClick listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap only closes the dialog.
        if (mListener != null) {
            if (v.getId() == R.id.btnDlgConfirm) {
                mListener.OnConfirmClick();
            } else {
                mListener.OnCancelClick();
            }
        }
        dismiss();
    }
}
