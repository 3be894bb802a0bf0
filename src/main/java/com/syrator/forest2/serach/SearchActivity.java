/*
 * Reads a keyword and hands it to SearchResultActivity under the extra "search", or closes on the
 * back image. The keyword is trimmed before the check and sent trimmed, so "  tea " is passed as
 * "tea". Input that is empty after trimming shows a prompt and opens nothing. This screen stays on
 * the back stack under the result screen.
 */
package com.syrator.forest2.serach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.util.ToastUtil;

/**
 * 搜索：输入关键字，打开搜索结果
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtSearch;
    EditText edSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtSearch = (TextView) findViewById(R.id.txt_search);
        edSearch = (EditText) findViewById(R.id.ed_search);
        imgBack.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_search:
                String strSearch = edSearch.getText().toString().trim();
                if (strSearch.length() == 0) {
                    ToastUtil.showMessage("请输入搜索内容");
                    // Returns before any Intent is built, so input that is only whitespace never
                    // reaches the result screen and the typed text stays in the box.
                    return;
                }
                Intent mIntent = new Intent(this, SearchResultActivity.class);
                mIntent.putExtra("search", strSearch);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
}
