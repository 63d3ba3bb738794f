/*
 * Shows the album folder's file names in a ListView built in code. mFiles stays in the same order
 * as the rows, so a tap's position picks its file.
 */
package com.sydelio.camera.view.vc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydelio.camera.common.utils.PathUtils;
import com.sydelio.camera.view.base.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The album: the photos and videos in the album folder, newest first. A tap opens the file in the
 * system's viewer.
 */
public class PhotoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Starts empty, so a folder that cannot be listed yields an empty list rather than a null
     * array to sort.
     */
    private File[] mFiles = new File[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = new PathUtils().vrFile.listFiles();
        if (files != null) {
            mFiles = files;
        }
        // Newest modified first: files modified at 2000000 ms and 1000000 ms list in that order.
        Arrays.sort(mFiles, Comparator.comparingLong(File::lastModified).reversed());
        String[] names = new String[mFiles.length];
        for (int i = 0; i < mFiles.length; i++) {
            names[i] = mFiles[i].getName();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = mFiles[position];
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type is chosen by suffix: .mp4 opens as video and anything else as image.
        intent.setDataAndType(Uri.fromFile(file), file.getName().endsWith(".mp4") ? "video/*" : "image/*");
        startActivity(intent);
    }
}
