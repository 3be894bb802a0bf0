/*
 * Drives a two-level shopping-cart list: each outer row shows one ShopCarBean with a shop checkbox
 * and a nested MyListView, whose inner MyAdapter shows that bean's ProductBeans with their own
 * checkboxes, quantity buttons and images. Both levels share mList, isAllChoice, checkBoxAll and
 * txtTotalPrice. Checking a shop marks all its products chosen, while unchecking a product clears
 * the shop's choice and the select-all box. Each checkbox or quantity change recomputes the chosen
 * total and writes it into txtTotalPrice. setmList hands over the list reference that the rows
 * read and mutate, so it must be called before the list is shown.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.widgit.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 **父级列表适配器
 **/
public class ShopGoodAdapter extends BaseAdapter{
    public Context mContext;
    /**
     * Select-all box outside this list; both adapter levels only ever uncheck it, never check it.
     */
    public  CheckBox checkBoxAll;
    public  boolean isCheck=false;
    public  boolean isFatherCheck=false;
    private LayoutInflater mInfalter;
    int layout;
    /**
     * When true, getView checks every shop box regardless of the bean; any shop or product uncheck
     * resets it to false.
     */
    public boolean isAllChoice=false;
    TextView txtTotalPrice;
    public ShopGoodAdapter mAdapterWaitPay;
    /**
     * Stores the caller's list itself, so choice and quantity changes made by the rows land in the
     * caller's beans; call notifyDataSetChanged afterwards to redraw.
     */
    public void setmList(List<ShopCarBean> mList) {
        this.mList = mList;
    }

    public List<ShopCarBean> getmList() {
        return mList;
    }

    //item的数据源
    List<ShopCarBean> mList=new ArrayList<ShopCarBean>();
    ArrayList<MyAdapter>myAdapters=new ArrayList<MyAdapter>();

    /**
     * 不用刷新的构造
     */
    public ShopGoodAdapter(Context context, int layout){
        // A detached CheckBox and TextView are created so the listeners can uncheck and write the
        // total without null checks; those updates go to views not attached anywhere here.
        mContext=context;
        this.layout=layout;
        this.checkBoxAll=new CheckBox(context);
        this.txtTotalPrice=new TextView(context);
        mInfalter=LayoutInflater.from(mContext);

    }

