/*
 * Shows the teen mode screen and reflects the stored "app_teen_mode" flag in it. When the flag is
 * set, the radio button is selected and both the back button and the system back key are blocked.
 * Tapping the radio opens TeenModelPwdActivity, passing a type that depends on the current state.
 * onStart reads the flag again, so the screen picks up changes made on the password screens.
 */
package com.CyriNix.main.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

//青少年模式
public class TeenModelActivity extends AbsActivity {

    private TextView titleView;
    private ImageView btnBack,btnRadio;
    private boolean isOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teen_model;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.teen_mode));

        btnBack = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.titleView );
        btnRadio = findViewById(R.id.btn_radio);

        titleView.setTextColor(getColor(R.color.font_333));
        btnBack.setImageTintList(ColorStateList.valueOf(getColor(R.color.font_333)));

        // This first read sets up the view state for the initial display; onStart repeats the same
        // steps.
        isOpen =  SpUtil.getInstance().getBooleanValue("app_teen_mode");
        btnBack.setEnabled(!isOpen);
        btnRadio.setSelected(isOpen);

        btnRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeenModelActivity.this,TeenModelPwdActivity.class);
                // The type is 1 when teen mode is on and 0 when it is off, so the password screen
                // can tell whether it is turning the mode off or setting it up.
                intent.putExtra("type",isOpen?1:0);
                startActivity(intent);
            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user returns from the password flow, so a flag saved there is
        // shown here without recreating the activity.
        isOpen =  SpUtil.getInstance().getBooleanValue("app_teen_mode");
        btnBack.setEnabled(!isOpen);
        btnRadio.setSelected(isOpen);
    }

    @Override
    public void onBackPressed() {
        // While teen mode is on, the back key does nothing, so the user cannot leave this screen
        // that way.
        if(!isOpen){
            super.onBackPressed();
        }

    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from ActivityConList before the base teardown runs.
        ActivityConList.removeActivity(this);
        super.onDestroy();
    }

}
