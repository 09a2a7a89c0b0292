/*
 * Lazily created singleton that loads the province list from a JSON asset on a background thread
 * and returns it on the main thread. getCityListFromAssets fills mProvinceList, which getCityList
 * then returns without rereading, so callers can check getCityList first and load only while it is
 * null.
 */
package com.CyriNix.main.utils;

import android.os.Handler;
import android.os.Looper;

import com.CyriNix.common.CommonAppContext;
import com.CyriNix.common.interfaces.CommonCallback;
import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;

/**
 * 省市区数据，读自 assets/city.json，读一次后缓存
 */
public class CityUtil {

    private static final String FILE_NAME = "city.json";
    private static CityUtil sInstance;
    private ArrayList<Province> mProvinceList;
    private Handler mHandler;

    private CityUtil() {
        // Bound to the main looper, so stored results and callbacks run on the UI thread whatever
        // thread created the instance.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static CityUtil getInstance() {
        if (sInstance == null) {
            synchronized (CityUtil.class) {
                if (sInstance == null) {
                    sInstance = new CityUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 已读取的省份列表，第一次读取前为 null
     */
    public ArrayList<Province> getCityList() {
        return mProvinceList;
    }

    /**
     * 在子线程读取并解析，结果（失败为 null）在主线程回调
     */
    public void getCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        // Each call starts a new thread and rereads the file; nothing here skips the read when
        // mProvinceList is already set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Province> list = null;
                try (InputStream in = CommonAppContext.sInstance.getAssets().open(FILE_NAME)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int len;
                    // The whole asset is collected before decoding, so a multi-byte UTF-8
                    // character split across two 4096-byte reads is still decoded intact.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    list = new ArrayList<>(JSON.parseArray(out.toString("UTF-8"), Province.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<Province> result = list;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed read keeps any earlier list instead of clearing it.
                        if (result != null) {
                            mProvinceList = result;
                        }
                        if (callback != null) {
                            callback.callback(result);
                        }
                    }
                });
            }
        }).start();
    }
}
