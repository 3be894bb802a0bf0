/*
 * Binds each CommentProductBean to a row and writes edits straight back into it: text changes go
 * to setInfo, and rating changes go to setProductscore as a whole-number string. Listeners are
 * added once per inflated row and reach the row's current bean through the ViewHolder. While a row
 * is refilled, that bean reference is cleared. Each bind rebuilds the picture cells from
 * getImgurlArr and gives the row's grid a fresh GridAdapter. The calling activity then updates the
 * bean's paths from the picker or preview result.
 */
package com.syrator.forest2.mine.adapter.goodorder;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.CommentProductBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.widgit.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per order item on the comment screen: the product's picture, its own score, the comment
 * text and up to three pictures. The picture grid ends with the "000000" add cell; picking and
 * previewing start for a result whose request code is the activity's code * 100 + the row, as
 * CommentProductActivity.onActivityResult reads it.
 */
public class OrderCommentAdapter extends BaseAdapter {
    /**
     * Both codes are multiplied by 100 and the row index is added. Row 2 picks with 1002 and
     * previews with 2002, so code % 100 gives the row and code / 100 gives the kind, as long as
     * there are fewer than 100 rows.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Caps both the grid and the picker: a row with three pictures gets no add cell, and the
     * picker is given three as its total.
     */
    private static final int MAX_PICTURES = 3;
    /**
     * Marks the add cell in the cell list. It is filtered out of a row's real pictures and added
     * back only when there is room.
     */
    private static final String ADD = "000000";

    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    private List<CommentProductBean> mList;

    public OrderCommentAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(context);
    }

    /**
     * Does not refresh the list. The beans in this list are the same objects the rows edit in
     * place.
     */
    public void setmList(List<CommentProductBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.ratProduct = (RatingBar) convertView.findViewById(R.id.rating_product);
            viewHolder.edComment = (EditText) convertView.findViewById(R.id.ed_comment);
            viewHolder.gridImg = (MyGridView) convertView.findViewById(R.id.grid_img);
            viewHolder.edComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // the row's current bean is kept in the holder, since views are recycled
                    if (viewHolder.bean != null) {
                        viewHolder.bean.setInfo(s.toString());
                    }
                }
            });
            viewHolder.ratProduct.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (viewHolder.bean != null) {
                        // The cast drops any fraction, so a rating of 3.5 is stored as "3".
                        viewHolder.bean.setProductscore(String.valueOf((int) rating));
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommentProductBean bean = mList.get(position);
        // Cleared before refilling, because setText fires the watcher; if the old bean were still
        // here, the previous item would receive this item's text.
        viewHolder.bean = null;
        viewHolder.edComment.setText(bean.getInfo());
        // A missing score shows zero stars, and "4" shows four; a stored score that is not a
        // number makes parseFloat throw.
        viewHolder.ratProduct.setRating(bean.getProductscore() == null ? 0 : Float.parseFloat(bean.getProductscore()));
        // Set only after both views are filled, so the user's later edits land in this row's bean.
        viewHolder.bean = bean;
        ImageLoader.getInstance().displayImage(bean.getProductImgurl(), viewHolder.imgProduct, ImageLoaderUtils.getOptions());

        // Rebuilt on every bind from the bean's paths with the add marker left out, so a marker
        // stored in the bean never counts as a picture.
        final ArrayList<String> pictures = new ArrayList<>();
        for (String path : bean.getImgurlArr()) {
            if (!ADD.equals(path)) {
                pictures.add(path);
            }
        }
        // Holds what the grid shows: the pictures, plus one add cell when there are fewer than
        // three. Two pictures give three cells with the add cell at index 2; three pictures give
        // three cells and no add cell.
        final ArrayList<String> cells = new ArrayList<>(pictures);
        if (pictures.size() < MAX_PICTURES) {
            cells.add(ADD);
        }
        // A new GridAdapter on each bind ties the grid to this row's cells, since a recycled row
        // view may have shown another item before.
        viewHolder.gridImg.setAdapter(new GridAdapter(cells));
        viewHolder.gridImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // index is the cell within this row's grid, while position is the row itself; both
                // are captured fresh on each bind.
                if (ADD.equals(cells.get(index))) {
                    // mContext is cast to Activity to start the picker or preview for a result, so
                    // this adapter needs an Activity as its context or the tap throws
                    // ClassCastException.
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true);
                    intent.setMaxTotal(MAX_PICTURES);
                    // The picker opens with the row's current pictures already selected, and its
                    // cap of three covers those pictures too.
                    intent.setSelectedPaths(pictures);
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_CAMERA_CODE * 100 + position);
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    // The add cell is always last, so an index into cells is also the index into
                    // pictures, and the preview opens on the tapped picture.
                    intent.setCurrentItem(index);
                    intent.setPhotoPaths(pictures);
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_PREVIEW_CODE * 100 + position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        /**
         * The row's current item, read by the text and rating listeners; null while the row is
         * being refilled.
         */
        CommentProductBean bean;
        ImageView imgProduct;
        RatingBar ratProduct;
        EditText edComment;
        MyGridView gridImg;
    }

    /**
     * The pictures of one row, the add cell last.
     */
    private class GridAdapter extends BaseAdapter {
        private List<String> listUrls;

        GridAdapter(List<String> listUrls) {
            this.listUrls = listUrls;
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only new cells are inflated. A recycled cell may have been the add cell or a
                // picture, so the code below resets its padding and label either way.
                convertView = mInfalter.inflate(R.layout.photo_selec_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            String path = listUrls.get(position);
            if (ADD.equals(path)) {
                // 20dp padding on every side shrinks the add icon inside its cell; picture cells
                // set the padding back to zero.
                image.setPadding(Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20), Helper.dp2px(20));
                image.setImageResource(R.mipmap.icon_add_picture);
                txtName.setVisibility(View.VISIBLE);
                txtName.setText("最多3张图片");
            } else {
                image.setPadding(0, 0, 0, 0);
                txtName.setVisibility(View.GONE);
                // Glide shows default_error while the image loads and if loading fails, and crops
                // the picture to fill the cell.
                Glide.with(mContext).load(path).placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error).centerCrop().into(image);
            }
            return convertView;
        }
    }
}
