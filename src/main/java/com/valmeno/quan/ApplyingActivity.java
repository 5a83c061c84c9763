package com.valmeno.quan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;

import java.util.Timer;
import java.util.TimerTask;

public class ApplyingActivity extends BaseaActivity {

    public Handler mHandler;
    @BindView(R.id.applying_sm)
    TextView applyingSm;
    @BindView(R.id.applying_ok)
    Button applyingOk;
    private final int CLOSE_DELAY = 3000; // 延迟三秒
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying);
        ButterKnife.bind(this);
        // Created on the main thread, so messages are handled there. The timer task runs on its
        // own thread and only sends messages here; it never touches views.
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
                        msData = "跳转倒计时：" + m ;
                        // Every tick with m above zero schedules its own broadcast
                        // CLOSE_DELAY ms later. Ticks 3, 2 and 1 arrive at 0, 1 and 2 s,
                        // so their broadcasts fire at 3, 4 and 5 s.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent();
                                intent.setAction(ACTION_CLOSE);
                                sendBroadcast(intent);
                            }

                        }, CLOSE_DELAY);
                    }
                    applyingSm.setText(msData);

                }
            }
        };
        timer = new Timer();
        TimerTask tk = new TimerTask() {

            // Decremented before sending, so the ticks carry 3, 2, 1, 0 at 0, 1, 2, 3 s. Later
            // runs return without a message.
            int counter = 4;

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
        timer.schedule(tk, 0, 1000);
//百度分析页面代码；
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "12");
        StatService.onPageEnd(this, "12");
    }

    /**
     * Sends the same broadcast as the countdown, but at once.
     */
    @OnClick(R.id.applying_ok)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.setAction(ACTION_CLOSE);
        sendBroadcast(intent);
    }

    /** The countdown's thread ends with the screen. */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
