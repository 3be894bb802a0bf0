/*
 * Builds the two pages of a product-detail pager from one ProductBean: page 0 shows the product's
 * images, name, prices, tags, first comment and shop info, and page 1 shows an HTML description, a
 * specification list and a "see also" grid. Nothing is shown until setProductBean supplies data,
 * after which getCount reports two pages. Each page view is inflated and filled on its first
 * request, then kept in a field and returned on later requests. Clicks on the size row, the
 * comment row and grid items hand control to ProductDetailActivity or start CommentDetailActivity.
 */
package com.syrator.forest2.index.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.index.adapter.AllSeeAdapter;
import com.syrator.forest2.index.adapter.StandardAdapter;
import com.syrator.forest2.index.bean.BestSellerBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.widgit.MyAdGallery;
import com.syrator.forest2.widgit.MyGridView;
import com.syrator.forest2.widgit.MyListView;
import com.syrator.forest2.widgit.myviewpager.adapter.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The Context given to the constructor must be a ProductDetailActivity, because the size row casts
 * it to that type to call showBuy. The grid click handler also casts it to Activity.
 */
public class PageAdapter extends RecyclingPagerAdapter  {
    private Context mContext;
    private ProductBean productBean;
    /**
     * Cached page views. view1 holds page 0 and view2 holds page 1; each is filled from
     * productBean once and returned as is on later getView calls.
     */
    View view1;
    View view2;
    /**
     * Counts sent to the comment screen. Both start as "0" and are replaced only when the product
     * has at least one comment, so a product with no comments sends "0" for both.
     */
    String evanum = "0";
    String havaImgEvaNum = "0";
    public PageAdapter(Context context) {
        mContext = context;

    }

    public ProductBean getProductBean() {
        return productBean;
    }

