// Small stand-in for the unserved lidong photopicker library, written from its callers.
package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's image files (and the paths chosen before); the user ticks up to the maximum
 * and confirms, or takes a photo with the camera, which is written to a file and chosen. The
 * result holds the chosen paths under "select_result".
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_result";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> mPaths = new ArrayList<String>();
    private ListView mListView;
    private Button mDone;
    private boolean mMulti;
    private int mMax;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        mMulti = in.getBooleanExtra(EXTRA_SELECT_MODE, true);
        mMax = in.getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> selected = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (selected != null) {
            for (String p : selected) {
                if (p != null && p.contains("/") && !mPaths.contains(p)) {
                    mPaths.add(p);
                }
            }
        }
        int preselected = mPaths.size();
        for (String p : queryImages()) {
            if (!mPaths.contains(p)) {
                mPaths.add(p);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        if (in.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(camera);
        }
        mDone = new Button(this);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(checkedPaths());
            }
        });
        bar.addView(mDone);
        root.addView(bar);
        // Each image is shown as its file path in a plain list with check marks. The library's
        // picker shows a grid of thumbnails with a chooser for the image folders.
        mListView = new ListView(this);
        mListView.setChoiceMode(mMulti ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, mPaths));
        for (int i = 0; i < preselected; i++) {
            mListView.setItemChecked(i, true);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mMulti) {
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(mPaths.get(position));
                    finishWith(one);
                    return;
                }
                if (mListView.isItemChecked(position) && checkedPaths().size() > mMax) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + mMax + "张", Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private ArrayList<String> queryImages() {
        ArrayList<String> out = new ArrayList<String>();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && new File(p).isFile()) {
                    out.add(p);
                }
            }
        } catch (RuntimeException e) {
            // no media store here: only the paths passed in are listed
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return out;
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> out = new ArrayList<String>();
        for (int i = 0; i < mPaths.size(); i++) {
            if (mListView.isItemChecked(i)) {
                out.add(mPaths.get(i));
            }
        }
        return out;
    }

    private void updateDone() {
        mDone.setText("完成(" + checkedPaths().size() + "/" + mMax + ")");
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        try {
            startActivityForResult(capture, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.isFile()) {
            ArrayList<String> out = mMulti ? checkedPaths() : new ArrayList<String>();
            out.add(mCameraFile.getAbsolutePath());
            finishWith(out);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
