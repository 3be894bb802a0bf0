/*
 * Turns PlantBean entries into froest_plant_item rows showing follow count, title, sales, a
 * formatted price, a progress bar for the share already sold, the total quota and an image. Sales,
 * stock and price arrive as strings and are parsed on every bind, so a value that is not a number
 * makes getView throw. Rows are reused through a ViewHolder kept in the view's tag, and the list
 * is swapped through setmListBeans.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.PlantBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlantAdapter extends BaseAdapter {
    /**
     * Empty until setmListBeans supplies data; the setter keeps the caller's reference.
     */
    List<PlantBean> mListBeans=new ArrayList<>();
    private final LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    public PlantAdapter(Context context,int layout) {

        mContext=context;
        this.layout=layout;
        mInfalter= LayoutInflater.from(mContext);
    }public PlantAdapter(Context context,int layout,int num) {

        mContext=context;
        this.layout=layout;
        mInfalter= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return mListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Child views are found only for a newly inflated row; recycled rows bring their holder
        // back through getTag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=mInfalter.inflate(R.layout.froest_plant_item,parent,false);
            viewHolder.imgBg= (ImageView) convertView.findViewById(R.id.img_bg);
            viewHolder.imgBuy= (ImageView) convertView.findViewById(R.id.img_buy);
            viewHolder.txtLimitSale= (TextView) convertView.findViewById(R.id.txt_limit_sale);
            viewHolder.txtLeft= (TextView) convertView.findViewById(R.id.txt_left_num);
            viewHolder.txtName= (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtAttentNum= (TextView) convertView.findViewById(R.id.txt_attent_num);
            viewHolder.txtPrice= (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.progress= (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.txtAttentNum.setText("已有"+mListBeans.get(position).getFollow()+"人关注");
        viewHolder.txtName.setText(mListBeans.get(position).getTitle());
        viewHolder.txtLeft.setText("已售"+mListBeans.get(position).getSales());
        // The price string is parsed to a float and formatted with two decimals and at least one
        // integer digit: "3" becomes "3.00", "12.5" becomes "12.50".
        String price=mListBeans.get(position).getPrice();
        float fPrice=Float.valueOf(price);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String  p=decimalFormat.format(fPrice);
        // The yuan sign is prepended before the Helper call, so it is part of the text that Helper
        // turns into a spannable.
        viewHolder.txtPrice.setText(Helper.generateCenterSpannableText("￥"+p));

        // Both counts must be whole-number strings; Integer.valueOf rejects values such as "3.0"
        // with a NumberFormatException.
        int sale=Integer.valueOf(mListBeans.get(position).getSales());
        int leave=Integer.valueOf(mListBeans.get(position).getStock());

        // Percent sold out of sold plus remaining, using integer division that rounds down: 3 sold
        // and 7 left gives 30. When both are 0 the percent is 0.
        int percent=(sale+leave)==0?0:sale*100/(sale+leave);

        viewHolder.progress.setProgress(percent);

        // The quota shown is sold plus remaining, so 3 sold and 7 left shows a quota of 10.
        viewHolder.txtLimitSale.setText("限售"+(sale+leave)+"份");

        // The image request is made on every bind so a recycled ImageView is switched to this
        // entry's picture.
        ImageLoader.getInstance().displayImage(mListBeans.get(position).getImg(),viewHolder.imgBg,ImageLoaderUtils.getOptions());
        return convertView;
    }




    class ViewHolder{

        ProgressBar progress;
        ImageView imgBg;
        ImageView imgBuy;
        TextView txtLeft;
        TextView txtName;
        TextView txtAttentNum;
        TextView txtPrice;
        TextView txtLimitSale;

    }


    /**
     * Returns the live backing list rather than a copy.
     */
    public List<PlantBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<PlantBean> mListBeans) {
        this.mListBeans = mListBeans;
    }


}
