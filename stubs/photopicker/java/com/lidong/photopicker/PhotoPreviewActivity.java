// Small stand-in for the unserved lidong photopicker library, written from its callers.
package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the chosen photos one at a time from the given position; the user steps through them and
 * may delete the one shown. Leaving returns the paths left under "preview_result".
 */
public class PhotoPreviewActivity extends Activity {
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_RESULT = "preview_result";

    private ArrayList<String> mPaths;
    private int mCurrent;
    private TextView mTitle;
    private ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (mPaths == null) {
            mPaths = new ArrayList<String>();
        }
        // the callers' lists end with a "000000" add tile, which is no photo
        mPaths.remove("000000");
        mCurrent = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        root.addView(mTitle);
        // A single ImageView with previous and next buttons replaces the library's preview, which
        // pages through the photos by swiping.
        mImage = new ImageView(this);
        root.addView(mImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("上一张", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mCurrent - 1);
            }
        }));
        bar.addView(button("下一张", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mCurrent + 1);
            }
        }));
        bar.addView(button("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPaths.isEmpty()) {
                    mPaths.remove(mCurrent);
                    show(mCurrent);
                }
            }
        }));
        bar.addView(button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        root.addView(bar);
        setContentView(root);
        show(mCurrent);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    private void show(int position) {
        if (mPaths.isEmpty()) {
            mTitle.setText("0/0");
            mImage.setImageDrawable(null);
            return;
        }
        mCurrent = Math.max(0, Math.min(position, mPaths.size() - 1));
        String path = mPaths.get(mCurrent);
        mTitle.setText((mCurrent + 1) + "/" + mPaths.size() + "  " + path);
        mImage.setImageBitmap(path.startsWith("http") ? null : BitmapFactory.decodeFile(path));
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mPaths);
        setResult(RESULT_OK, data);
        finish();
    }
}
