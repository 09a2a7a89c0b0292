// Stand-in for the FaceUnity beauty renderer (com.faceunity.nama.FURenderer): set-up only; no native library, no
// licence, nothing is rendered.
package com.faceunity.nama;

import android.content.Context;

public class FURenderer {

    private static final FURenderer sInstance = new FURenderer();

    public static FURenderer getInstance() {
        return sInstance;
    }

    public void setup(Context context) {
    }
}
