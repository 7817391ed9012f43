/*
 * Shows the company's profile screen and opens the related screens from its menu rows. On create
 * it sends request Ent200601 with the encoded user id, and netBack fills the name, phone and
 * address and then loads the head image on a background thread, setting it on the UI thread. The
 * company-news screen is started for a result, and a RESULT_OK return sends the profile request
 * again so edits appear. The other rows open their screens with plain startActivity.
 */
package com.vellara.ying.enterprise.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CompnyResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.BitmapUtil;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

public class CompnyCenterActivity extends BaseActivity implements UICallBack, View.OnClickListener {
    private ImageView headImg;
    private TextView title_tv,name,phone,address;
    private Button back_btn;
    private LinearLayout compny_news,setting,sdsq,scgx,push;
    private SharePref pref;
    private NetLoadingDailog netLoadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acticity_compny);
        netLoadingDailog = new NetLoadingDailog(this);
        title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText("企业中心");
        back_btn = (Button)findViewById(R.id.back_btn);
        name = (TextView)findViewById(R.id.name);
        phone = (TextView)findViewById(R.id.phone);
        address = (TextView)findViewById(R.id.address);
        headImg = (ImageView)findViewById(R.id.headImg);
        compny_news = (LinearLayout)findViewById(R.id.compny_news);
        setting = (LinearLayout)findViewById(R.id.setting);
        sdsq = (LinearLayout)findViewById(R.id.sdsq);
        scgx = (LinearLayout)findViewById(R.id.scgx);
        push = (LinearLayout)findViewById(R.id.push);
        push.setOnClickListener(this);
        sdsq.setOnClickListener(this);
        scgx.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        compny_news.setOnClickListener(this);
        setting.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, and each compares against a different view, so one click
        // runs at most one branch.
        if(v==back_btn)
        {
            finish();
        }
        if(v==compny_news)
        {
            Intent intent = new Intent(CompnyCenterActivity.this, CompnyActivity.class);
            // onActivityResult does not check this request code; any RESULT_OK return reloads the
            // profile.
            startActivityForResult(intent, 115);
        }
        if(v==setting)
        {
            Intent intent = new Intent(CompnyCenterActivity.this, SettingActivity.class);
            startActivity(intent);
        }
        if(v == sdsq)
        {
            Intent intent = new Intent(CompnyCenterActivity.this,ResumeActivity.class);
            startActivity(intent);
        }
        if(v == scgx)
        {
            Intent intent = new Intent(CompnyCenterActivity.this,CollectSchoolActivity.class);
            startActivity(intent);
        }
        if(v==push)
        {
            Intent intent = new Intent(CompnyCenterActivity.this,JobNewsActivity.class);
            startActivity(intent);
        }
    }

    public void initData()
    {
        // Kept in a field because the image thread in netBack reads the user id from it.
        pref = new SharePref(this);
        Map<String,String> param = new HashMap<String,String>();
        try {
            param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        netLoadingDailog.loading();
        ConnectService.instance().connectServiceReturnResponse(this, param, this, CompnyResponse.class,
                "Ent200601", "none");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK triggers a reload; a cancelled return leaves the shown profile as it is.
        if(resultCode == Activity.RESULT_OK)
        {
            initData();
        }
    }

    @Override
    public void netBack(Object ob) {
        if(ob instanceof CompnyResponse)
        {
            // The dialog is dismissed only for a CompnyResponse; any other object leaves it
            // showing.
            netLoadingDailog.dismissDialog();
            final CompnyResponse compnyResponse = (CompnyResponse)ob;
            // An empty retcode leaves the fields unchanged and shows no message; a code other than
            // "000000" shows retinfo in a toast.
            if(GeneralUtils.isNotNullOrZeroLenght(compnyResponse.getRetcode()))
            {
                if("000000".equals(compnyResponse.getRetcode()))
                {
                    name.setText(compnyResponse.getName());
                    phone.setText(compnyResponse.getTel());
                    address.setText(compnyResponse.getAddress());
                    // With no head image URL nothing is loaded, and the image view keeps what it
                    // already shows.
                    if(GeneralUtils.isNotNullOrZeroLenght(compnyResponse.getHeadImg())) {
                        // BitmapUtil.getBitmap runs off the main thread, and its result is passed
                        // to runOnUiThread because views may only be changed on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap photo = BitmapUtil.getBitmap(compnyResponse.getHeadImg(), CompnyCenterActivity.this, String.valueOf(pref.getuserId()), "head");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null bitmap falls back to the default drawable, so a
                                        // failed download still replaces any earlier image.
                                        if (photo != null) {
                                            headImg.setImageBitmap(photo);
                                        } else {
                                            headImg.setImageResource(R.drawable.default_load9);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }else
                {
                    Toast.makeText(this,compnyResponse.getRetinfo(),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
