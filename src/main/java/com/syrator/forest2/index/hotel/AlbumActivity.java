/*
 * Shows a pull-to-refresh grid of album items under a header with a fixed title, a hidden notice
 * icon and a back icon that closes the screen. Pulling in either direction only shows a short
 * message and ends the refresh at once, so pulling never loads or reloads grid data.
 */
package com.syrator.forest2.index.hotel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syrator.forest2.R;
import com.syrator.forest2.testclass.AdapterOpen;
import com.syrator.forest2.util.ToastUtil;

public class AlbumActivity extends AppCompatActivity implements View.OnClickListener{

    private PullToRefreshGridView productGrid;
    private GridView mGridView;
    TextView txtTitl;
    ImageView imgBack,imgNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initView();
    }
    private void initView(){
        txtTitl = (TextView)findViewById(R.id.search);
        txtTitl.setText("酒店名");
        imgBack = (ImageView)findViewById(R.id.img_back);
        imgNotice = (ImageView)findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the header is laid out as if the icon were not there.
        imgNotice.setVisibility(View.GONE);

        productGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        mGridView = productGrid.getRefreshableView();

        //组件监听器
        productGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                ToastUtil.showMessage("Pull Down!");
                //刷新完成时，让组件停止刷新，并刷新界面时间显示，移除所有头部与底部布局
                productGrid.onRefreshComplete();
            }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                ToastUtil.showMessage("Pull Up!");

                productGrid.onRefreshComplete();
            }
        });

        //控制滑动事件在刷新的过程能否继续滑动
        productGrid.setScrollingWhileRefreshingEnabled(true);
        productGrid.setAdapter(new AdapterOpen(this,R.layout.album_item));
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so the img_back id is the one case
        // handled.
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
