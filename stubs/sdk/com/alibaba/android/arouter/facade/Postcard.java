// Stand-in for ARouter (com.alibaba.android.arouter.facade.Postcard): one navigation request; navigation() starts
// the activity registered for the path with the extras given.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {

    private final String mPath;
    private final String mDestination;
    private final Bundle mExtras = new Bundle();

    public Postcard(String path, String destination) {
        mPath = path;
        mDestination = destination;
    }

    public Postcard withString(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    public Object navigation() {
        Context ctx = ARouter.getApplication();
        if (mDestination == null) {
            throw new IllegalStateException("no route for " + mPath);
        }
        // A path with no destination throws here, unlike ARouter, which reports the lost route and
        // returns null.
        Intent intent = new Intent();
        intent.setClassName(ctx, mDestination);
        intent.putExtras(mExtras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return null;
    }
}