    /**
     * 要刷新的构造
     */
    public ShopGoodAdapter(Context context, int layout,CheckBox checkBoxAll,TextView txtTotalPrice){
        // The caller's select-all box and total label are updated in place by both adapter levels.
        mContext=context;
        this.layout=layout;
        mAdapterWaitPay=this;
        this.checkBoxAll=checkBoxAll;
        this.txtTotalPrice=txtTotalPrice;
        // mList is still the empty initial list at this point, so this logs 0.
        Log.i("hh",mList.size()+"mList");
        mInfalter=LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one shop row: reuses the cached ViewHolder, builds a fresh MyAdapter over the shop's
     * product list, wires the shop checkbox, and only then sets the box state.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
      Log.i("hh","int"+position);
       final ViewHolder viewHolder;

        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.good_wait_pay_item,parent,false);
            viewHolder.mListView=(MyListView)convertView.findViewById(R.id.list_product);
            viewHolder.mCheckBox=(CheckBox)convertView.findViewById(R.id.check_select);
            viewHolder.txtShopName=(TextView)convertView.findViewById(R.id.txt_shop_name);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.txtShopName.setText(mList.get(position).getName());
        // A new inner adapter is made on every bind, so the listener below must refresh this
        // instance to redraw the rows this nested list currently shows.
        final  MyAdapter myAdapter=new MyAdapter();
        myAdapter.setmWaitPayBeanSons(mList.get(position).getProductBeanList());
        viewHolder.mListView.setAdapter(myAdapter);
        // The old listener is dropped so the recycled box cannot update the previous shop. The new
        // one is attached before the box is set below, so a state change during binding runs it.
        // For example, a recycled box left checked, rebound to a shop with isChoice false, fires
        // it with false, which clears isAllChoice and checkBoxAll.
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               Log.i("hh","int2"+"   "+isChecked+" position"+position);
                mList.get(position).setIsChoice(isChecked);
                // isCancel records that the shop box itself selected the products; the uncheck
                // branch clears them only while this flag is set.
                if (isChecked){
                    mList.get(position).setIsCancel(true);

                    for (int k=0;k<mList.get(position).getProductBeanList().size();k++){
                        mList.get(position).getProductBeanList().get(k).setIsChoice(true);
                        myAdapter.mWaitPayBeanSons.get(k).setIsChoice(true);
                    }
                    myAdapter.notifyDataSetChanged();
                }else {
                    isFatherCheck=false;
                    // A product uncheck sets isCancel false before unchecking the shop. So when
                    // that shop box is rebound unchecked, this branch leaves the sibling products
                    // chosen; only a direct uncheck of a shop checked by its own box clears every
                    // product.
                    if (mList.get(position).isCancel()){
                        mList.get(position).setIsCancel(false);
                        for (int k=0;k<mList.get(position).getProductBeanList().size();k++){
                            mList.get(position).getProductBeanList().get(k).setIsChoice(false);
                            myAdapter.mWaitPayBeanSons.get(k).setIsChoice(false);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                    isAllChoice = false;
                    checkBoxAll.setChecked(false);
                }
                txtTotalPrice.setText(""+calculatePrice());
            }
        });

        // Select-all overrides the bean here without writing isChoice; the listener writes it only
        // if the box state actually changes.
        if (isAllChoice) {
            Log.i("hh","int1"+viewHolder.mCheckBox.toString());
            viewHolder.mCheckBox.setChecked(true);
         } else {
                viewHolder.mCheckBox.setChecked(mList.get(position).isChoice());
            }


        Helper.setListViewHeightBasedOnChildren(viewHolder.mListView);
        return convertView;
    }

    /**
     * Sums price times num over products that are both chosen and usable, across every shop, then
     * rounds through a two-decimal string. US symbols keep '.' as the separator so Float.valueOf
     * can parse it. For example, 25.0 plus 3.333 formats as "28.33" and returns 28.33f; an empty
     * list gives 0.0.
     */
    private float calculatePrice() {
        float total=0;
        for (int i=0;i<mList.size();i++){
            for (int j=0;j<mList.get(i).getProductBeanList().size();j++){
                ShopCarBean.ProductBean productBean=mList.get(i).getProductBeanList().get(j);
                if (productBean.isChoice()&&productBean.isUseful()){
                    total+=productBean.getPrice()*productBean.getNum();

                }
            }
        }
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String format = df.format(total);
        Float price = Float.valueOf(format);

        return price;
    }


    class ViewHolder{
        //商家的复选框
        CheckBox mCheckBox;
        //listView
        MyListView mListView;
        ImageView imagProduct;
        TextView txtShopName;
    }
    class ItemViewHolder{
     CheckBox mCheckBox;
     ImageView imgAdd;
        ImageView imgReduce;
        ImageView imgProduct;
        TextView txtType;
        TextView txtNum;
        TextView txtProductName;
        TextView txtPrice;
        int num=0;
    }
    /**
     * Adapter for one shop's products. It keeps the list reference it is given rather than a copy,
     * and its rows edit choice and quantity on those beans directly.
     */
    class MyAdapter extends BaseAdapter{

        private List<ShopCarBean.ProductBean> mWaitPayBeanSons;
     public    boolean select=false;

        public List<ShopCarBean.ProductBean> getmWaitPayBeanSons() {
            return mWaitPayBeanSons;
        }

        public void setmWaitPayBeanSons(List<ShopCarBean.ProductBean> mWaitPayBeanSons) {

            this.mWaitPayBeanSons = mWaitPayBeanSons;

        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mWaitPayBeanSons==null ? 0 : mWaitPayBeanSons.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one product row: text, usable state and image first, then the quantity buttons,
         * then the checkbox.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            final ItemViewHolder itemViewHolder;
            if (convertView==null){
                itemViewHolder = new ItemViewHolder();
                convertView = mInfalter.inflate(R.layout.shop_car_good_item,parent,false);
                itemViewHolder.mCheckBox=(CheckBox)convertView.findViewById(R.id.check_select_item);
                itemViewHolder.imgAdd=(ImageView)convertView.findViewById(R.id.img_add);
                itemViewHolder.imgReduce=(ImageView)convertView.findViewById(R.id.img_reduce);
                itemViewHolder.imgProduct=(ImageView)convertView.findViewById(R.id.img_product);
                itemViewHolder.txtNum=(TextView)convertView.findViewById(R.id.txt_num);
                itemViewHolder.txtProductName=(TextView)convertView.findViewById(R.id.txt_name);
                itemViewHolder.txtPrice=(TextView)convertView.findViewById(R.id.txt_price);
                itemViewHolder.txtType=(TextView)convertView.findViewById(R.id.txt_type);
                convertView.setTag(itemViewHolder);
            }else{
                itemViewHolder=(ItemViewHolder)convertView.getTag();
            }


            //初始化item的内容
            itemViewHolder.txtNum.setText(""+mWaitPayBeanSons.get(position).getNum());
            itemViewHolder.txtProductName.setText(mWaitPayBeanSons.get(position).getName());
            itemViewHolder.txtPrice.setText(""+mWaitPayBeanSons.get(position).getPrice());
            // Unusable products hide the checkbox and show a fixed label; calculatePrice skips
            // them even if chosen.
            if (!mWaitPayBeanSons.get(position).isUseful()){
                itemViewHolder.txtType.setText("产品失效");
                itemViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
            }else {
                itemViewHolder.txtType.setText(mWaitPayBeanSons.get(position).getStrProductTypeCar());
                itemViewHolder.mCheckBox.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(mWaitPayBeanSons.get(position).getImg(),
                    itemViewHolder.imgProduct, ImageLoaderUtils.getOptions());



            //初始化item的点击事件
           final ItemViewHolder holder=itemViewHolder;
          // Decrement clamps at zero, so 0 becomes -1 then 0 again. The count text is set on the
          // held row and the total recomputed without notifying the adapter.
          itemViewHolder.imgReduce.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int num=mWaitPayBeanSons.get(position).getNum();
                  num--;
                  if (num<0){
                      num=0;
                  }
                  mWaitPayBeanSons.get(position).setNum(num);
                  holder.txtNum.setText(""+num);
                  txtTotalPrice.setText(""+calculatePrice());

              }
          });
          // An increment past getMax is undone; with max 3, a count of 3 becomes 4 and then 3
          // again.
          itemViewHolder.imgAdd.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int num=mWaitPayBeanSons.get(position).getNum();
                  num++;
                  if (num>mWaitPayBeanSons.get(position).getMax()){
                      num--;
                  }

                  mWaitPayBeanSons.get(position).setNum(num);
                  holder.txtNum.setText(""+num);
                  txtTotalPrice.setText(""+calculatePrice());

              }
          });


            // Dropping the listener before setting the box keeps this bind from firing the
            // recycled row's handler.
            itemViewHolder.mCheckBox.setOnCheckedChangeListener(null);
            itemViewHolder.mCheckBox.setChecked(mWaitPayBeanSons.get(position).isChoice());

            itemViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The parent bean is found by using getFatherId as an index into mList and
                    // position as the product index, so both must match the lists' order.
                    mList.get(mWaitPayBeanSons.get(position).getFatherId()).getProductBeanList().get(position).setIsChoice(isChecked);
                    mWaitPayBeanSons.get(position).setIsChoice(isChecked);
                    // Unchecking clears isCancel before the shop's choice. Then the shop listener,
                    // run when the refreshed outer row rebinds its box unchecked, keeps the other
                    // products chosen. Checking a product does not check the shop.
                    if (!isChecked){
                        isFatherCheck=false;
                        isAllChoice = false;
                        mList.get(mWaitPayBeanSons.get(position).getFatherId()).setIsCancel(false);
                        if (mList.get(mWaitPayBeanSons.get(position).getFatherId()).isChoice()) {
                            mList.get(mWaitPayBeanSons.get(position).getFatherId()).setIsChoice(false);
                            ShopGoodAdapter.this.notifyDataSetChanged();
                        }
                        checkBoxAll.setChecked(false);

                    }
                    txtTotalPrice.setText(""+calculatePrice());

                }
            });
            return convertView;
        }

    }
}
