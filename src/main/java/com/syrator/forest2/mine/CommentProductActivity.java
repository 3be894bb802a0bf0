/*
 * Lets the user rate every item of one order at once and post all the ratings in a single request.
 * onCreate reads the order from the launching Intent as JSON. initView builds one
 * CommentProductBean per order item and shows the beans through OrderCommentAdapter. Picture picks
 * return through onActivityResult with the item's list position packed into the request code, and
 * loadAdpater replaces that item's image list. Tapping the pay_bar view runs commentOrder, which
 * copies the three bar ratings into every bean and posts them; ConfirmListener closes the screen
 * on success. submitImg and SubmitListener form an upload path that ends by calling commentOrder.
 */
package com.syrator.forest2.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.adapter.goodorder.OrderCommentAdapter;
import com.syrator.forest2.mine.bean.CommentProductBean;
import com.syrator.forest2.mine.bean.MyOrderBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageUtil;
import com.syrator.forest2.util.MultipartRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.MyGridView;
import com.syrator.forest2.widgit.MyListView;
import com.lidong.photopicker.ImageCaptureManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CommentProductActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edTextComment;
    TextView txtTitle;
    TextView txtComment;
    ImageView imgBack;
    public Context mContext;
    public Dialog mDialog;

    String ID;
    String productid,orderItemid;

    MyOrderBean myOrderBean;
    /**
     * onActivityResult expects request codes of the form code*100+position, so the camera code for
     * item 3 arrives as 1003.
     */
    private final static int REQUEST_CAMERA_CODE = 10;
    private final static int REQUEST_PREVIEW_CODE = 20;
    /**
     * Read by submitImg, which uploads every entry except the last.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ImageCaptureManager captureManager;
    private GridAdapter gridAdapter;
    private MyGridView gridView;
    String imgBgUrl;
    /**
     * One bean per order item, in the order's item order; the positions decoded in
     * onActivityResult index into this list.
     */
    List<CommentProductBean> commentProductBeanList = new ArrayList<>();
    MyListView myListView;
    OrderCommentAdapter orderCommentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ID = getIntent().getStringExtra("ID");
        productid = getIntent().getStringExtra("productid");
        orderItemid = getIntent().getStringExtra("orderItemid");
        // initView loops over this order's items, so it has to be parsed before initView runs.
        myOrderBean = JSON.parseObject(getIntent().getStringExtra("myOrderBean"), MyOrderBean.class);
        mContext=this;
        // A single dialog serves as the progress indicator for both requests; every listener
        // dismisses it.
        mDialog = new AlertDialog.Builder(mContext).create();
        setContentView(R.layout.activity_comment_product);
        initView();
    }
    void initView(){
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("评价");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        ratTotal = (RatingBar) findViewById(R.id.rating_total);
        ratService = (RatingBar) findViewById(R.id.rating_service);
        ratTrans = (RatingBar) findViewById(R.id.rating_trans);

        txtComment = (TextView) findViewById(R.id.pay_bar);
        txtComment.setOnClickListener(this);
        // Only ids, order type and the product image are copied here; the scores are filled in
        // later by commentOrder.
        for(int i=0;i<myOrderBean.getOrderItem().size();i++){
            CommentProductBean commentProductBean=new CommentProductBean();
            commentProductBean.setProductid(myOrderBean.getOrderItem().get(i).getProductid());
            commentProductBean.setOrderid(myOrderBean.getOrderid());
            commentProductBean.setOrderItemid(myOrderBean.getOrderItem().get(i).getOrderItemID());

            commentProductBean.setOrdertype(myOrderBean.getOrdertype());
            commentProductBean.setProductImgurl(myOrderBean.getOrderItem().get(i).getImg());
            commentProductBeanList.add(commentProductBean);
        }
        myListView= (MyListView) findViewById(R.id.list_img);
        orderCommentAdapter=new OrderCommentAdapter(this,R.layout.comment_product_item);
        orderCommentAdapter.setmList(commentProductBeanList);
        myListView.setAdapter(orderCommentAdapter);
        // The list height is recomputed from its children here and again in loadAdpater whenever
        // an item's images change.
        Helper.setListViewHeightBasedOnChildren(myListView);
    }

    private void ratingInit(){
        ratProduct.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
    }
    RatingBar ratProduct;
    RatingBar ratTotal;
    RatingBar ratService;
    RatingBar ratTrans;
    /**
     * Applies the same total, service and logistics rating to every item, serialises the whole
     * list and posts it as one form field.
     */
    private void commentOrder(){
        // getRating returns a float, so concatenation gives text such as "3.0", which the cut
        // below turns into "3".
        String strTotal = ratTotal.getRating() + "";
        String strService = ratService.getRating() + "";
        String strTrans = ratTrans.getRating() + "";

        // drop the trailing ".0" of the float rating
        strTotal=strTotal.substring(0,strTotal.length()-2);
        strService=strService.substring(0,strService.length()-2);
        strTrans=strTrans.substring(0,strTrans.length()-2);
        // Every bean gets identical scores, because there is one set of rating bars for the whole
        // order; imgurl is set to the fixed text "img".
        for(int i=0;i<commentProductBeanList.size();i++){
            commentProductBeanList.get(i).setScore(strTotal);
            commentProductBeanList.get(i).setServicescore(strService);
            commentProductBeanList.get(i).setLogisticsscore(strTrans);
            commentProductBeanList.get(i).setImgurl("img");

        }
        HashMap<String, String> paramMap = new HashMap<>();

        // The bean array is wrapped in an object under the key commentData before it is sent as
        // the commentDataItem parameter.
        String ans="{\"commentData\":"+ JSON.toJSONString(commentProductBeanList)+"}";

        Log.i("hh  commentOrder",ans);
        paramMap.put("commentDataItem",ans);
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST,
                StringUtil.preUrl(API.COMMENT_PRODUCT.trim()), paramMap,
                new CommentProductActivity.ConfirmListener(), new CommentProductActivity.MyErrorListener());
        // The tag lets cancelAll(this) in submitImg drop a pending request from this screen.
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_bar:
                commentOrder();
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Moves the placeholder to the end of the picked paths, then replaces the image list of the
     * bean at postion. For example, ["a","000000","b"] becomes ["a","b","000000"]. remove(Object)
     * deletes only the first match.
     */
    private void loadAdpater(ArrayList<String> paths,int postion){
        // "000000" marks the add-picture placeholder, kept as the last entry
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        // The list is cleared before the copy, so the new picks replace the old ones instead of
        // adding to them.
        commentProductBeanList.get(postion).getImgurlArr().clear();
        commentProductBeanList.get(postion).getImgurlArr().addAll(paths);
        Helper.setListViewHeightBasedOnChildren(myListView);
        orderCommentAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the last two digits of the request code hold the list position
        int postion=requestCode%100;
        requestCode=requestCode/100;
        // Cancelled or failed results are ignored, so the data extras are read only when the
        // result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Log.d("hh", "list: list = [" + list.size());
                    loadAdpater(list,postion);
                    break;
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    Log.d("hh", "ListExtra: ListExtra = [" + ListExtra.size());
                    loadAdpater(ListExtra,postion);
                    break;
                default:
                    break;
            }
        }
    }

    List<File> fileList = new ArrayList<>();
    /**
     * Cancels this screen's pending requests and checks that there is comment text and four
     * non-zero ratings. It then turns the picked paths into files and posts them as a multipart
     * upload; SubmitListener continues the chain.
     */
    private void submitImg() {
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        if (edTextComment.getText().toString().equals(null)
                || edTextComment.getText().toString().equals("")) {
            ToastUtil.showMessage("请填写评价");
            return;
        }
        if (ratProduct.getRating() == 0 || ratTotal.getRating() == 0
                || ratService.getRating() == 0 || ratTrans.getRating() == 0) {

            ToastUtil.showMessage("请评分");
            return;
        }
        fileList.clear();
        // The upper bound size()-1 leaves out the last entry, the position loadAdpater reserves
        // for the placeholder; an empty list runs no iterations.
        for (int i = 0; i < imagePaths.size() - 1; i++) {
            File file = ImageUtil.createFile(imagePaths.get(i));
            // Paths for which createFile returns null are left out of the upload.
            if (file != null) {
                fileList.add(file);
            }

        }
        MultipartRequest multipartRequest = new MultipartRequest(
                StringUtil.preUrl("http://www.upload-host.example/ecology.file/upload.do".trim()), new MyErrorListener(), new SubmitListener(),
                "androidup", fileList, null);
        multipartRequest.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(
                multipartRequest);
    }
    /**
     * Takes the upload response as a JSON array of paths. It deletes the uploaded files, appends
     * each path after the base address with a comma after it, trims the final comma and then posts
     * the comment.
     */
    class SubmitListener implements Response.Listener<String> {

        @Override
        public void onResponse(String s) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", s);
            JSONArray listurl = JSON.parseArray(s);
            for (int i = 0; i < fileList.size(); i++) {
                fileList.get(i).delete();
            }
            // Clearing the list keeps the next submitImg from sending the files again.
            fileList.clear();
            for (int i = 0; i < listurl.size(); i++) {
                imgBgUrl = imgBgUrl + "http://www.upload-host.example/ecology.file"
                        + listurl.getString(i) + ",";
            }
            imgBgUrl = imgBgUrl.substring(0, imgBgUrl.length() - 1);
            Log.i("hh", listurl.getString(0));
            commentOrder();
        }
    }

