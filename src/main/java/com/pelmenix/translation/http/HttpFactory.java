/*
 * Builds Retrofit service proxies on OkHttp clients that share one cache, one connection pool and
 * one dispatcher. The createService overloads fill defaults and pass them to the five-argument
 * form, which wires in the Gson converter and the RxJava2 call adapter. Every client adds an
 * interceptor that attaches optional extra headers, the session cookie and the user agent. That
 * interceptor also stores any session-id the server returns, so the following requests carry the
 * new id. The logging interceptor comes last.
 */
package com.pelmenix.translation.http;

import android.util.Log;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.common.utils.DebugUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpFactory {

    /**
     * The one Gson instance reads and writes dates as "yyyy-MM-dd HH:mm:ss" for every service this
     * factory creates.
     */
    private Gson gson;

    private HttpFactory() {
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    private static HttpFactory httpFactory = null;

    /**
     * Created on the first call and returned on every later call.
     */
    public static HttpFactory getInstance() {
        if (httpFactory == null) {
            httpFactory = new HttpFactory();
        }
        return httpFactory;
    }


    public <T> T createService(final Class<T> tClass, String baseUrl) {
        // Defaults to no network interceptor, BODY logging and no extra headers.
        return createService(tClass, baseUrl, null, HttpLoggingInterceptor.Level.BODY, null);
    }

    public <T> T createService(final Class<T> tClass, String baseUrl, HttpLoggingInterceptor.Level level) {
        return createService(tClass, baseUrl, null, level, null);
    }

    public <T> T createService(final Class<T> tClass, String baseUrl, HashMap headerMap) {
        return createService(tClass, baseUrl, null, HttpLoggingInterceptor.Level.BODY, headerMap);
    }

    /**
     * Each call builds a new Retrofit and a new OkHttpClient; only the cache, pool and dispatcher
     * fields are reused.
     */
    public <T> T createService(final Class<T> tClass, String baseUrl, Interceptor interceptor, HttpLoggingInterceptor.Level level, HashMap headerMap) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient(interceptor, level, headerMap))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(tClass);
    }

    /**
     * Seconds, applied alike to connect, write and read.
     */
    private static final long DEFAULT_TIMEOUT = 30;

    private Cache cache;
    private ConnectionPool connectionPool;
    private Dispatcher dispatcher;

    public OkHttpClient getOkHttpClient(Interceptor networkInterceptor, HttpLoggingInterceptor.Level level, HashMap<String, String> headerMap) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // The path is computed on every call but used only when the cache is first created.
        File file = new File(FileUtil.getCacheDir(MyApplication.getInstance()), "OkHttpCache");
        //设置缓存路径以及缓存大小
        // One Cache per directory, one connection pool and one dispatcher: every client the factory builds shares them.
        if (cache == null) {
            // 10 * 1024 * 1024 = 10485760 bytes, which is 10 MiB of response cache.
            cache = new Cache(file, 10 * 1024 * 1024);
            connectionPool = new ConnectionPool();
            dispatcher = new Dispatcher();
        }
        builder.cache(cache);
        builder.connectionPool(connectionPool);
        builder.dispatcher(dispatcher);
        // Requests carry the session cookie and passwords, so only a debug build logs them.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(DebugUtils.isDebug() ? level : HttpLoggingInterceptor.Level.NONE);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Rebuilding the URL with no changes gives the same address as the original
                // request.
                HttpUrl modifiedUrl = request.url().newBuilder().build();
                Request.Builder requestBuilder = request.newBuilder();
                if (headerMap != null) {
                    Iterator<String> iter = headerMap.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // addHeader appends rather than replaces, so a map key equal to a header
                        // added afterwards would be sent twice.
                        requestBuilder.addHeader(key, headerMap.get(key));
                    }
                }
                // The session id is read on each request, so an id stored by a previous response
                // is used at once; method and body are copied from the original request.
                Request newRequest = requestBuilder.addHeader("Cookie", "AUTHSESSIONID=" + MyApplication.getInstance().getSessionId()).addHeader("User-Agent", MyApplication.getInstance().userAgent).method(request.method(), request.body()).url(modifiedUrl).build();

                Response response = chain.proceed(newRequest);
                Log.d("response", "response.code()   " + response.code());
                // A response without a "session-id" header leaves the stored id unchanged.
                String newSessionId = response.header("session-id");
                if (newSessionId != null) {
                    MyApplication.getInstance().setSessionId(newSessionId);
                }
                return response;
            }
        });

        if (networkInterceptor != null)
            builder.addNetworkInterceptor(networkInterceptor);
        // Application interceptors run in the order they are added, so the logger sees the request
        // after the headers above have been attached.
        builder.addInterceptor(loggingInterceptor);

        return builder.build();
    }
}
