/*
 * Main screen with a bottom radio-button bar: each checked button puts a new instance of its
 * fragment into the realtabcontent container through addFragment. On Android 6 and later it asks
 * for storage write permission at start. search() hides the bar and shows a SearchFragment; a back
 * press or show() then brings the bar back and re-adds the fragment of the checked button. At tab
 * level, the first back press shows an exit hint and any later one closes the activity.
 */
package ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.BaseActivity;

import com.plap.zh.jdcg.R;

import fragment.FwFragment;
import fragment.GGFragment;
import fragment.GysFragment;
import fragment.SearchFragment;
import fragment.SyFragment;
import fragment.ZjFragment;

import utils.ToastUtil;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected int getFragmentContentId() {
        // Container view id used when fragments are added, unlike the other activities here, which
        // return 0.
        return R.id.realtabcontent;
    }
    RadioGroup radioGroup;
    private RadioButton radio_my, radio_gg, radio_gys, radio_zj, radio_fw;
    /**
     * Counts exit hints shown; once it is 1 it is never reset, so every later back press at tab
     * level finishes the activity.
     */
    private int num = 0;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        setCustomStatusBarColor(R.color.bar_2B9FA6);


        // Runtime permission requests exist only from API 23; earlier versions grant manifest
        // permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT=101;
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String str : permissions) {
                if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
                    // One request covers the whole array, so the loop stops at the first
                    // permission not yet granted.
                    break;
                }
            }
        }



        radioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        radio_my = (RadioButton) findViewById(R.id.radio_my);
        radio_fw = (RadioButton) findViewById(R.id.radio_fw);
        radio_gg = (RadioButton) findViewById(R.id.radio_gg);
        radio_gys = (RadioButton) findViewById(R.id.radio_gys);
        radio_zj = (RadioButton) findViewById(R.id.radio_zj);
        radioGroup.setOnCheckedChangeListener(this);
        // Setting the listener does not call it, so the starting fragment is added directly.
        addFragment(new SyFragment());

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each change builds a fresh fragment rather than reusing one; an id not listed adds
        // nothing.
        switch (checkedId) {
            case R.id.radio_my:
                addFragment(new SyFragment());
                break;
            case R.id.radio_gg:
                addFragment(new GGFragment());
                break;
            case R.id.radio_gys:
                addFragment(new GysFragment());
                break;
            case R.id.radio_zj:
                addFragment(new ZjFragment());
                break;
            case R.id.radio_fw:
                addFragment(new FwFragment());
                break;
        }
    }

    public void search() {
        // The hidden bar is the flag onBackPressed reads to know the search page is open.
        radioGroup.setVisibility(View.GONE);
        addFragment(new SearchFragment(this));
    }


    @Override
    public void onBackPressed() {
        if (radioGroup.getVisibility() == View.GONE) {
            radioGroup.setVisibility(View.VISIBLE);
            // A RadioGroup keeps at most one button checked, so at most one of these checks adds a
            // fragment.
            if (radio_my.isChecked()) {
                addFragment(new SyFragment());
            }
            if (radio_fw.isChecked()) {
                addFragment(new FwFragment());
            }
            if (radio_gg.isChecked()) {
                addFragment(new GGFragment());
            }
            if (radio_gys.isChecked()) {
                addFragment(new GysFragment());
            }
            if (radio_zj.isChecked()) {
                addFragment(new ZjFragment());
            }
        } else {
            if (num == 0) {
                ToastUtil.show(this, "再按一次退出");
                num++;
            } else {
                finish();
            }
        }

    }

    public void show() {
        radioGroup.setVisibility(View.VISIBLE);
        if (radio_my.isChecked()) {
            addFragment(new SyFragment());
        }
        if (radio_fw.isChecked()) {
            addFragment(new FwFragment());
        }
        if (radio_gg.isChecked()) {
            addFragment(new GGFragment());
        }
        if (radio_gys.isChecked()) {
            addFragment(new GysFragment());
        }
        if (radio_zj.isChecked()) {
            addFragment(new ZjFragment());
        }

    }

}
