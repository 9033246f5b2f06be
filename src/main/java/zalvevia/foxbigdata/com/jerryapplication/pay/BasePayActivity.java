/*
 * Hands an order string and a channel number to Billing.pay and tells the user by a short toast
 * whether the returned status is a success.
 */
package zalvevia.foxbigdata.com.jerryapplication.pay;

import android.widget.Toast;

import billing.Billing;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseActivity;

/**
 * 支付：把订单交给支付渠道（0 支付宝，1 微信），并告诉用户支付结果
 */
public class BasePayActivity extends BaseActivity {

    public void startPay(int payType, String order, boolean showResult) {
        String status = Billing.pay(payType, order);
        // Only the status "9000" counts as success. Any other value, null included, shows "not
        // completed".
        if ("9000".equals(status)) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }
}
