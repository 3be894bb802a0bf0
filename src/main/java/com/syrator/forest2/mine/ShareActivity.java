/*
 * Presents a share sheet for the link passed in the "url" extra. Each of the four platform rows
 * builds a ShareAction through the Umeng social SDK with fixed text, a fixed web image and that
 * link as target. Every action reports through umShareListener, which finishes the activity only
 * on success. onActivityResult forwards results to UMShareAPI so the SDK can deliver those
 * callbacks after the platform app returns.
 */
package com.syrator.forest2.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrator.forest2.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.media.WeiXinShareContent;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener{
  LinearLayout btnWX,btnWXCircle,btnQQ,btnQQzone;
  TextView txtCancel;
  /**
   * Target link from the "url" extra; null if the caller omitted it.
   */
  String url;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_window);
    // Asks for every permission in mPermissionList with request code 100; the field initializer
    // has already run, so the array is filled by this point.
    ActivityCompat.requestPermissions(this, mPermissionList, 100);
    url=getIntent().getStringExtra("url");
    btnWXCircle=(LinearLayout)findViewById(R.id.line_wx_friend);
    btnWX=(LinearLayout)findViewById(R.id.line_wx);
    btnQQ=(LinearLayout)findViewById(R.id.line_qq);
    btnQQzone=(LinearLayout)findViewById(R.id.line_qq_zone);
    txtCancel=(TextView)findViewById(R.id.txt_cancel);
    btnWXCircle.setOnClickListener(this);
    btnWX.setOnClickListener(this);
    btnQQ.setOnClickListener(this);
    btnQQzone.setOnClickListener(this);
    txtCancel.setOnClickListener(this);
  }



  @Override
  public void onClick(View v) {
    // Media objects are built on every click, cancel included, before the switch picks a platform.
    UMImage image = new UMImage(ShareActivity.this, "http://www.umeng.com/images/pic/social/chart_1.png");//网络图片

    UMusic uMusic = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");//音乐
    UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");//视频
    ShareContent shareContent = new ShareContent();//分享内容
    shareContent.mTargetUrl = url;//分享的目标Url
    WeiXinShareContent weixinContent = new WeiXinShareContent(shareContent);//分享内容包装类，一般用以各平台特异化承载分享内容
    switch (v.getId()){
      case R.id.txt_cancel:
        finish();
        break;
      case R.id.line_wx:
        // The platform branches differ only in their SHARE_MEDIA constant and text: WEIXIN uses
        // "hello wx", the other three "hello umeng".
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(umShareListener)
            .withText("hello wx")
            .withTargetUrl(url)
            .withMedia(image)
            .share();
        break;
      case R.id.line_wx_friend:
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            .setCallback(umShareListener)
            .withText("hello umeng")
            .withTargetUrl(url)
            .withMedia(image)
            .share();
        break;
      case R.id.line_qq:
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
            .setCallback(umShareListener)
            .withText("hello umeng")//분享내용
            .withTargetUrl(url)//分享的目标Url
            .withMedia(image)
            .share();
        break;
      case R.id.line_qq_zone:
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
            .setCallback(umShareListener)
            .withText("hello umeng")
            .withTargetUrl(url)
            .withMedia(image)
            .share();
        break;
    }

  }
  /**
   * Success toasts the shared link and closes the sheet; error and cancel only toast, leaving the
   * sheet open for another try.
   */
  private UMShareListener umShareListener = new UMShareListener() {
    @Override
    public void onResult(SHARE_MEDIA platform) {
      Toast.makeText(ShareActivity.this," 分享成功啦"+url, Toast.LENGTH_SHORT).show();
      finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      Toast.makeText(ShareActivity.this," 分享失败啦",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      Toast.makeText(ShareActivity.this," 分享取消了",Toast.LENGTH_SHORT).show();

    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding lets the SDK finish a share started from this activity and call umShareListener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }
  /**
   * Requested as a whole in onCreate; the list is fixed and does not depend on which platform is
   * chosen.
   */
  String[] mPermissionList = new String[] {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
      Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.SET_DEBUG_APP,
      Manifest.permission.SYSTEM_ALERT_WINDOW,
      Manifest.permission.GET_ACCOUNTS
  };
}
