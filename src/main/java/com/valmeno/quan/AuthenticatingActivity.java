/*
 * Shows a waiting message chosen by the authenticating_id extra, along with a countdown label. A
 * Timer thread decrements a counter once a second and posts each non-negative value to mHandler,
 * which runs on the main thread. The handler updates the label and, for every value above zero,
 * schedules an ACTION_CLOSE broadcast CLOSE_DELAY ms later. onDestroy() cancels the Timer so the
 * ticks stop with the screen.
 */
package com.valmeno.quan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;

import java.util.Timer;
import java.util.TimerTask;

public class AuthenticatingActivity extends BaseaActivity {
    public Handler mHandler;
    @BindView(R.id.authenticating_tv)
    TextView authenticatingTv;
    @BindView(R.id.authenticating_sy)
    TextView authenticatingSy;
    Timer timer;
    /**
     * Ticks 2 and 1 arrive at 0 s and 1 s, so their broadcasts go out at 2 s and 3 s. Tick 0
     * arrives at 2 s and only shows the done text.
     */
    private final int CLOSE_DELAY = 2000; // 延迟两秒
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticating);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String authenticatingId = intent.getStringExtra("authenticating_id");
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String msData;
                if (msg.what == 3) {
                    int m = (int) msg.obj;
                    if (m <= 0) {
                        msData = "跳转成功";
                    } else {
                        msData = "跳转倒计时：" + m + "秒";
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent();
                                intent.setAction(ACTION_CLOSE);
                                sendBroadcast(intent);
                            }

                        }, CLOSE_DELAY);
                    }
                    authenticatingSy.setText(msData);

                }
            }
        };
        // An id outside "1" to "6" leaves authenticatingTv with its layout text.
        if(authenticatingId.equals("1")){
            authenticatingTv.setText("实名认证正在审核中，请稍等……");
        }else if(authenticatingId.equals("2")){
            authenticatingTv.setText("银行卡认证正在审核中，请稍等……");
        }else if(authenticatingId.equals("3")){
            authenticatingTv.setText("运营商认证正在审核中，请稍等……");
        }else if(authenticatingId.equals("4")){
            authenticatingTv.setText("支付宝认证正在审核中，请稍等……");
        }else if(authenticatingId.equals("5")){
            authenticatingTv.setText("还款成功");
        }else if(authenticatingId.equals("6")){
            authenticatingTv.setText("淘宝认证正在审核中，请稍等……");
        }
        timer = new Timer();
        TimerTask tk = new TimerTask() {

            // The counter starts at 3 and is decremented before use, so the handler receives 2, 1
            // and 0. After that, each run returns early without a message until the Timer is
            // cancelled.
            int counter = 3;

            @Override
            public void run() {
                counter--;
                if (counter < 0)
                    return;
                Message m = mHandler.obtainMessage();
                m.obj = counter;
                m.what = 3;
                mHandler.sendMessage(m);
            }
        };
        // The first run is immediate, with a delay of 0, and later runs follow every 1000 ms.
        timer.schedule(tk, 0, 1000);
//百度分析页面代码；
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "27");
        StatService.onPageEnd(this, "27");
    }

    /** The countdown's thread ends with the screen. */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
