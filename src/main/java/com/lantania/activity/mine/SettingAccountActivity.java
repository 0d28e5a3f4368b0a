/*
 * Shows the display name of the stored account. Logging out writes a null account through
 * AccountUtils and then closes the screen.
 */
package com.lantania.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.base.BaseActivity;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;

/**
 * The logged-in account: its name, and logging out.
 */
public class SettingAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_account);
        showHeader();
        setTitle("账户管理");
        Login_Item_Bean account = AccountUtils.getAccount(this);
        // With no stored account, the name view keeps whatever text the layout gives it.
        if (account != null) {
            ((TextView) findViewById(R.id.account_name)).setText(account.getDisplay_name());
        }
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.writeAccount(null, SettingAccountActivity.this);
                finish();
            }
        });
    }
}
