/*
 * Main screen: shows a HomePageFragment in main_content at start and swaps the container's content
 * when the bottom RadioGroup selection changes. Each switch builds a new fragment and replaces the
 * old one, so a tab's fragment state is not carried over between visits.
 */
package com.valmeno.quan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.valmeno.quan.fragment.AccountFragment;
import com.valmeno.quan.fragment.HomePageFragment;

/**
 * 主页面
 */
public class MainActivity extends FragmentActivity {
    FragmentTransaction ft;
    FragmentManager fm;

    /**
     * 底部标签栏
     */
    private RadioGroup myTabRg;
    /**
     * 首页碎片Fragment
     */
    private HomePageFragment homePage;

    /**
     * 我的碎片Fragment
     */
    private AccountFragment account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        bindView();
    }

    /**
     * 获取视图
     */
    private void bindView() {
        // 初始化碎片部分
        homePage = new HomePageFragment();
        // Uses its own transaction and commits it at once, apart from ft.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, homePage).commit();
        myTabRg = findViewById(R.id.tab_menu);
        myTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only ma_wo and rbChat are handled; any other checked id leaves the content as it
                // is.
                switch (checkedId) {
                    case R.id.ma_wo:
                        // The account field is overwritten on each switch and holds only the
                        // latest instance.
                        account = new AccountFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, account).commit();
                        break;
                    case R.id.rbChat:
                        homePage = new HomePageFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, homePage).commit();
                        break;
                }
            }
        });
    }



}