/**
 * Grid of picked image paths. An entry equal to "000000" draws the add-picture cell with a hint;
 * every other entry is loaded by Glide as a centre-cropped image with an error fallback.
 */
private class GridAdapter extends BaseAdapter {
    private ArrayList<String> listUrls;
    private LayoutInflater inflater;

    public GridAdapter(ArrayList<String> listUrls) {
        this.listUrls = listUrls;
        // With exactly seven entries the last one is dropped, which shortens the caller's list in
        // place, since the reference is kept as-is.
        if (listUrls.size() == 7) {
            listUrls.remove(listUrls.size()-1);
        }
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return listUrls.size();
    }

    public String getItem(int position) {
        return listUrls.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled cells reuse their ViewHolder, so findViewById runs only when a cell is first
        // inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.photo_selec_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.txtName= (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String path = listUrls.get(position);

        if (path.equals("000000")) {
            holder.image.setPadding(Helper.dp2px(20), Helper.dp2px(20),
                    Helper.dp2px(20), Helper.dp2px(20));
            holder.image.setImageResource(R.mipmap.icon_add_picture);
            holder.txtName.setVisibility(View.VISIBLE);
            holder.txtName.setText("最多3张图片");
        } else {
            // Padding and label visibility are reset because a recycled cell may have been the
            // placeholder before.
            holder.image.setPadding(0, 0, 0, 0);
            holder.txtName.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.mipmap.default_error)
                    .error(R.mipmap.default_error)
                    .centerCrop()
                    .crossFade()
                    .into(holder.image);
        }
        return convertView;

    }

    class ViewHolder {

        ImageView image;
        TextView txtName;
    }

}


    /**
     * Serves both the upload and the comment request: it closes the progress dialog and shows the
     * error text.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(volleyError.toString());
        }
    }

    /**
     * A msgState of 1 means success: a toast is shown and the screen closes. Any other value shows
     * the server's msgContent and leaves the screen open.
     */
    class ConfirmListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", jsonObject.toString());
            if (jsonObject.optInt("msgState") != 1) {
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
            } else {
                ToastUtil.showMessage("评论成功");
                finish();
            }
        }
    }


}
