/*
 * Builds a themed list screen with an image header, a sort bar header and a pinned red copy of
 * that bar, but requests no data. initView sets up the XListView and registers this activity both
 * as its scroll listener and, through a global-layout listener, as the pin updater. Both paths
 * call onScroll, which finds the in-list bar by its tag "1" among the first five children. It
 * moves the pinned copy to the larger of the bar's top and the scroll offset, or to 0 when the bar
 * is not found.
 */
package com.syrator.forest2.index;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.testclass.AdapterOpen;
import com.markmao.pulltorefresh.widget.XListView;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener, XListView.OnScrollListerner {
    ImageView imgBack;
    TextView mBarMiddle;
    XListView mListView;
    private Context mContext;
    //    吸附效果
    private LinearLayout mBuyLayout, mTopBuyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        initView();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        mBarMiddle = (TextView) findViewById(R.id.search);
        mBarMiddle.setText("主题名称");
        mListView = (XListView) findViewById(R.id.list_view);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setOnScrollListerner(this);
        mBuyLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.theme_select_bar, null, false);
        mTopBuyLayout = (LinearLayout) findViewById(R.id.top_layout_select);
        mTopBuyLayout.setBackgroundColor(Color.RED);
        View view = LayoutInflater.from(this).inflate(R.layout.campaign_imag, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imag_title);
        imageView.setBackgroundResource(R.mipmap.img_loading);
        mListView.addHeaderView(view);
        // The tag "1" is how onScroll recognizes this header among the list's children.
        mBuyLayout.setTag("1");
        mListView.addHeaderView(mBuyLayout);
        //        监听list的高度
        View parentView = findViewById(R.id.parent_layout);
        ViewTreeObserver vto = parentView.getViewTreeObserver();
        // Fires on each layout pass of the parent, so the pinned copy is placed before the user
        // scrolls.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i("jw","onScroll: i=5"+mListView.getScrollY());
                onScroll(mListView.getScrollY());
            }
        });
        // The list rows come from AdapterOpen with the theme_item layout; setting an adapter also
        // lets the headers display.
        mListView.setAdapter(new AdapterOpen(this, R.layout.theme_item));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onScroll(int scrollY) {
        int mBuyLayout2ParentTop = 0;
        View view = new View(this);
        int i = 0;
        for (i = 0; i < 5; i++) {
            view = mListView.getChildAt(i);
            if (view != null && view.getTag() != null&&view.getTag().toString().equals("1")) {
                break;
            }
        }
        // If the bar is not among the first five children, the copy stays at top 0; otherwise a
        // bar top of 300 with scrollY 0 places it at 300.
        if (i == 5) {
            Log.d("jw", "onScroll: i=5" );
        } else {
            mBuyLayout2ParentTop = Math.max(view.getTop(), scrollY);
        }
        Log.i("hh",scrollY+"  y    "+mBuyLayout.getTop()+"    "+mBuyLayout2ParentTop+"    "+mTopBuyLayout.getTop());
        mTopBuyLayout.layout(0, mBuyLayout2ParentTop, mTopBuyLayout.getWidth(), mTopBuyLayout.getHeight() + mBuyLayout2ParentTop);
        mTopBuyLayout.invalidate();
    }
}
