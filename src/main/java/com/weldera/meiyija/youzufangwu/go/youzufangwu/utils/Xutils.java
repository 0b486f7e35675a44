/*
 * Wraps the xUtils library in static methods around two shared objects, each built on first use: a
 * BitmapUtils for loading images into views and an HttpUtils for GET, POST, PUT, DELETE and file
 * downloads. Each request method passes its caller-chosen type number back unchanged through
 * IOAuthCallBack, together with a success flag, a code and a string, so one callback object can
 * tell several requests apart. On success the four JSON methods report code 200 and the response
 * body, while dowload reports the real status and the saved file path. On failure every request
 * method reports the exception's code and the value of its getHttpEntity.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 二次封装
 */
public class Xutils {

    /**
     * xutils图片请求
     */
    private static BitmapUtils bitmapUtils = null;
    /**
     * Shared by every request method and built by getHttpUtils on first use.
     */
    private static HttpUtils httpUtils = null;

    public static BitmapUtils getBitmapUtils(Context appContext) {
        // Only the context from the first call is used; later calls get the same instance whatever
        // context they pass.
        if (bitmapUtils == null) {
            // A 4 MB memory cache (1024 * 1024 * 4 = 4194304 bytes) and a 250 MB disk cache under
            // Constant.CACHEPATH.
            bitmapUtils = new BitmapUtils(appContext, Constant.CACHEPATH, 1024 * 1024 * 4, 1024 * 1024 * 250);
            bitmapUtils.configDiskCacheEnabled(true);
        }
        return bitmapUtils;
    }

    public static void clearBitmap(Context appContext) {
        // Builds the instance first if needed, so clearing also works before any image has been
        // loaded.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext, Constant.CACHEPATH, 1024 * 1024 * 4, 1024 * 1024 * 250);
            bitmapUtils.configDiskCacheEnabled(true);
        }
        bitmapUtils.clearCache();
    }

    public static HttpUtils getHttpUtils() {
        // Later calls return the same instance, so its cache settings apply to every request.
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
            httpUtils.configHttpCacheSize(0);
        }
        return httpUtils;
    }

    public static void getImg(Context context, View v, String uri) {
        try {
            BitmapUtils utils = getBitmapUtils(context);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            // load_fail is shown both while loading and on failure; any exception here is logged
            // and swallowed, so the caller never sees it.
            config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            utils.display(v, uri, config);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Xutils图片异常");
        }

    }

    public static void getImg2(Context context, View v, String uri, int width, int height) {
        try {
            BitmapUtils utils = getBitmapUtils(context);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            // Limits the decoded bitmap to width by height, which keeps memory down for large
            // source images.
            config.setBitmapMaxSize(new BitmapSize(width,height));
            utils.display(v, uri, config);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Xutils图片异常");
        }

    }

    public static void getImgAssest(Context context, View v, String uri) {
        try {
            BitmapUtils utils = getBitmapUtils(context);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            // The body matches getImg, so the only difference lies in the uri the caller passes.
            utils.display(v, uri, config);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Xutils图片异常");
        }

    }

    /**
     * 第四个参数主要是配合listview使用的显示图片的工具类；他可以避免Listview滑动时卡顿现象（RecyclerView需要自己处理）
     */
    public static void getImgLV(Context context, View v, String uri, ListView lv) {
        try {
            BitmapUtils utils = getBitmapUtils(context);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.load_fail));
            // Sets a new scroll listener on each call, replacing the ListView's current one; with
            // these flags loading pauses during a fling but not during a touch scroll.
            lv.setOnScrollListener(new PauseOnScrollListener(utils, false,
                    true));
            utils.display(v, uri, config);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Xutils图片异常");
        }

    }

    public static void getJson(final int type, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils httpGet = getHttpUtils();
        // params may be null, as HotMobileService passes, in which case the URL is sent as given.
        httpGet.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                iOAuthCallBack.getIOAuthCallBack(type, false, exception.getExceptionCode(), exception.getHttpEntity());
            }

            public void onSuccess(ResponseInfo<String> info) {
                // 200 is reported whatever status the successful response actually had.
                iOAuthCallBack.getIOAuthCallBack(type, true, 200, info.result);
            }
        });
    }

    public static void postJson(final int type, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils httpPost = getHttpUtils();
        httpPost.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                // The body is logged before the callback receives it.
                iOAuthCallBack.getIOAuthCallBack(type, true, 200, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                Log.e("error", exception.getExceptionCode() + "");
                Log.e("error", exception.getExceptionCode() + "");
                Log.e("error", exception.getExceptionCode() + "");
                Log.e("error", exception.getExceptionCode() + "");
                // Same failure contract as getJson: the exception code and its entity are passed
                // on.
                iOAuthCallBack.getIOAuthCallBack(type, false, exception.getExceptionCode(), exception.getHttpEntity());
            }
        });
    }

    public static void putJson(final int type, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils httpPut = getHttpUtils();
        httpPut.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Same contract as getJson, but sent with PUT; success always reports 200.
                iOAuthCallBack.getIOAuthCallBack(type, true, 200, responseInfo.result);
            }

            public void onFailure(HttpException error, String msg) {
                LogUtils.e(msg);
                iOAuthCallBack.getIOAuthCallBack(type, false, error.getExceptionCode(), error.getHttpEntity());
            }
        });

    }

    public static void deleteJson(final int type, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils httpDelete = getHttpUtils();
        httpDelete.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Same contract as getJson, but sent with DELETE; success always reports 200.
                iOAuthCallBack.getIOAuthCallBack(type, true, 200, responseInfo.result);
            }

            public void onFailure(HttpException error, String msg) {
                LogUtils.e(msg);
                iOAuthCallBack.getIOAuthCallBack(type, false, error.getExceptionCode(), error.getHttpEntity());
            }
        });

    }

    public static void dowload(final int type, String url, String target, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils httpDowload = getHttpUtils();
        // The file is saved to the target path, and true asks xUtils to resume a partly downloaded
        // file.
        httpDowload.download(url, target, params, true, new RequestCallBack<File>() {
            public void onFailure(HttpException exception, String msg) {
                iOAuthCallBack.getIOAuthCallBack(type, false, exception.getExceptionCode(), exception.getHttpEntity());
            }

            public void onSuccess(ResponseInfo<File> responseInfo) {
                LogUtils.e("arg0===" + responseInfo.statusCode);
                // Unlike the JSON methods, this passes the real status code and the saved file's
                // path instead of a body.
                iOAuthCallBack.getIOAuthCallBack(type, true, responseInfo.statusCode, responseInfo.result.getPath());
            }
        });
    }

    /**
     * 请求数据回调接口
     */
    public interface IOAuthCallBack {

        /**
         * type echoes the value given to the request method; when isSuccess is false, httpCode and
         * result come from the exception.
         */
        void getIOAuthCallBack(int type, boolean isSuccess, int httpCode, String result);
    }

    static BitmapLoadCallBack<View> callBack = new BitmapLoadCallBack<View>() {
        @Override
        public void onLoadCompleted(View container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {

        }

        @Override
        public void onLoadFailed(View container, String uri, Drawable drawable) {
        }
    };
}
