/*
 * Fetches the crowdfunding categories from COLLECT_TYPE each time its view is created and lays
 * them out as a grid of icons: the first four in line1, the next ones up to the eighth in line2.
 * Each icon shows the category image and name, and a click opens CollectActivity with the
 * category's ID as the "type" extra. The parsed list is kept in mReturnValueBean, which the click
 * listeners read by index at click time. A response that arrives after the fragment has left its
 * activity is ignored.
 */
package com.syrator.forest2.crowdfund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.CollectActivity;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.collect.CollectTypeBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class IconFragment extends Fragment implements View.OnClickListener {
    /**
     * Page count read by GuideFragmentPagerAdapter.getCount; static and mutable, so one value is
     * shared by every instance.
     */
    public static int Total = 2;
    private Context mContext;
    int total = 0;
    int postion = 0;
    LinearLayout line1, line2;
    int numColumn = 4;
    /**
     * Latest parsed category list; set by CollectTypeListener and read by the icon click listeners
     * when they fire.
     */
    ReturnValueBean<CollectTypeBean> mReturnValueBean;
    /**
     * Width 0 with weight 1 splits each row evenly among its icons, e.g. four icons each take a
     * quarter; this one instance is given to every icon added.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams = new LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

    /**
     * Copies its three values straight onto the new instance's fields.
     */
    public static IconFragment newInstance(int len, int postion, int numColumn) {
        IconFragment fragment = new IconFragment();
        fragment.total = len;
        fragment.postion = postion;
        fragment.numColumn = numColumn;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the returned view is attached by the fragment's container.
        View contentView = inflater.inflate(R.layout.icon_layout, container, false);

        initView(contentView);
        // A new request is sent each time the view is created, and the fresh rows start empty
        // until its response arrives.
        getTypeData();

        return contentView;
    }

    private void initView(View contentView) {
        line1 = (LinearLayout) contentView.findViewById(R.id.line1);
        line2 = (LinearLayout) contentView.findViewById(R.id.line2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void getTypeData() {
        // GET request, since the body is null, to COLLECT_TYPE trimmed and then passed through
        // StringUtil.preUrl.
        JsonObjectRequest request = new JsonObjectRequest(StringUtil.preUrl(API.COLLECT_TYPE
                .trim()), null, new CollectTypeListener(), new MyErrorListener());
        // Tagged with the fragment so its queued request can be cancelled through this tag.
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

    }

    /**
     * Only shows the error text; the rows stay empty.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

    class CollectTypeListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(final JSONObject response) {
            // Inflating the icons needs the activity, so a response that arrives after the
            // fragment is detached is dropped.
            if (getActivity() == null) {
                return;
            }


            Log.i("hh", response.toString());

            // A missing msgState reads as 0 through optInt, so only an explicit 1 builds icons.
            if (response.optInt("msgState") != 1) {

                ToastUtil.showMessage(response.optString("msgContent"));


            } else {

                mReturnValueBean = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<CollectTypeBean>>() {
                        }
                );
                int num;

                num = mReturnValueBean.getReturnValue().size();


                // Up to four categories all go into line1; with more, four go into line1 and the
                // rest into line2, capped at eight, e.g. 6 fill line2 with items 4 and 5, while 11
                // fill it with items 4 to 7 and show no more.
                if (num <= 4) {
                    for (int i = 0; i < num; i++) {
                        View myView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.icon_item, null, false);
                        // A final copy of the loop index lets the anonymous listener capture the
                        // position of its own icon.
                        final int pos=i;
                        myView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i=new Intent();
                                i.setClass(getActivity(), CollectActivity.class);
                                // The ID is looked up when the icon is clicked, so it comes from
                                // the list held at that moment.
                                i.putExtra("type",mReturnValueBean.getReturnValue().get(pos).getID());

                                startActivity(i);

                            }
                        });
                        ImageView img = (ImageView) myView.findViewById(R.id.imag_icon);
                        TextView txtIcon = (TextView) myView.findViewById(R.id.txt_icon);
                        ImageLoader.getInstance()
                                .displayImage(mReturnValueBean.getReturnValue().get(i).getImg(), img, ImageLoaderUtils.getOptions());
                        txtIcon.setText(mReturnValueBean.getReturnValue().get(i).getName());
                        // Inserting at index i keeps the icons in list order.
                        line1.addView(
                                myView, i,
                                defaultTabLayoutParams);
                    }
                    Log.i("hh", num + "");


                } else {
                    for (int i = 0; i < 4; i++) {
                        View myView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.icon_item, null, false);
                        final int pos=i;
                        myView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i=new Intent();
                                i.setClass(getActivity(), CollectActivity.class);
                                i.putExtra("type",mReturnValueBean.getReturnValue().get(pos).getID());

                                startActivity(i);

                            }
                        });

                        ImageView img = (ImageView) myView.findViewById(R.id.imag_icon);
                        TextView txtIcon = (TextView) myView.findViewById(R.id.txt_icon);
                        ImageLoader.getInstance()
                                .displayImage(mReturnValueBean.getReturnValue().get(i).getImg(), img, ImageLoaderUtils.getOptions());
                        txtIcon.setText(mReturnValueBean.getReturnValue().get(i).getName());

                        line1.addView(
                                myView, i,
                                defaultTabLayoutParams);
                    }
                    // Recomputed and capped at 8 so line2 holds at most four icons.
                    num = mReturnValueBean.getReturnValue().size();
                    Log.i("hh", num + "");
                    if (num > 8) {
                        num = 8;
                    }
                    // Starts at 4 because the first four categories are already in line1.
                    for (int i = 4; i < num; i++) {
                        View myView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.icon_item, null, false);
                         final int pos=i;
                        myView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i=new Intent();
                                i.setClass(getActivity(), CollectActivity.class);
                                i.putExtra("type",mReturnValueBean.getReturnValue().get(pos).getID());

                                startActivity(i);

                            }
                        });

                        ImageView img = (ImageView) myView.findViewById(R.id.imag_icon);
                        TextView txtIcon = (TextView) myView.findViewById(R.id.txt_icon);
                        ImageLoader.getInstance()
                                .displayImage(mReturnValueBean.getReturnValue().get(i).getImg(), img, ImageLoaderUtils.getOptions());
                        txtIcon.setText(mReturnValueBean.getReturnValue().get(i).getName());
                        // Index i - 4 places category 4 at the first slot of line2.
                        line2.addView(
                                myView, i - 4,
                                defaultTabLayoutParams);


                    }


                }




            }

        }
    }


}
