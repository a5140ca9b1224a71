/*
 * Runs a ZhiFuBaoPay payment through PayTask on a new thread and reports the outcome to
 * AndroidApiSdk.CallBackPayReuslt. Init must come before Pay, because PayTask and the toast use
 * the stored activity. Pay puts the order string into payInfo, and the pay thread posts the result
 * string to mHandler, which parses it with PayResult.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelranor.byol.PokerConf;
import com.pelranor.common.AndroidApiSdk;

public class ZhiFuBaoPay {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private static Activity m_mainActivity;

    public static void Init(Activity mainActivity)
    {
        m_mainActivity = mainActivity;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, so
     * results are handled there and not on the pay thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Statuses "9000" and "8000" both report 1, and any other status reports -1,
                    // including null, which TextUtils.equals accepts. "11" is always the second
                    // argument.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        AndroidApiSdk.CallBackPayReuslt(1,"11");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        AndroidApiSdk.CallBackPayReuslt(1,"11");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        AndroidApiSdk.CallBackPayReuslt(-1,"11");
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(m_mainActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };

    public static String payInfo = "";

    public static void Pay(int iPayCode, String strOrderId, String strUserName, float fPayPrice)
    {
        String szUse = PokerConf.AssetsGetValueStr(m_mainActivity, "use_section", "agent.txt", "agent_info", "release");

        if(szUse.equalsIgnoreCase("test")) {
        }
        // Only the text after the first "&&" is used: "abc&&xyz" gives iPos 3 and payInfo "xyz".
        // Without "&&", payInfo keeps the previous call's value.
        int iPos = strOrderId.indexOf("&&");
        if(iPos != -1)
        {
            payInfo = strOrderId.substring(iPos + 2);
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(m_mainActivity);
                // 调用支付接口，获取支付结果
                System.out.println( payInfo);
                String result = alipay.pay(payInfo,true);

                // The result travels as an SDK_PAY_FLAG message, so handleMessage parses it on the
                // handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
