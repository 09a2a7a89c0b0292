// Stand-in for the OpenInstall SDK (com.fm.openinstall.model.AppData): install or wake-up data (channel, data).
package com.fm.openinstall.model;

public class AppData {

    private final String mChannel;
    private final String mData;

    public AppData(String channel, String data) {
        mChannel = channel;
        mData = data;
    }

    public String getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "AppData{channel='" + mChannel + "', data='" + mData + "'}";
    }
}
