/*
 * Routes the game's SDK calls to payment and sharing code. Ini must run first, because the share
 * intents and ZhiFuBaoPay both use the activity it stores. sdkPay chooses WXPayEntryActivity or
 * ZhiFuBaoPay by top-up type, and a WX payment sets a flag that the next onResume consumes once.
 * sdkExtraCommond handles "GameShare" and starts WXEntryActivity for share types 2 and 4.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelranor.bydrqp.wxapi.WXEntryActivity;
import com.pelranor.bydrqp.wxapi.WXPayEntryActivity;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.SdkLogicBase;

public class SdkLogic extends SdkLogicBase {

    int m_iNetWorkOperator = 0;
    public static Activity m_mainActivity;

    /**
     * Only a WX payment sets this and onResume clears it, so WXPayBugHandle runs at most once per
     * WX payment.
     */
    private boolean m_bFixWxFirstLoginBug = false;

    @Override
    public void Ini(Activity mainActivity) {
        m_mainActivity = mainActivity;
        ZhiFuBaoPay.Init(m_mainActivity);
    }

    //充值处理
    @Override
    public void sdkPay(int iPayCode, String strOrderId, String strExtra, float fPayPrice, int iInfullType) {
        System.out.println("sdkPay in sdkLogic ----- " + iPayCode + " " + strOrderId + " " + strExtra + " "  + fPayPrice + " " + iInfullType + ":");

        // Any other type, including an unknown value, goes to ZhiFuBaoPay, with strExtra passed as
        // its user-name argument.
        if (iInfullType == AndroidApiSdk.INFULL_TYPE_WX) {
            m_bFixWxFirstLoginBug = true;
            WXPayEntryActivity.Pay(iPayCode, strOrderId, strExtra, fPayPrice);
        }else {    
            ZhiFuBaoPay.Pay(iPayCode, strOrderId, strExtra, fPayPrice);
        }
    }

    @Override
    public void onResume() {
        System.out.println("@log SdkLogic.onResume:");
        if(m_bFixWxFirstLoginBug)
        {
            System.out.println("@log SdkLogic.onResume In");
            WXPayEntryActivity.WXSafePay.WXPayBugHandle();
            m_bFixWxFirstLoginBug = false;
        }
    }

    @Override
    public void onPause() {
    }

    //接收ACTIVITY的返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class handles the result first; this override only adds logging.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult:" + requestCode +"; " + resultCode + " <" + data);
    }

    @Override
    public void  sdkExtraCommond( String strExCommond, Bundle bundle)
    {
        System.out.println("sdkExtraCommond:"+strExCommond);
        // The command name is matched without regard to case, and the bundle must be non-null
        // here.
        if (strExCommond.equalsIgnoreCase("GameShare")) {
           String strShareType = bundle.getString("strShareType");
            bundle.getString("strSharedImageURL");
            String strTitle = bundle.getString("strTitle");
            String strSharedText     = bundle.getString("strSharedText");
            String strDownloadUrl = bundle.getString("strDownloadUrl");
            String strAppId = bundle.getString("strAppId");
            bundle.getString("strAppKey");
            bundle.getString("szAppKeyUrl");

            // strShareType must hold a decimal integer, or Integer.valueOf throws; a missing key
            // gives null, which also throws.
            int iShareType = Integer.valueOf(strShareType).intValue();
            AndroidApi.iShareType = iShareType;
            // Types 0, 1 and 3, and any value not listed, only record the type. Types 2 and 4
            // differ in the last IniShareInfo flag and in whether the intent carries the msgType,
            // msgVersion and bundle extras.
            switch (iShareType) {
                case 0:
                case 1:
                break;
                case 2:
                    WXEntryActivity.IniShareInfo(strTitle, strSharedText, strDownloadUrl, strAppId,false);
                    Intent intent = new Intent(m_mainActivity, WXEntryActivity.class);
                    intent.putExtra("msgType", 1);
                    intent.putExtra("msgVersion", 1);
                    intent.putExtra("bundle", bundle);
                    m_mainActivity.startActivity(intent);
                    break;
                case 3:
                    break;
                case 4:
                    WXEntryActivity.IniShareInfo(strTitle, strSharedText, strDownloadUrl, strAppId,true);
                    intent = new Intent(m_mainActivity, WXEntryActivity.class);
                    m_mainActivity.startActivity(intent);
                    break;
            }
        }
    }
}
