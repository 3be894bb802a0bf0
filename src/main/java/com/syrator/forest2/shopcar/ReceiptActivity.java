/*
 * Lets the user pick one of three invoice title types and type a title, then hands both back to
 * the calling screen as an activity result. Tapping a row sets select and redraws the row icons
 * through setSelect. Confirm checks the text against select and packs the extras. The back icon
 * closes the screen without setting a result.
 */
package com.syrator.forest2.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.util.ToastUtil;

public class ReceiptActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtRight, txtTitle;
    ImageView imgBack;
    TextView txtConfirm;
    EditText edReceipt;
    ListView listReceipt;
    RelativeLayout relatPerson, relatCompany, relatNo;
    ImageView imgPerson, imgCompany, imgNo;

    /**
     * Starts at 0, so confirming without tapping any row returns type 0 and needs a non-empty
     * title.
     */
    int select = 0;//0是个人，1是公司，2是无

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        initView();

    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("发票抬头");
        txtRight = (TextView) findViewById(R.id.txt_right);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        edReceipt = (EditText) findViewById(R.id.ed_receipt_head);
        txtConfirm = (TextView) findViewById(R.id.txt_confirm);
        txtConfirm.setOnClickListener(this);
        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        relatPerson = (RelativeLayout) findViewById(R.id.relat_person);
        relatCompany = (RelativeLayout) findViewById(R.id.relat_company);
        relatNo = (RelativeLayout) findViewById(R.id.relat_no);
        relatPerson.setOnClickListener(this);
        relatCompany.setOnClickListener(this);
        relatNo.setOnClickListener(this);
        imgPerson = (ImageView) findViewById(R.id.img_person);
        imgCompany = (ImageView) findViewById(R.id.img_company);
        imgNo = (ImageView) findViewById(R.id.img_no);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_confirm:
                Intent i = new Intent();
                String strReceipt = edReceipt.getText().toString();
                // A title is needed unless select is 2. With select 2 an empty title passes, and
                // receiptHead is sent as an empty string.
                if (TextUtils.isEmpty(strReceipt) && select != 2) {
                    ToastUtil.showMessage("请填写发票抬头");
                } else {
                    if (strReceipt == null)
                        strReceipt = "";
                    // receiptTypeName carries the display label, while receiptType carries select
                    // as a string; for example, select 1 gives receiptType "1".
                    if (select == 0) {
                        i.putExtra("receiptTypeName", "个人");
                    } else if (select == 1) {
                        i.putExtra("receiptTypeName", "公司");
                    } else if (select == 2) {
                        i.putExtra("receiptTypeName", "无");
                    }
                    i.putExtra("receiptHead", strReceipt);
                    i.putExtra("receiptType", select + "");
                    // The caller's onActivityResult gets RESULT_OK with these extras only on this
                    // path; leaving through the back icon gives RESULT_CANCELED with no data.
                    setResult(RESULT_OK, i);
                    finish();
                }
                break;
            case R.id.relat_no:
                select = 2;
                setSelect(select);
                break;
            case R.id.relat_person:
                select = 0;
                setSelect(select);
                break;
            case R.id.relat_company:
                select = 1;
                setSelect(select);
                break;
        }
    }

    /**
     * Shows the selected drawable on exactly one of the three icons and the unselected drawable on
     * the other two. Any other value of s leaves all icons as they were.
     */
    void setSelect(int s) {
        if (s == 0) {
            imgPerson.setImageDrawable(getResources().getDrawable(R.mipmap.btn_receipt_select));
            imgCompany.setImageDrawable(getResources().getDrawable(R.mipmap.btn_unselect));
            imgNo.setImageDrawable(getResources().getDrawable(R.mipmap.btn_unselect));
        } else if (s == 1) {
            imgPerson.setImageDrawable(getResources().getDrawable(R.mipmap.btn_unselect));
            imgCompany.setImageDrawable(getResources().getDrawable(R.mipmap.btn_receipt_select));
            imgNo.setImageDrawable(getResources().getDrawable(R.mipmap.btn_unselect));
        }else if (s == 2) {
            imgPerson.setImageDrawable(getResources().getDrawable(R.mipmap.btn_unselect));
            imgCompany.setImageDrawable(getResources().getDrawable(R.mipmap.btn_unselect));
            imgNo.setImageDrawable(getResources().getDrawable(R.mipmap.btn_receipt_select));
        }
    }
}
