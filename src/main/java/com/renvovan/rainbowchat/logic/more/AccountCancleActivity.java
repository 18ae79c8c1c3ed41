/*
 * Lets the user delete their account. The submit button is styled and made clickable only while
 * the agreement box is checked. Submitting sends the local user's id to the server on a background
 * thread. On a "200" reply it clears the saved login, broadcasts a close-all-screens event, opens
 * the login screen and finishes; any other reply shows a failure toast. A second button opens the
 * cancellation terms page, and the data-loading hooks do nothing here.
 */
package com.renvovan.rainbowchat.logic.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import com.eva.android.DataLoadableActivity;
import com.eva.android.x.XToolKits;
import com.eva.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.BroadcastUtils;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.LaguageHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.ToolKits;

public class AccountCancleActivity extends DataLoadableActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        XToolKits.setStatusBarTranslucent(this, true);
        setContentView(R.layout.activity_account_cancle);
        CheckBox mCheckBox = findViewById(R.id.register_form_agreeLisenseCb);
        // 提交按钮
        final Button btnSubmit = findViewById(R.id.login_form_submigBtn);
        // 勾选同意后提交按钮才可点击
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The background resource and clickability are switched together, so the button's
                // look always matches whether it can be pressed.
                if (isChecked) {
                    btnSubmit.setBackgroundResource(R.drawable.common_login_btn_bgh);
                    btnSubmit.setClickable(true);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.common_login_btn_bg);
                    btnSubmit.setClickable(false);
                }
            }
        });
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交
        ToolKits.fastClickChecked(btnSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is tested again here, so a click while it is unchecked does nothing even
                // if the button has become clickable.
                if (!mCheckBox.isChecked())
                    return;
                // The request runs off the main thread; the result is handled via runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataFromServer dfs = HttpRestHelper.submitCancelAccountToServer(
                                MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getUserId());
                        // This counts as success only with a non-null reply, a "code" substring,
                        // and a parsed code equal to "200". The "&&" chain skips parsing when
                        // either earlier test fails, and "200".equals also handles a missing code.
                        final boolean success = dfs.getReturnValue() != null && dfs.getReturnValue().toString().contains("code")
                                && "200".equals(JSONObject.parseObject(dfs.getReturnValue().toString()).getString("code"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    // 清空保存用户登陆数据
                                    PreferencesToolkits.saveDefaultLoginName(AccountCancleActivity.this, null);
                                    // 发送关闭所有界面的广播
                                    BroadcastUtils.sendFinishActivityBroadcast(AccountCancleActivity.this);
                                    startActivity(IntentFactory.createLoginIntent(AccountCancleActivity.this));
                                    finish();
                                } else {
                                    Toast.makeText(AccountCancleActivity.this, $$(R.string.general_faild), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        //查看注销条款
        Button register_form_to_clause = findViewById(R.id.register_form_to_clause);
        ToolKits.fastClickChecked(register_form_to_clause, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page follows the simplified-Chinese check, and the request is passed to the
                // web activity with isPdfResource set to true.
                String url = LaguageHelper.isChinese_SimplifiedChinese()?"https://api.chatapp.example/cancellation.html":"https://api.chatapp.example/cancellation_en.html";
                startWebAcvitity(url, $$(R.string.account_cancellation_instructions_title),true);
            }
        });
    }

    private void startWebAcvitity(String url, String title, boolean isPdfResource)
    {
        startActivity(IntentFactory.createCommonWebActivity2Intent(this, url, title, isPdfResource));
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dataObj) {

    }
}
