/*
 * Pushes the local camera and microphone for a chat call, passing each camera frame through
 * FaceUnity beauty processing before it is sent. init builds a V2TXLivePusher in RTC mode with
 * custom texture processing, then sets up the shared FURenderer and restores stored beauty and
 * filter values. Frames reach the observer's onProcessVideoFrame, which prepares the renderer on
 * the first frame and after that swaps in the beautified texture. startPush stores the URL and
 * voice mode so that retries and the end of a ban can push again with them. Most methods do
 * nothing while mLivePusher is null, which is the case before init and after release.
 */
package com.CyriNix.one.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.L;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.one.R;
import com.CyriNix.one.http.OneHttpUtil;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.nama.Const;
import com.faceunity.nama.FUConfig;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.listener.FURendererListener;
import com.faceunity.nama.ui.FaceUnityView;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ChatLivePushTxViewHolder extends AbsChatLivePushViewHolder {

    private static final String TAG = "ChatLivePushTxViewHolder";
    /**
     * Created in init and set to null in release; most callers check it for null first.
     */
    private V2TXLivePusher mLivePusher;
    private FrameLayout mRoot;
    private Bitmap mPauseBitmap;
    /**
     * Last URL passed to startPush; stopPushImg pushes again with it.
     */
    private String mPushUrl;
    /**
     * Becomes true only when startPush gets 0 from the pusher; stopPush does nothing else while it
     * is false.
     */
    private boolean mPushStarted;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Set to true in init; setBig compares against it so a repeated size request does no relayout.
     */
    private boolean mBig;

    /**
     * True from startPushImg until stopPushImg; onReStart uses it to show the ban image again
     * instead of resuming video.
     */
    private boolean isBan = false;

    private CountDownTimer countDownTimer;
    private View ivBanCall;
    //FU
    private FURenderer mFURenderer;
    public FaceUnityDataFactory mFaceUnityDataFactory;
    /**
     * Tracked apart from the base class's mCameraFront; toggleCamera flips both, and this one
     * selects the renderer's input and output matrices.
     */
    private CameraFacingEnum mCameraFacing = CameraFacingEnum.CAMERA_FRONT;
    /**
     * The renderer must be prepared on the GL thread, so it happens in the first processed frame;
     * onGLContextDestroyed sets this back to true so a new context prepares it again.
     */
    private boolean mIsFirstFrame = true;
    /**
     * Voice mode from the last startPush, reused by stopPushImg.
     */
    private boolean isPureVoice = false;

    /**
     * Number of delayed startPush retries that have run; stopPush sets it back to 0.
     */
    private int retryTotal = 0;
    /**
     * Bound to the main looper, so retries run on the UI thread and can all be dropped with
     * removeCallbacksAndMessages(null).
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());


    public ChatLivePushTxViewHolder(Context context, ViewGroup parentView, FaceUnityView faceUnityView, FrameLayout fl_my) {
        super(context, parentView, faceUnityView, fl_my);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_push_tx;
    }

    @Override
    public void init() {
        super.init();
        mRoot = (FrameLayout) findViewById(R.id.root);
        ivBanCall = (View) findViewById(R.id.iv_ban_call);
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.camera_preview);
        mBig = true;
        // Decoded at the resource's own density; setVirtualCamera shows this bitmap in place of
        // the camera.
        mPauseBitmap = decodeResource(mContext.getResources(), R.mipmap.bg_live_tx_pause);
        mLivePusher = new V2TXLivePusherImpl(mContext, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        // The observer is attached straight after creation. Custom processing of Texture2D
        // textures then sends every captured frame through its onProcessVideoFrame.
        initPushListener();
        //FU
        mLivePusher.enableCustomVideoProcess(true, V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D, V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture);
        mLivePusher.getDeviceManager().enableCameraAutoFocus(true);
        // Encodes at 960x540 in portrait orientation, with speech-quality audio.
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
        param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        mLivePusher.setVideoQuality(param);
        mLivePusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualitySpeech);
        mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto);
        // The renderer is a shared instance. These matrices and orientation 0 are the same values
        // that toggleCamera sets for the front camera.
        mFURenderer = FURenderer.getInstance();
        mFURenderer.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
        mFURenderer.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
        mFURenderer.setInputOrientation(0);
        mFURenderer.setOutputMatrix(FUTransformMatrixEnum.CCROT0);
        mFURenderer.setCameraFacing(CameraFacingEnum.CAMERA_FRONT);
        mFURenderer.setInputTextureType(FUInputTextureEnum.FU_ADM_FLAG_COMMON_TEXTURE);
        mFURenderer.setMarkFPSEnable(true);
        mFaceUnityDataFactory = new FaceUnityDataFactory(0);
        //恢复美颜选择
        for (int i = 0; i < Const.meiYan2.size(); i++) {
            // Only keys in Const.meiYan2 that were stored are applied; any other keys keep the
            // factory's default intensity.
            if (SpUtil.getInstance().contains(Const.meiYan2.get(i))) {
                mFaceUnityDataFactory.mFaceBeautyAndFilterDataFactory.updateParamIntensity(Const.meiYan2.get(i),
                        SpUtil.getInstance().getFloatValue(Const.meiYan2.get(i), 0.0f));
            }
        }
        // The filter name and level are applied only when stored, so without them the factory
        // defaults stay in place.
        if (SpUtil.getInstance().contains("filter_name")) {
            mFaceUnityDataFactory.mFaceBeautyAndFilterDataFactory.defaultFaceBeauty.setFilterName(
                    SpUtil.getInstance().getStringValue("filter_name", "fennen1"));
        }
        if (SpUtil.getInstance().contains("filter_level")) {
            mFaceUnityDataFactory.mFaceBeautyAndFilterDataFactory.defaultFaceBeauty.setFilterIntensity(
                    SpUtil.getInstance().getFloatValue("filter_level", 0.4f)
            );
        }
        // The beauty panel is bound to this data factory only when a panel view was supplied.
        if (faceUnityView != null) {
            faceUnityView.bindDataFactory(mFaceUnityDataFactory);
        }

        if (flMy != null) {
            // Tapping the panel container hides it; showMY makes it visible again.
            flMy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flMy.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void setVirtualCamera(boolean isStart) {
        // The real camera is stopped before the paused bitmap is pushed, and the virtual camera is
        // stopped before the real camera starts again.
        if (isStart) {
            System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa chat:打开虚拟画面");
            mLivePusher.stopCamera();
            mLivePusher.startVirtualCamera(mPauseBitmap);
        } else {
            System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa chat:关闭虚拟画面");
            mLivePusher.stopVirtualCamera();
            mLivePusher.startCamera(true);
        }
    }

    private void initPushListener() {
        mLivePusher.setObserver(new V2TXLivePusherObserver() {
            @Override
            public void onCaptureFirstVideoFrame() {
                super.onCaptureFirstVideoFrame();
            }

            @Override
            public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
                super.onPushStatusUpdate(status, msg, extraInfo);
                L.e(TAG, "修改" + status);
                // A disconnect shows a failure toast, and a successful connection notifies
                // mLivePushListener. Connecting and reconnecting are only logged.
                if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected) {
                    L.e(TAG, "网络断开，推流失败------>");
                    ToastUtil.show(R.string.live_push_failed_1);
                } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
                    L.e(TAG, "mStearm--->推流成功");
                    if (mLivePushListener != null) {
                        mLivePushListener.onPushStart();
                    }
                } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
                    L.e(TAG, "mStearm--->正在连接服务器。");
                } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
                    //重新连接
                    L.e(TAG, "mStearm--->重连服务器中。。");
                }
            }

            @Override
            public void onWarning(int warningCode, String msg, Bundle extraInfo) {
                super.onWarning(warningCode, msg, extraInfo);
                L.e(TAG, "live-push->onWarning--->" + warningCode + " " + msg);
                // Only warning 1101 shows a toast, but every warning is sent to sendErrorLog.
                if (warningCode == 1101) {
                    ToastUtil.show("网络状况不佳");
                }
                OneHttpUtil.sendErrorLog(warningCode + "", msg);
            }

            @Override
            public void onError(int error, String msg, Bundle extraInfo) {
                super.onError(error, msg, extraInfo);
                L.e(TAG, "live-push->onError--->" + error + " " + msg);
                // Every error is both sent to sendErrorLog and shown to the user as its message
                // text.
                OneHttpUtil.sendErrorLog(error + "", msg);
                ToastUtil.show(msg);
            }

            @Override
            public void onGLContextCreated() {
                super.onGLContextCreated();
            }

            @Override
            public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame) {               //OpenGLES 纹理输入和输出
                //srcFrame 用来承载摄像头采集画面数据
                //dstFrame 用来承载美颜处理后的数据
                if (mIsFirstFrame) {
                    //第一帧在 GL 线程中初始化渲染器
                    mFURenderer.prepareRenderer(mFURendererListener);
                    // Returns 0 before dstFrame's texture is set, so the first frame goes out
                    // without beauty processing.
                    mIsFirstFrame = false;
                    return 0;
                }

                // The per-frame face-confidence check runs only when FUConfig.DEVICE_LEVEL is
                // above 1.
                if (FUConfig.DEVICE_LEVEL > 1) {
                    cheekFaceNum();
                }
                //FURenderer
                dstFrame.texture.textureId = mFURenderer.onDrawFrameDualInput(null, srcFrame.texture.textureId, srcFrame.width, srcFrame.height);


                // dstFrame now holds the renderer's output texture, and the value from the
                // superclass is returned.
                return super.onProcessVideoFrame(srcFrame, dstFrame);
            }

            @Override
            public void onGLContextDestroyed() {
                super.onGLContextDestroyed();
                // The renderer is released together with its GL context, and the flag is reset so
                // the next context prepares a new one.
                mFURenderer.release();
                mIsFirstFrame = true;
            }
        });
    }


    /**
     * 根据人脸置信度切换磨皮类型
     */
    private void cheekFaceNum() {
        // Face 0 with confidence at or above 0.95 gets blur type 3 using the mask; below that it
        // gets type 2 without the mask. The value is written only when the type differs, so most
        // frames change nothing.
        if (FUAIKit.getInstance().getFaceProcessorGetConfidenceScore(0) >= 0.95) {
            if (FURenderKit.getInstance().getFaceBeauty() != null) {
                if (FURenderKit.getInstance().getFaceBeauty().getBlurType() != 3) {
                    FURenderKit.getInstance().getFaceBeauty().setBlurType(3);
                    FURenderKit.getInstance().getFaceBeauty().setEnableBlurUseMask(true);
                }
            }
        } else {
            if (FURenderKit.getInstance().getFaceBeauty() != null) {
                //非精细磨皮
                if (FURenderKit.getInstance().getFaceBeauty().getBlurType() != 2) {
                    FURenderKit.getInstance().getFaceBeauty().setBlurType(2);
                    FURenderKit.getInstance().getFaceBeauty().setEnableBlurUseMask(false);
                }
            }
        }
    }


    /**
     * onPrepare fires once the renderer is ready on the GL thread, and only then does the data
     * factory bind to it. This is when the intensities restored in init take effect.
     */
    private final FURendererListener mFURendererListener = new FURendererListener() {
        @Override
        public void onPrepare() {
            L.d("onPrepare");
            //准备要使用sdk的所有资源，道具等
            mFaceUnityDataFactory.bindCurrentRenderer();
        }

        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {
            L.d("onTrackStatusChanged>>>" + status);
        }

        @Override
        public void onFpsChanged(double fps, double renderTime) {
        }

        @Override
        public void onRelease() {
            L.d("onRelease");
        }
    };

    /**
     * 显示美颜
     */
    public void showMY() {
        flMy.setVisibility(View.VISIBLE);
    }

    /**
     * 大小窗口切换
     */
    @Override
    public void setBig(boolean big) {
        if (mRoot == null) {
            return;
        }
        // A request for the current size returns here without touching the layout.
        if (mBig == big) {
            return;
        }
        mBig = big;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
        if (big) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.gravity = Gravity.NO_GRAVITY;
        } else {
            // The small window is 120x160 dp, 35 dp from the top and 5 dp from the right edge.
            params.width = DpUtil.dp2px(120);
            params.height = DpUtil.dp2px(160);
            params.topMargin = DpUtil.dp2px(35);
            params.rightMargin = DpUtil.dp2px(5);
            params.gravity = Gravity.RIGHT;
        }
        mRoot.requestLayout();
    }

    @Override
    public void toggleCamera() {
        if (mLivePusher != null) {
            // The flash can only be open on the back camera, so toggleFlash here turns the torch
            // off before switching to the front camera.
            if (mFlashOpen) {
                toggleFlash();
            }
            mCameraFront = !mCameraFront;
            mLivePusher.getDeviceManager().switchCamera(mCameraFront);
            mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto);
            //FU镜像转换
            mCameraFacing = mCameraFacing == CameraFacingEnum.CAMERA_BACK ? CameraFacingEnum.CAMERA_FRONT : CameraFacingEnum.CAMERA_BACK;
            if (mFURenderer != null) {
                mFURenderer.setCameraFacing(mCameraFacing);
                if (mCameraFacing == CameraFacingEnum.CAMERA_FRONT) {
                    mFURenderer.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
                    mFURenderer.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
                    mFURenderer.setOutputMatrix(FUTransformMatrixEnum.CCROT0);
                    mFURenderer.setInputOrientation(0);
                } else {
                    mFURenderer.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0);
                    mFURenderer.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0);
                    mFURenderer.setOutputMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
                    mFURenderer.setInputOrientation(90);
                }
            }
        }
    }


    @Override
    public void setMute(boolean mute) {
        if (mLivePusher != null) {
            // Pauses or resumes only the audio; video keeps going.
            if (mute) {
                mLivePusher.pauseAudio();
            } else {
                mLivePusher.resumeAudio();
            }
        }
    }

    @Override
    public void toggleFlash() {
        // On the front camera this only shows a toast. mFlashOpen changes only when
        // enableCameraTorch returns true.
        if (mCameraFront) {
            ToastUtil.show(R.string.live_open_flash);
        } else {
            if (mLivePusher != null) {
                boolean flashOpen = !mFlashOpen;
                boolean result = mLivePusher.getDeviceManager().enableCameraTorch(flashOpen);
                if (result) {
                    mFlashOpen = flashOpen;
                }
            }
        }
    }

    @Override
    public void startPushImg() {
        // isBan is set even when no pusher exists, so a later onReStart still takes the ban path.
        isBan = true;
        if (mLivePusher != null) {
            //结束摄像头采集
            mLivePusher.stopCamera();

            //解码文件图片
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.live_ban);

            // This bitmap uses BitmapFactory's default scaling, unlike mPauseBitmap. The image and
            // the ban icon are shown only when a preview view exists.
            if (mTXCloudVideoView != null) {
                //设置推流渲染
                mLivePusher.setRenderView(mTXCloudVideoView);
                //虚拟摄像头方式推文件图片
                mLivePusher.startVirtualCamera(bitmap);
                ivBanCall.setVisibility(View.VISIBLE);
            }
            // The ban ends after 30000 ms and ticks are ignored. onFinish goes through
            // stopPushImg, which restarts the push with the last URL and voice mode. A ban started
            // again (onReStart) replaces the earlier timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    stopPushImg();
                }
            };
            countDownTimer.start();


        }
    }

    @Override
    public void stopPushImg() {
        // Pushing again with the stored URL and voice mode resets camera and microphone capture to
        // match the earlier call.
        isBan = false;
        if (mLivePusher != null) {
            //结束虚拟摄像头采集
            mLivePusher.stopVirtualCamera();
            //重新开始推流
            startPush(mPushUrl, isPureVoice);
            ivBanCall.setVisibility(View.GONE);
        }
    }

    @Override
    public void startPush(final String url, final boolean pureVoice) {
        L.e("推拉流问题-- " + CommonAppConfig.getInstance().getUid() + " --> 开始推流---> ");
        // The URL and mode are stored before the null check, so a later stopPushImg reuses them
        // even if this push did nothing.
        mPushUrl = url;
        isPureVoice = pureVoice;
        if (mLivePusher != null) {
            if (mTXCloudVideoView != null) {
                // Voice-only mode sets no render view and starts no camera. The microphone starts
                // in both modes, but only when a preview view exists.
                if (!pureVoice) {
                    mLivePusher.setRenderView(mTXCloudVideoView);
                    mLivePusher.startCamera(true);
                }
                mLivePusher.startMicrophone();
            }
            int result = mLivePusher.startPush(url);
            // The log line reports -5 as a license check failure.
            if (result == -5) {
                L.e(TAG, "startRTMPPush: license 校验失败");
            }
            // Only a result of 0 marks the push as started; any other value goes to the retry
            // path.
            if (result == 0) {
                mPushStarted = true;
            } else {
                //推流失败时延迟重试，最多 5 次
                if (retryTotal < 5) {
                    // Retries are posted on the main looper after 2 s; stopPush and release drop
                    // the pending ones. The counter rises only after the retried startPush returns,
                    // and it is reset only in stopPush.
                    mRetryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A retry that fails while retryTotal is 4 still posts another before
                            // the count becomes 5. An unbroken run of failures therefore makes six
                            // retried calls before posting stops.
                            startPush(url, pureVoice);
                            retryTotal++;
                        }
                    }, 2 * 1000);
                }
            }
        }

    }

    @Override
    public void onResume() {

    }

    public void startCameraPreview() {
        // Starts the preview and microphone without pushing, and leaves mPushStarted unchanged.
        if (mTXCloudVideoView != null) {
            mLivePusher.setRenderView(mTXCloudVideoView);
            mLivePusher.startCamera(true);
            mLivePusher.startMicrophone();
        }
    }

    @Override
    public void stopPush() {
        // Pending retries are dropped before the early return, so they are cancelled even when no
        // push ever succeeded.
        mRetryHandler.removeCallbacksAndMessages(null);
        try {
            if (!mPushStarted) {
                return;
            }
            mPushStarted = false;
            if (mLivePusher != null) {
                mLivePusher.stopCamera();
                mLivePusher.stopMicrophone();
                // stopPush on the pusher is called only while isPushing reports 1. Camera and
                // microphone are stopped in any case.
                if (mLivePusher.isPushing() == 1) {

                    mLivePusher.stopPush();

                }
                // Reached only when a push had started, so retryTotal is not reset after a run of
                // failed attempts.
                retryTotal = 0;
            }
        } catch (Exception e) {
            L.e("---e----"+e.toString());
        }

    }

    @Override
    public void onPause() {
        // Only video is paused; the microphone keeps sending.
        mPaused = true;
        if (mLivePusher != null) {
            mLivePusher.pauseVideo();
        }
    }

    @Override
    public void onReStart() {
        super.onReStart();
        // During a ban the image push and its 30 s timer start again and mPaused is left as it
        // was. Otherwise video resumes only if onPause ran before.
        if (isBan) {
            startPushImg();
        } else {
            if (mPaused) {
                if (mLivePusher != null) {
                    mLivePusher.resumeVideo();
                }
            }
            mPaused = false;
        }
    }

    @Override
    public void release() {
        // Pending retries and the ban timer are cancelled here. Setting mLivePusher to null makes
        // later calls skip their pusher work.
        mRetryHandler.removeCallbacksAndMessages(null);
        try {
            if (mLivePusher != null) {
                mLivePusher.stopCamera();
                mLivePusher.stopMicrophone();
                if (mLivePusher.isPushing() == 1) {
                    mLivePusher.stopPush();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            mLivePusher = null;
        } catch (Exception e) {

        }
        // The base release runs even if stopping the pusher threw, because the exception is
        // swallowed above.
        super.release();
    }

    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        // The resource's value gives its density. Using that density as inTargetDensity decodes
        // the bitmap without scaling it to the screen density.
        resources.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    public void meiyan() {
    }
}
