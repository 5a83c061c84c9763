/*
 * Shows the confirmation of a renewal payment. The amount is the fee plus the late fee, both taken
 * from the starting Intent and added in decimal, and the phone number comes from LocalStorage. The
 * single button only broadcasts an intent with the ACTION_CLOSE action.
 */
package com.valmeno.quan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.view.LocalStorage;

import java.math.BigDecimal;

public class RenewOkActivity extends BaseaActivity {

    String fee;
    String lateFee;
    @BindView(R.id.renew_ok_je)
    TextView renewOkJe;
    @BindView(R.id.renew_ok_tel)
    TextView renewOkTel;
    @BindView(R.id.renew_ok_qd)
    Button renewOkQd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_ok);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        fee = intent.getStringExtra("renew_fee");
        lateFee = intent.getStringExtra("renew_late_fee");
        // Both extras must be present and numeric. A null or malformed string throws here, and the
        // rest of onCreate does not run.
        double f = Double.parseDouble(fee);
        double lf = Double.parseDouble(lateFee);
        double je = add(lf, f);
        renewOkJe.setText("支付金额：" + je + "元");
        // The cast assumes the stored value is a String or null.
        String tel = (String) LocalStorage.get("tel_mobile");
        renewOkTel.setText(tel);
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "17");
        StatService.onPageEnd(this, "17");
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static Double add(Double v1, Double v2) {
        // Going through toString gives BigDecimal the double's shortest decimal form, so 0.1 plus
        // 0.2 gives 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.add(b2).doubleValue();
    }

    @OnClick(R.id.renew_ok_qd)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.renew_ok_qd:
                Intent intent = new Intent();
                intent.setAction(ACTION_CLOSE);
                sendBroadcast(intent);
                break;
        }
    }
}
