package com.milenor.market.network;

import android.os.Handler;
import android.os.Looper;

import b.a.d.d_2;
import b.a.e_2;

import c.aa;
import c.ac;
import c.ad;
import c.l;
import c.m;
import c.t;
import c.u;
import c.v;
import c.x;

import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.DBUtils.NetDataEntity;
import com.milenor.market.DBUtils.VersionUpdateInfo;
import com.milenor.market.util.Logger;

import d.g;
import d.k;
import d.r;

import e.a.a.h;
import e.n;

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
    private static final x httpClient;
    private static final VersionService versionService;

    static {
        c.b.a_2 loggingInterceptor = new c.b.a_2(new c.b.a_2.b_2() {
            @Override
            public void a(String message) {
                try{
                    Logger.debug("Log-okhttp " + message);
                }catch(RuntimeException runtime){
                    System.out.println(message);
                }
            }
        });
        loggingInterceptor.a(c.b.a_2.a_3.NONE);
        final x.a_2 httpClientBuilder = new x.a_2();
        httpClientBuilder.a(10000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.b(10000L, TimeUnit.MILLISECONDS);
        // In-memory cookie store keyed by host
        httpClientBuilder.a(new m() {
            private final HashMap<String, List<l>> cookieStore = new HashMap<>();

            @Override
            public List<l> a(t url) {
                List<l> cookies = cookieStore.get(url.f());
                if (cookies != null)
                    return cookies;
                return new ArrayList<>();
            }

            @Override
            public void a(t url, List<l> cookies) {
                cookieStore.put(url.f(), cookies);
            }
        });
        httpClientBuilder.a(loggingInterceptor);
        httpClient = httpClientBuilder.a();
        final n.a_2 builder = new n.a_2();
        builder.a(httpClient);
        builder.a(e.b.a.a_2.a());
        builder.a(h.a());
        builder.a("http://store.examplevendor.example/AppStoreApi/");
        final n retroFit = builder.a();

        appStoreService = retroFit.a(AppStoreService.class);
        final n.a_2 builderVersion = new n.a_2();
        builderVersion.a(httpClient);
        builderVersion.a(e.b.a.a_2.a());
        builderVersion.a(h.a());
        builderVersion.a("http://www.examplevendor.example/api/");
        versionService = builderVersion.a().a(VersionService.class);

    }

    public static e_2<VersionUpdateInfo> fetchVersionInfo() {
        return versionService.getVersionInfo().b(b.a.h.a_2.a()).a(b.a.a.b.a_2.a());
    }

    public static e_2<NetDataEntity> fetchAppsByCategory(String categoryId) {
        return appStoreService.getAppsByCategory(categoryId).a(new d_2<NetDataEntity>() {
            @Override
            public void a(NetDataEntity netDataEntity) throws Exception {
                if (netDataEntity.result) {
                    DBManager.syncApps(netDataEntity);
                } else {
                    Logger.info("app data error");
                }
            }
        }).b(b.a.h.a_2.a()).a(b.a.a.b.a_2.a());
    }

    public interface DownloadCallback {
        void onSuccess();

        void onProgress(long progress, long max);

        void onFailure(Exception e);
    }

    public static void downloadFile(String url, final String fileName, final DownloadCallback callback) {
        httpClient.y().b(new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                ac originalResponse = chain.a(chain.a());
                return originalResponse.h().a(new ProgressResponseBody(originalResponse.g(), callback)).a();
            }
        }).a().a(new aa.a_2().a(url).a()).a(new c.f() {
            @Override
            public void a(c.e_2 call, IOException e) {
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
            public void a(c.e_2 call, ac response) throws IOException {
                byte[] buff = new byte[2048];
                InputStream inputStream = response.g().e();
                File file = new File(fileName);
                FileOutputStream outputStream = new FileOutputStream(file);
                int len = 0;
                while ((len = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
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

    public static e_2<NetDataEntity> fetchAllApps() {
        return appStoreService.getApps().a(new d_2<NetDataEntity>() {
            @Override
            public void a(NetDataEntity netDataEntity) throws Exception {
                if (netDataEntity.result) {
                    DBManager.syncApps(netDataEntity);
                } else {
                    Logger.info("app data error");
                }
            }
        }).b(b.a.h.a_2.a()).a(b.a.a.b.a_2.a());
    }

    public static e_2<NetDataEntity> fetchHotApps(String downloads) {
        return appStoreService.getHotApps(downloads).a(new d_2<NetDataEntity>() {
            @Override
            public void a(NetDataEntity netDataEntity) throws Exception {
            }
        }).b(b.a.h.a_2.a()).a(b.a.a.b.a_2.a());
    }


    // Wraps a response body and reports read progress on the main thread
    private static class ProgressResponseBody extends ad {
        private final ad responseBody;
        private final DownloadCallback listener;
        private d.e_2 bufferedSource;
        private static Handler mainHandler = new Handler(Looper.getMainLooper());

        public ProgressResponseBody(ad responseBody, DownloadCallback listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public v a() {
            return responseBody.a();
        }

        @Override
        public long b() {
            return responseBody.b();
        }

        @Override
        public d.e_2 c() {
            if (bufferedSource == null) {
                bufferedSource = k.a(wrapSource(responseBody.c()));
            }
            return bufferedSource;
        }

        private r wrapSource(r source) {
            return new g(source) {
                long totalBytesRead = 0L;

                @Override
                public long a(d.c_2 sink, long byteCount) throws IOException {
                    long bytesRead = super.a(sink, byteCount);
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(totalBytesRead, responseBody.b());
                            }
                        });
                    }
                    return bytesRead;
                }
            };
        }

    }
}
