/*
 * Builds the app-wide objects once at process start: the event bus, the leak watcher, and three
 * Retrofit services that share one Gson and one OkHttp client; it then initialises the map SDK and
 * location. Every request passes an interceptor that rewrites its url through serverUrl, so one
 * system property redirects all three services. The static getters hand these objects out; before
 * onCreate they return null, and refWatcher throws.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixbevo.xianmlog.utils.GsonNullFloatAdapter;
import com.ixbevo.xianmlog.utils.LocationInitUtil;
import com.ixbevo.xianmlog.utils.RxBus;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The application: the app-wide bus, the data server's services and the leak watcher.
 */
public class Mlog extends Application {
    private static final String XIAN_URL = "http://203.0.113.23:8080/xianService/";
    private static final String XIAN_URL2 = "http://203.0.113.10:9092/inside2/";
    private static final String DEFAULT_URL = "http://203.0.113.1:8080/xianService/";
    /**
     * System property naming the server (e.g. http://127.0.0.1:8080) that stands for every
     * 203.0.113.x address the app names; unset, those addresses stand.
     */
    public static final String SERVER_PROPERTY = "xianmlog.server";

    private static Mlog instance;
    private static RxBus eBus;
    private static MlogService xianApi;
    private static MlogService3 xianApi2;
    private static MlogService2 defaultApi;
    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        eBus = new RxBus();
        refWatcher = LeakCanary.install(this);
        // Both the primitive and the boxed float type get GsonNullFloatAdapter, so float fields of
        // either kind in every response go through it.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(float.class, new GsonNullFloatAdapter())
                .registerTypeAdapter(Float.class, new GsonNullFloatAdapter())
                .create();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The url is rewritten per request, so the property is read at call time and may
                // be set after the services are built; while it is unset, the request passes
                // through unchanged.
                HttpUrl url = HttpUrl.get(serverUrl(request.url().toString()));
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
        xianApi = retrofit(XIAN_URL, client, gson).create(MlogService.class);
        xianApi2 = retrofit(XIAN_URL2, client, gson).create(MlogService3.class);
        defaultApi = retrofit(DEFAULT_URL, client, gson).create(MlogService2.class);
        SDKInitializer.initialize(this);
        LocationInitUtil.initLocation(this);
    }

    /**
     * Each service pairs its own base url with the shared client and Gson; the RxJava adapter
     * makes service methods return Observables that send nothing until they are subscribed.
     */
    private static Retrofit retrofit(String baseUrl, OkHttpClient client, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The url with a 203.0.113.x host and port replaced by the server that SERVER_PROPERTY names.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // Only a leading http host in 203.0.113.x is replaced, together with its port if there is
        // one, and the rest is kept. With the property set to S, XIAN_URL's login url becomes S
        // followed by /xianService/users/api/login.
        return server == null ? url : url.replaceFirst("^http://203\\.0\\.113\\.\\d+(:\\d+)?", server);
    }

    public static Mlog getInstance() {
        return instance;
    }

    public static RxBus eBus() {
        return eBus;
    }

    public static MlogService xianApi() {
        return xianApi;
    }

    public static MlogService3 xianApi2() {
        return xianApi2;
    }

    public static MlogService2 defaultApi() {
        return defaultApi;
    }

    public static RefWatcher refWatcher() {
        return instance.refWatcher;
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> workerThreadChange() {
        // Use with compose: the upstream subscribes on the io pool and delivers on the Android
        // main thread, so UI code can consume results directly.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