    /**
     * Stores the data and calls notifyDataSetChanged so the pager asks getCount again, which moves
     * it from zero pages to two.
     */
    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No pages exist until a bean is set, because both pages read productBean as soon as they
        // are built.
        return productBean == null ? 0 : 2;
    }



    /**
     * convertView is not used. Any position other than 0 gets the second page, so positions 0 and
     * 1 map to the two cached views.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        //第0页为商品基本信息，第1页为图文详情和规格参数
        if (position == 0) {
            if (view1 != null) {
                return view1;
            } else {
                view1 = LayoutInflater.from(mContext)
                        .inflate(R.layout.product_detail_01, container,false);
                ImageView imgProduct = (ImageView)view1.findViewById(R.id.img_product);
                TextView txtProducName = (TextView)view1.findViewById(R.id.txt_product_name);
                TextView txtDetail = (TextView) view1.findViewById(R.id.txt_detail);
                TextView txtPrice = (TextView) view1.findViewById(R.id.txt_price);
                TextView txtPriceFloat = (TextView) view1.findViewById(R.id.txt_price_float);
                TextView txtPriceOrig = (TextView) view1.findViewById(R.id.txt_price_orig);
                LinearLayout layout = (LinearLayout) view1.findViewById(R.id.line_label);
                TagFlowLayout mFlowLayout = (TagFlowLayout) view1.findViewById(R.id.id_flowlayout);
                ImageView imgHead = (ImageView) view1.findViewById(R.id.imag_head);
                TextView txtName = (TextView) view1.findViewById(R.id.txt_name);
                TextView txtCommentNum = (TextView) view1.findViewById(R.id.txt_product_comment_name);
                TextView txtTime = (TextView) view1.findViewById(R.id.txt_time);
                TextView txtCommentCon = (TextView) view1.findViewById(R.id.txt_comment_content);
                TextView txtType = (TextView) view1.findViewById(R.id.txt_buy_type);
                LinearLayout layout1 = (LinearLayout) view1.findViewById(R.id.line_img);
                LinearLayout lineCommentParent = (LinearLayout)view1.findViewById(R.id.comment_item);
                RelativeLayout relatComment = (RelativeLayout)view1.findViewById(R.id.relat_product_comment);
                ImageView imgShopHead = (ImageView)view1.findViewById(R.id.img_shop);
                TextView txtShopName = (TextView)view1.findViewById(R.id.txt_shop_name);
                TextView txtShopIntr = (TextView)view1.findViewById(R.id.txt_shop_introduct);
                TextView txtprodNum  = (TextView)view1.findViewById(R.id.txt_product_num);
                TextView txtFocusNum  = (TextView)view1.findViewById(R.id.txt_focus_num);
                TextView txtSaleNum   = (TextView)view1.findViewById(R.id.txt_product_sale_num);

                //流式布局
                final String[] mVals =productBean.getReturnValue().getProductDetail().getTypical().split("，");
                final LayoutInflater mInflater = LayoutInflater.from(mContext);
               TagAdapter tagAdapter = new TagAdapter<String>(mVals)
                {
                    @Override
                    public View getView(FlowLayout parent, int position, String s)
                    {
                        // Each tag is inflated against mFlowLayout with attachToRoot false so it
                        // takes that parent's layout params, and the flow layout adds it itself.
                        TextView tv = (TextView) mInflater.inflate(R.layout.product_tag, mFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                mFlowLayout.setAdapter(tagAdapter);
                //选择尺寸
                RelativeLayout relatBuy = (RelativeLayout)view1.findViewById(R.id.relat_product_size);
                relatBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ProductDetailActivity)mContext).showBuy();
                    }
                });
                //轮播图片
                MyAdGallery myAdGallery = (MyAdGallery) view1.findViewById(R.id.gallery_ads);
                LinearLayout ovalLayout = (LinearLayout) view1.findViewById(R.id.ovalLayout);
                RelativeLayout layout2 = (RelativeLayout) view1.findViewById(R.id.relate_img);
                // Stays empty and is passed to the gallery next to the remote image list.
                List<AdBean> LocalAd = new ArrayList<>();

                final int galleryTime = -1;
                List<AdBean> listAd = new ArrayList<>();
                listAd.clear();
                for(int j = 0; j < productBean.getReturnValue().getProductImg().size();j++) {
                    // Ad ids start at 1, so the first product image (j = 0) gets id 1, the second
                    // gets id 2, and so on. The third argument is the image entry from the
                    // product's image list.
                    AdBean adBean = new AdBean(j + 1, null, productBean.getReturnValue().getProductImg().get(j), null);
                    listAd.add(adBean);
                }

                // The gallery is started only when the product has images. With none, it is left
                // unstarted.
                if (listAd != null && listAd.size() > 0) {
                    myAdGallery.start(mContext, listAd, LocalAd,
                            galleryTime, ovalLayout, R.mipmap.icon_big,
                            R.mipmap.icon_small);
                }
                //设置中线
                txtPriceOrig.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //加载数据
                txtProducName.setText(productBean.getReturnValue().getProductDetail().getName());
                txtDetail.setText(productBean.getReturnValue().getProductDetail().getSummary());
                txtPriceOrig.setText("¥"+productBean.getReturnValue().getProductDetail().getPrice());
                // The discounted price is split into two TextViews: all but the last three
                // characters, then those last three. For example "128.00" shows "128" in txtPrice
                // and ".00" in txtPriceFloat. The original price is prefixed with "¥" instead.
                if(productBean.getReturnValue().getProductDetail().getFavorablePrice()!=null)
                {
                    String str = productBean.getReturnValue().getProductDetail().getFavorablePrice();
                    txtPrice.setText(str.substring(0, str.length()-3));
                    txtPriceFloat.setText(str.substring(str.length()-3,str.length()));
                }
                //判断评论是否为空，为空就隐藏控件
                if(productBean.getReturnValue().getProductComment()!=null&&productBean.getReturnValue().getProductComment().size()>0)
                   {
                       evanum = productBean.getReturnValue().getProductComment().get(0).getEvanum();
                       havaImgEvaNum =  productBean.getReturnValue().getProductComment().get(0).getHavaImgEvaNum();
                       ImageLoader.getInstance().displayImage(productBean.getReturnValue().getProductComment().get(0).getPortrait(),imgHead, ImageLoaderUtils.getRoundOptions(360));
                       txtName.setText(productBean.getReturnValue().getProductComment().get(0).getCommentUserName());
                       txtTime.setText(productBean.getReturnValue().getProductComment().get(0).getCreatedate());
                       txtCommentCon.setText(productBean.getReturnValue().getProductComment().get(0).getInfo());
                       txtType.setText(productBean.getReturnValue().getProductComment().get(0).getBuyinfoName());
                       // Builds the header label from evanum, for example "商品评价(12)" when evanum
                       // is "12".
                       txtCommentNum.setText("商品评价"+"("+evanum+")");
                   }else
                   {
                       // With no comments the whole comment item is hidden, and evanum and
                       // havaImgEvaNum keep their "0" defaults.
                       lineCommentParent.setVisibility(View.GONE);
                   }
                //加载商店信息
                ImageLoader.getInstance().displayImage(productBean.getReturnValue().getShop().getLogo(
                ),imgShopHead,ImageLoaderUtils.getOptions());
                txtShopName.setText(productBean.getReturnValue().getShop().getName());
                txtShopIntr.setText(productBean.getReturnValue().getShop().getEntitydetail());
                txtprodNum.setText(productBean.getReturnValue().getShop().getProductnum());
                txtFocusNum.setText(productBean.getReturnValue().getShop().getUserfollownum());
                txtSaleNum.setText(productBean.getReturnValue().getShop().getSalescount());
                //点击跳入评论详细界面
                relatComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到评论界面
                        Intent mIntent = new Intent(mContext, CommentDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID",productBean.getReturnValue().getProductDetail().getProductId());
                        bundle.putString("evanum",evanum);
                        bundle.putString("havaImgEvaNum",havaImgEvaNum);
                        mIntent.putExtras(bundle);
                        mContext.startActivity(mIntent);
                    }
                });
                return view1;
            }
        } else {
            //双列表+WebView
            if (view2 != null) {
                return view2;
            } else {
                view2 = LayoutInflater.from(mContext)
                        .inflate(R.layout.product_detail_02, container, false);
                final TabLayout mTabLayout  = (TabLayout)view2.findViewById(R.id.tabs);
                final LinearLayout lineDteailImg = (LinearLayout)view2.findViewById(R.id.line_img);
                final MyListView myListView = (MyListView)view2.findViewById(R.id.list);
                MyGridView  myGridView = (MyGridView)view2.findViewById(R.id.grid_float);
                WebView web= (WebView)view2.findViewById(R.id.webView);
                WebSettings webSettings = web.getSettings();
                // JavaScript is enabled here and again below. The later calls to the same setters
                // replace earlier values, so the final layout algorithm is the one chosen by the
                // SDK check.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                //设置自适应屏幕，两者合用
                webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setUseWideViewPort(true);
                // On API 19 and above TEXT_AUTOSIZING replaces the SINGLE_COLUMN set above. Below
                // 19 NORMAL is used instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                // The product content is a body fragment. getHtmlData wraps it in a full document
                // before it is loaded with an empty base URL as UTF-8 HTML.
                web.loadDataWithBaseURL("", getHtmlData(productBean.getReturnValue().getProductDetail().getContent()),
                        "text/html", "utf-8", "");

                //初始化数据
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                // The first tab is added already selected. The listener is attached afterwards, so
                // this first selection does not reach it, and the starting visibility of the image
                // section and the list comes from the layout.
                mTabLayout.addTab(mTabLayout.newTab().setText("商品介绍"),true);
                mTabLayout.addTab(mTabLayout.newTab().setText("规格参数"),false);
                mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tab 0 shows the image and description section and hides the
                        // specification list. Any other tab does the reverse. Unselect and
                        // reselect events need no handling because each selection sets both views.
                        if(tab.getPosition()==0)
                        {
                            lineDteailImg.setVisibility(View.VISIBLE);
                            myListView.setVisibility(View.GONE);
                        }else
                        {
                            lineDteailImg.setVisibility(View.GONE);
                            myListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                myGridView.setFocusable(false);
                // The grid lists the "see also" products. Its click handler reads the item back
                // from the same adapter by the clicked position, so positions match the list
                // passed in here.
                final AllSeeAdapter allSeeAdapter = new AllSeeAdapter(mContext);
                allSeeAdapter.setmListBeans(productBean.getReturnValue().getAllsee());
                myGridView.setAdapter(allSeeAdapter);
                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转到商品详情
                        Intent mIntent = new Intent(mContext, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", allSeeAdapter.getmListBeans().get(position).getProductid());
                        mIntent.putExtras(bundle);
                        mContext.startActivity(mIntent);
                        ((Activity)mContext).finish();
                    }
                });
                // Fills the specification list that tab 1 shows with the product's basic
                // parameters.
                final StandardAdapter standardAdapter = new StandardAdapter(mContext);
                standardAdapter .setmListBeans(productBean.getReturnValue().getProductBasicParameter());
                myListView.setAdapter(standardAdapter);
                return view2;
            }
        }
    }

    /**
     * Wraps a body fragment in a page whose viewport matches the device width and whose images
     * have max-width 100%, so wide images shrink to fit the WebView. For example, "<p>x</p>"
     * becomes "<html><head>…</head><body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style type=\"text/css\">img{max-width: 100%; width:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
