/*
 * Screen with one text field: saving trims the input, posts it as a ContactBean on the default
 * EventBus and closes; empty input shows the field's hint as a toast instead.
 */
package com.CyriNix.common.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.CyriNix.common.R;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.bean.ContactBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系方式: the WeChat id entered here goes back as a ContactBean event (RouteUtil.forwardContact).
 */
public class ContactActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("联系方式");
        final EditText editText = findViewById(R.id.edit);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vxCode = editText.getText().toString().trim();
                if (TextUtils.isEmpty(vxCode)) {
                    ToastUtil.show(editText.getHint().toString());
                    return;
                }
                // Subscribers on the default bus receive the value; finish() follows, so the
                // screen closes only after a non-empty post.
                EventBus.getDefault().post(new ContactBean(vxCode));
                finish();
            }
        });
    }
}
