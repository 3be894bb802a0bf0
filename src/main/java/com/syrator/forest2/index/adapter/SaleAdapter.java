/*
 * Shows SaleListBean entries as sale_item rows: quota, sold count, name, presale price, a
 * formatted deposit, a progress bar of sold against stock, and a report image loaded by Universal
 * Image Loader. Deposit, stock and sales are strings parsed on each bind, so non-numeric values
 * make getView throw. Rows are recycled through a ViewHolder stored in the view's tag, and the
 * data list is swapped through setmListBeans.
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
import com.syrator.forest2.index.bean.sale.SaleListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SaleAdapter extends BaseAdapter {

    private final LayoutInflater mInfalter;
    private Context mContext;

    /**
     * Empty by default, so no rows are shown until setmListBeans is called; the setter stores the
     * caller's reference.
     */
    List<SaleListBean> mListBeans=new ArrayList<>();
    int layout;


    public SaleAdapter(Context context, int layout) {

        mContext=context;
        this.layout=layout;
        mInfalter= LayoutInflater.from(mContext);
    }public SaleAdapter(Context context, int layout,int num) {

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
        // New rows are inflated and their child views cached once; recycled rows take the cached
        // holder from the tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=mInfalter.inflate(R.layout.sale_item,parent,false);
            viewHolder.imgBg= (ImageView) convertView.findViewById(R.id.img_bg);
            viewHolder.txtLimitSale= (TextView) convertView.findViewById(R.id.txt_limit_sale);
            viewHolder.txtLeft= (TextView) convertView.findViewById(R.id.txt_left_num);
            viewHolder.txtName= (TextView) convertView.findViewById(R.id.txt_name);
            // The presale price label reuses the view with id txt_attent_num from the sale_item
            // layout.
            viewHolder.txtPrePrice= (TextView) convertView.findViewById(R.id.txt_attent_num);
            viewHolder.txtPrice= (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.progress= (ProgressBar) convertView.findViewById(R.id.progress);

            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The quota label shows stock as it stands, while the progress below measures sales
        // against that same stock value.
        viewHolder.txtLimitSale.setText("限额"+mListBeans.get(position).getStock()+"份");
        viewHolder.txtLeft.setText("已售"+mListBeans.get(position).getSales()+"份");
        viewHolder.txtName.setText(mListBeans.get(position).getName());
        // The presale price is shown as the raw string, while the deposit below is reformatted.
        viewHolder.txtPrePrice.setText("预售价￥"+mListBeans.get(position).getPresaleprice());
        // The deposit is parsed to a float and formatted to two decimals with no currency sign:
        // "50" becomes "50.00", "0.5" becomes "0.50".
        String price=mListBeans.get(position).getPresaledeposit();
        float fPrice=Float.valueOf(price);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String  p=decimalFormat.format(fPrice);
        viewHolder.txtPrice.setText(p);

        // Percent is sold times 100 divided by stock, rounded down: 25 of 100 gives 25. A stock of
        // 0 gives 0, and sales above stock give more than 100.
        int stock=Integer.valueOf(mListBeans.get(position).getStock());
        int percent=stock==0?0:Integer.valueOf(mListBeans.get(position).getSales())*100/stock;

        // The percent is recomputed on every bind, so a recycled row's bar never keeps the
        // previous entry's progress.
        viewHolder.progress.setProgress(percent);


        // The image comes from getReportimage and is requested on every bind, so a reused view
        // shows the current entry's picture.
        ImageLoader.getInstance().displayImage(mListBeans.get(position).getReportimage(),viewHolder.imgBg,ImageLoaderUtils.getOptions());
        return convertView;
    }




    class ViewHolder{

        ProgressBar progress;
        ImageView imgBg;
        TextView txtLeft;
        TextView txtName;
        TextView txtPrePrice;
        TextView txtPrice;
        TextView txtLimitSale;

    }


    /**
     * Returns the backing list itself, so edits through it are seen after a refresh.
     */
    public List<SaleListBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<SaleListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

}
