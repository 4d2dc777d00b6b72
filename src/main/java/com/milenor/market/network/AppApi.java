/*
 * Holds shared, static network access for the store. The static initializer builds one
 * OkHttpClient, with 10 second connect and read timeouts, an in-memory cookie jar and a logging
 * interceptor. Two Retrofit instances use that client, with Gson conversion and RxJava2 call
 * adapters, one for the store API and one for version info. The fetch methods subscribe on the io
 * scheduler and deliver on the Android main thread. The all-apps and category fetches also write
 * successful results through DBManager.syncApps before emitting them. downloadFile derives a
 * client that wraps the response body to report progress, streams the body to a file, and posts
 * every callback to the main thread.
 */
package com.milenor.market.network;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.DBUtils.NetDataEntity;
import com.milenor.market.DBUtils.VersionUpdateInfo;
import com.milenor.market.util.Logger;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppApi {
    private static final AppStoreService appStoreService;
    private static final OkHttpClient httpClient;
    private static final VersionService versionService;

    static {
        // If Logger.debug throws a RuntimeException, the message is written to standard output
        // instead.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try{
                    Logger.debug("Log-okhttp " + message);
                }catch(RuntimeException runtime){
                    System.out.println(message);
                }
            }
        });
        // At level NONE the interceptor logs nothing, so raising this level is what turns request
        // logging on.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        // In-memory cookie store keyed by host
        httpClientBuilder.cookieJar(new CookieJar() {
            // Cookies are kept per host name only, in memory, so they are lost when the process
            // ends and are shared by every path and port on that host.
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Hosts that have nothing stored get an empty list, not null.
                List<Cookie> cookies = cookieStore.get(url.host());
                if (cookies != null)
                    return cookies;
                return new ArrayList<>();
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Each response replaces the host's whole list, so a cookie left out of a later
                // response is no longer sent.
                cookieStore.put(url.host(), cookies);
            }
        });
        httpClientBuilder.addInterceptor(loggingInterceptor);
        httpClient = httpClientBuilder.build();
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(httpClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The base URL comes from a system property, with a default. Retrofit rejects a base URL
        // that does not end in '/', so an override must end with one.
        builder.baseUrl(System.getProperty("market.store.url", "https://store.examplevendor.example/AppStoreApi/"));
        final Retrofit retroFit = builder.build();

        appStoreService = retroFit.create(AppStoreService.class);
        // The version service has its own Retrofit instance only for its different base URL. It
        // shares the same httpClient, and with it the timeouts and cookie jar.
        final Retrofit.Builder builderVersion = new Retrofit.Builder();
        builderVersion.client(httpClient);
        builderVersion.addConverterFactory(GsonConverterFactory.create());
        builderVersion.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builderVersion.baseUrl(System.getProperty("market.api.url", "https://www.examplevendor.example/api/"));
        versionService = builderVersion.build().create(VersionService.class);

    }

    /**
     * Emits the parsed version info on the main thread. Network and parse errors reach the
     * subscriber's onError.
     */
    public static Observable<VersionUpdateInfo> fetchVersionInfo() {
        return versionService.getVersionInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetDataEntity> fetchAppsByCategory(String categoryId) {
        // doOnNext comes before observeOn, so the database sync runs on the io thread, not the
        // main thread.
        return appStoreService.getAppsByCategory(categoryId).doOnNext(new Consumer<NetDataEntity>() {
            @Override
            public void accept(NetDataEntity netDataEntity) throws Exception {
                // A response whose result is false is logged and not stored, but it is still
                // passed on to the subscriber.
                if (netDataEntity.result) {
                    DBManager.syncApps(netDataEntity);
                } else {
                    Logger.info("app data error");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every method is called on the main thread. onProgress receives the bytes read so far and the
     * body's content length.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onProgress(long progress, long max);

        void onFailure(Exception e);
    }

    /**
     * Runs asynchronously on OkHttp's dispatcher and returns at once. fileName is a file path, and
     * the file is created or overwritten there.
     */
    public static void downloadFile(String url, final String fileName, final DownloadCallback callback) {
        // newBuilder copies the shared client's settings, so the progress interceptor applies only
        // to this download and not to the Retrofit calls.
        httpClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // As a network interceptor, this sees the response as it comes off the wire, and
                // the wrapped body counts bytes as they are read.
                return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), callback)).build();
            }
        }).build().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With a null callback, failures are dropped silently. The progress wrapper makes
                // the same null check.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is copied in chunks of up to 2048 bytes, and each read also advances
                // the progress count.
                byte[] buff = new byte[2048];
                // An error status (404, 500...) is a failed download: its page is no APK
                if (!response.isSuccessful()) {
                    // Closing the unread response frees its connection before the failure is
                    // reported.
                    response.close();
                    // The failure path is reused so that HTTP errors reach the callback on the
                    // main thread in the same way.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream inputStream = response.body().byteStream();
                File file = new File(fileName);
                FileOutputStream outputStream = new FileOutputStream(file);
                int len = 0;
                try {
                    while ((len = inputStream.read(buff)) != -1) {
                        outputStream.write(buff, 0, len);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    outputStream.close();
                    inputStream.close();
                }
                // Success is posted only after the whole body has been written and both streams
                // closed.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }
        });

    }

    public static Observable<NetDataEntity> fetchAllApps() {
        return appStoreService.getApps().doOnNext(new Consumer<NetDataEntity>() {
            @Override
            public void accept(NetDataEntity netDataEntity) throws Exception {
                if (netDataEntity.result) {
                    DBManager.syncApps(netDataEntity);
                } else {
                    Logger.info("app data error");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other app fetches, the results here are not written to the database.
     */
    public static Observable<NetDataEntity> fetchHotApps(String downloads) {
        return appStoreService.getHotApps(downloads).doOnNext(new Consumer<NetDataEntity>() {
            @Override
            public void accept(NetDataEntity netDataEntity) throws Exception {
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    // Wraps a response body and reports read progress on the main thread
    private static class ProgressResponseBody extends ResponseBody {
        /**
         * The wrapper delegates the content type and the length to this body and wraps only its
         * source.
         */
        private final ResponseBody responseBody;
        private final DownloadCallback listener;
        /**
         * Created on the first source() call and reused afterwards, so every reader shares one
         * stream and one byte count.
         */
        private BufferedSource bufferedSource;
        /**
         * One main-thread handler shared by every instance posts all progress updates.
         */
        private static Handler mainHandler = new Handler(Looper.getMainLooper());

        public ProgressResponseBody(ResponseBody responseBody, DownloadCallback listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // The end-of-stream value -1 is not added, so the total stops at the number of
                    // bytes actually read.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // totalBytesRead is read when the runnable runs, not when it is
                                // posted, so a queued update may show a larger count. For example,
                                // after reads of 2048 and 1024 bytes on a 4096-byte body, both
                                // updates can report 3072 of 4096. contentLength can be -1 when
                                // the length is unknown.
                                listener.onProgress(totalBytesRead, responseBody.contentLength());
                            }
                        });
                    }
                    return bytesRead;
                }
            };
        }

    }
}
