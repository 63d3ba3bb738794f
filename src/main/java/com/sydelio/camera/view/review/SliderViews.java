/*
 * Holds the side menu. widget_init must run once after inflation and before opening, because it
 * finds the size label and wires one listener to each direct child of lySliderMenu. bOpen lets the
 * screen ask whether the menu is open.
 */
package com.sydelio.camera.view.review;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydelio.camera.R;
import com.sydelio.camera.common.utils.PathUtils;
import com.sydelio.camera.view.listener.ISliderMenuClickListener;

import java.io.File;

/**
 * The side menu. Each row's tag is its item index; the clear-cache row shows the album's size.
 */
public class SliderViews extends RelativeLayout {
    private boolean bOpen = false;
    private TextView tvCacheSize = null;

    public SliderViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void widget_init(final ISliderMenuClickListener listener) {
        tvCacheSize = findViewById(R.id.tvCacheSize);
        ViewGroup menu = findViewById(R.id.lySliderMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row needs a numeric string tag; a missing or non-numeric tag throws
                    // when that row is tapped.
                    listener.OnItemClick(Integer.parseInt((String) v.getTag()));
                }
            });
        }
    }

    public boolean getSliderOc() {
        return bOpen;
    }

    public void onSliderOpen() {
        bOpen = true;
        setVisibility(View.VISIBLE);
        onShowFileSize();
    }

    public void onSliderClose() {
        bOpen = false;
        setVisibility(View.GONE);
    }

    public void onShowFileSize() {
        // Adds the length of each entry directly in the folder, so one 1000-byte photo shows as
        // 1.00 kB.
        long total = 0;
        File[] files = new PathUtils().vrFile.listFiles();
        // listFiles gives null when the folder cannot be listed, and that shows as a size of 0.
        if (files != null) {
            for (File file : files) {
                total += file.length();
            }
        }
        tvCacheSize.setText(Formatter.formatFileSize(getContext(), total));
    }
}
