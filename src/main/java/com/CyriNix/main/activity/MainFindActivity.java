/*
 * Opens a screen that fills its root frame with a MainFindViewHolder, passing it the integer
 * "type" from the launching intent, and loads its data at once.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.main.R;
import com.CyriNix.main.views.MainFindViewHolder;

public class MainFindActivity extends AbsActivity {

    private FrameLayout root;


    /**
     * The no-argument forward omits the extra, so main() reads the default type 0.
     */
    public static void forward(Context context,int type) {


        Intent intent = new Intent(context, MainFindActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void forward(Context context) {

        Intent intent = new Intent(context, MainFindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mainfind_layout;
    }

    @Override
    protected void main() {
        super.main();
        root = findViewById(R.id.root);
        int type = getIntent().getIntExtra("type",0);
        MainFindViewHolder viewHolder = new MainFindViewHolder(mContext, root,type);
        viewHolder.addToParent();
        viewHolder.loadData();

    }
}
