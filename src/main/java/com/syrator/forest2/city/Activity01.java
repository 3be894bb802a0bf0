/*
 * Reads an area tree from a raw JSON resource and shows it in a cascading pop-up menu anchored
 * under the title bar. On a pick, it returns the area's full name to the caller and finishes.
 * Opening is posted so it runs after the bar is laid out. If reading fails, the menu gets an empty
 * list. Back finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.syrator.forest2.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrator.forest2.R;
import com.vellatec.cascadingmenu.CascadingMenuPopWindow;
import com.vellatec.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.vellatec.model.Area;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Area chooser. Shows the province/city/district menu read from raw/city and returns the chosen
 * area's full name (e.g. 浙江杭州西湖区) as extra "city" with RESULT_OK. Extra "code" is 0 for a
 * start city and 1 for a destination; it only sets the title.
 */
public class Activity01 extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;
    View titleBar;
    CascadingMenuPopWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_city);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        // -1 when the caller passes no code, which falls through to the generic title.
        int code = getIntent().getIntExtra("code", -1);
        txtTitle.setText(code == 0 ? "选择出发城市" : code == 1 ? "选择目的地" : "选择城市");
        titleBar = findViewById(R.id.menuViewPopWindow);

        mPopWindow = new CascadingMenuPopWindow(this, readAreas());
        mPopWindow.setAnimationStyle(R.style.short_menu_popwin_anim);
        mPopWindow.setMenuViewOnSelectListener(new MenuSelectListener());
        // The pop window needs the title bar attached to a window, so it opens once the bar is laid out.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                // Skips opening the menu when the screen is already closing, for example when back
                // was pressed before the first layout.
                if (!isFinishing()) {
                    mPopWindow.showAsDropDown(titleBar);
                }
            }
        });
    }

    /**
     * The whole resource is collected in memory and decoded as UTF-8 only at the end. Multi-byte
     * characters that straddle a 4096-byte chunk boundary are therefore still decoded correctly.
     */
    private ArrayList<Area> readAreas() {
        InputStream in = getResources().openRawResource(R.raw.city);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, and a read may return fewer bytes than the buffer
            // holds, so only n bytes are copied each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Wrapped in an ArrayList because the pop window's constructor is passed an
            // ArrayList<Area>.
            return new ArrayList<Area>(JSON.parseArray(out.toString("UTF-8"), Area.class));
        } catch (IOException e) {
            Log.e("hh", "readAreas: " + e);
            return new ArrayList<Area>();
        } finally {
            // Closes the raw stream on every path, including the empty-list return after an
            // IOException.
            try {
                in.close();
            } catch (IOException e) {
                Log.e("hh", "readAreas: " + e);
            }
        }
    }

    /**
     * Inner, not static, so that it can call setResult and finish on the enclosing activity.
     */
    class MenuSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void getValue(Area area) {
            Intent intent = new Intent();
            intent.putExtra("city", area.getFullName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the pop-up does not outlive the window it is anchored to.
        mPopWindow.dismiss();
        super.onDestroy();
    }
}
