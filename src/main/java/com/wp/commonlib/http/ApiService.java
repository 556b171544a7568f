/*
 * Sends the app's server commands over one shared OkHttp client and turns each answer into a typed
 * object. Each public command builds a URL with cmd, adds a form body for posts, and goes through
 * post. post runs the call on an io thread, adds package_name and version_code, and parses the
 * body with Gson; it then delivers onResp or onFail on the main thread. Some commands wrap their
 * listener in Then to store the answer first, in Url.api, stateResp or UserManager. Services are
 * kept per Context in a weak map, and disposeAll cancels a context's pending calls.
 */
package com.wp.commonlib.http;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wp.commonlib.CommonManager;
import com.wp.commonlib.http.api.Url;
import com.wp.commonlib.log.EnvLogManager;
import com.wp.commonlib.resp.ApiResp;
import com.wp.commonlib.resp.CheckLogResp;
import com.wp.commonlib.resp.CheckLoginResp;
import com.wp.commonlib.resp.LineResp;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.resp.MainMenuResp;
import com.wp.commonlib.resp.MessageResp;
import com.wp.commonlib.resp.ModeResp;
import com.wp.commonlib.resp.NoChooseLineResp;
import com.wp.commonlib.resp.PaymentResp;
import com.wp.commonlib.resp.PriceResp;
import com.wp.commonlib.resp.ProxyDefaultResp;
import com.wp.commonlib.resp.PushResp;
import com.wp.commonlib.resp.RegisterResp;
import com.wp.commonlib.resp.ShareResp;
import com.wp.commonlib.resp.StatsResp;
import com.wp.commonlib.resp.UpdateResp;
import com.wp.commonlib.utils.NetUtils;
import com.wp.commonlib.utils.UserManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the app's server (its stand-in, stubs/server's StubServer and StubData, implements the
 * protocol). Each command runs on an io thread and answers on the main thread; the requests of a
 * context are kept so disposeAll(context) can cancel them.
 */
public class ApiService {
    /** Shared client; each call through it takes NetUtils.requestTimeOut as it stands at the call. */
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
        // The timeout is read on every call, so a new NetUtils value applies to the next request
        // without rebuilding the client; for example, 5000 sets the connect, read and write
        // timeouts to 5000 ms each.
        int ms = (int) NetUtils.INSTANCE.getRequestTimeOut();
        return chain.withConnectTimeout(ms, TimeUnit.MILLISECONDS).withReadTimeout(ms, TimeUnit.MILLISECONDS)
                .withWriteTimeout(ms, TimeUnit.MILLISECONDS).proceed(chain.request());
    }).build();
    private static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Keys are held weakly, so an entry disappears once its Context is no longer referenced
     * elsewhere.
     */
    private static final Map<Context, ApiService> instances = new WeakHashMap<>();
    /**
     * Shared by all instances; it is an empty answer with null fields until the first state reply
     * replaces it.
     */
    private static NoChooseLineResp stateResp = new NoChooseLineResp();

    /**
     * Holds the calls this instance has in flight; each call removes itself on success or on
     * error, so only pending ones remain.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Synchronized together with disposeAll, so a lookup and insert cannot interleave with a
     * removal; a context gets the same service until disposeAll removes it or the context is
     * collected.
     */
    public static synchronized ApiService getInstance(Context ctx) {
        ApiService service = instances.get(ctx);
        if (service == null) {
            service = new ApiService();
            instances.put(ctx, service);
        }
        return service;
    }

    /** Cancels the requests started for ctx; their listeners are not called. */
    public static synchronized void disposeAll(Context ctx) {
        // The entry is removed because a disposed CompositeDisposable disposes anything added to
        // it later; a later getInstance for ctx therefore gets a fresh, working service.
        ApiService service = instances.remove(ctx);
        if (service != null) service.disposables.dispose();
    }

    /** Adds (or replaces) package_name and version_code in the query of url. */
    public static String appendUrlParams(String url) {
        // A null or unparsable url, such as one without an http or https scheme, is returned
        // unchanged.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) return url;
        // setQueryParameter replaces any existing values for the name, so a URL that already has
        // package_name ends up with one value: the app's own package.
        HttpUrl.Builder builder = parsed.newBuilder()
                .setQueryParameter("package_name", CommonManager.INSTANCE.getApplication().getPackageName());
        Integer versionCode = CommonManager.INSTANCE.getVersionCode();
        // version_code is skipped when CommonManager has none, which leaves any existing value in
        // place.
        if (versionCode != null) builder.setQueryParameter("version_code", String.valueOf(versionCode));
        return builder.build().toString();
    }

    /** The last state answer (getNoChooseLine). */
    public NoChooseLineResp getStateResp() {
        return stateResp;
    }

    /**
     * Called once the VPN is up: drops the pooled connections, opened before the tunnel, so the
     * following requests open new ones over the current route.
     */
    public void initService(Activity activity) {
        okHttpClient.connectionPool().evictAll();
    }

    /** Keeps an answer (first) before l hears of it; a failure goes to l alone. */
    private abstract static class Then<T> extends OnFinishListener<T> {
        private final OnFinishListener<T> l;

        Then(OnFinishListener<T> l) {
            this.l = l;
        }

        abstract void first(T resp);

        @Override
        public void onResp(T resp) {
            // first runs before l, so l already sees the stored value, for example Url.api as set
            // by getApis.
            first(resp);
            if (l != null) l.onResp(resp);
        }

        @Override
        public void onFail(Throwable t) {
            // A null l drops the failure without a trace, because this override replaces the
            // default log in OnFinishListener.onFail.
            if (l != null) l.onFail(t);
        }
    }

    public void getApis(final OnFinishListener<ApiResp> l) {
        get(cmd("apis"), ApiResp.class, new Then<ApiResp>(l) {
            @Override
            void first(ApiResp resp) {
                Url.api = resp;
            }
        });
    }

    /** Reloads Url.api, then tells l. */
    public void checkApi(final OnLoadApiResp l) {
        // The answer itself is not passed on; OnLoadApiResp only learns that Url.api has been
        // refreshed.
        getApis(new OnFinishListener<ApiResp>() {
            @Override
            public void onResp(ApiResp resp) {
                if (l != null) l.onResp();
            }

            @Override
            public void onFail(Throwable t) {
                if (l != null) l.onFail(t);
            }
        });
    }

    public void getNoChooseLine(final OnFinishListener<NoChooseLineResp> l) {
        get(cmd("state"), NoChooseLineResp.class, new Then<NoChooseLineResp>(l) {
            @Override
            void first(NoChooseLineResp resp) {
                // stateResp is static, so getStateResp on every ApiService instance returns this
                // answer.
                stateResp = resp;
            }
        });
    }

    public void getIslogin(String user, OnFinishListener<CheckLoginResp> l) {
        get(cmd("islogin", "user", user), CheckLoginResp.class, l);
    }

    /** An ok answer makes user the logged-in account, kept by UserManager. */
    public void login(final String user, final String pwd, final OnFinishListener<LoginResp> l) {
        post(cmd("login"), form("user", user, "password", pwd), LoginResp.class, new Then<LoginResp>(l) {
            @Override
            void first(LoginResp resp) {
                // The credentials are kept only when status is 1; status 0 or a server error
                // leaves UserManager untouched, but l still receives the answer.
                if (resp.isOk()) {
                    UserManager.INSTANCE.setUserName(user);
                    UserManager.INSTANCE.setPassword(pwd);
                    UserManager.INSTANCE.setLoginInfo(resp);
                    UserManager.INSTANCE.setLogin(true);
                }
            }
        });
    }

    public void Register(String user, String pwd, OnFinishListener<RegisterResp> l) {
        post(cmd("register"), form("user", user, "password", pwd), RegisterResp.class, l);
    }

    public void Logout(String user, final OnFinishListener<LoginResp> l) {
        post(cmd("logout"), form("user", user), LoginResp.class, new Then<LoginResp>(l) {
            @Override
            void first(LoginResp resp) {
                // Only an ok logout clears the login flag; this code leaves the stored name and
                // password as they are.
                if (resp.isOk()) UserManager.INSTANCE.setLogin(false);
            }
        });
    }

    public void checkLog(String pwd, OnFinishListener<CheckLogResp> l) {
        post(cmd("checklog"), form("password", pwd), CheckLogResp.class, l);
    }

    public void getPayment(OnFinishListener<PaymentResp> l) {
        get(cmd("payment"), PaymentResp.class, l);
    }

    public void getPrice(OnFinishListener<PriceResp> l) {
        get(cmd("price"), PriceResp.class, l);
    }

    public void getPush(OnFinishListener<PushResp> l) {
        get(cmd("push"), PushResp.class, l);
    }

    public void getStats(OnFinishListener<StatsResp> l) {
        get(cmd("stats"), StatsResp.class, l);
    }

    /**
     * The TypeToken keeps the List element type at runtime, so Gson builds MainMenuResp objects
     * instead of maps.
     */
    public void getMainMenu(OnFinishListener<List<MainMenuResp>> l) {
        get(cmd("mainmenu"), new TypeToken<List<MainMenuResp>>() {}.getType(), l);
    }

    public void getShare(OnFinishListener<List<ShareResp>> l) {
        get(cmd("share"), new TypeToken<List<ShareResp>>() {}.getType(), l);
    }

    public void getUpdatedInfo(OnFinishListener<UpdateResp> l) {
        get(cmd("update"), UpdateResp.class, l);
    }

    public void getMessage(int page, OnFinishListener<List<MessageResp>> l) {
        get(cmd("message", "page", String.valueOf(page)), new TypeToken<List<MessageResp>>() {}.getType(), l);
    }

    public void getProxyDefaultList(OnFinishListener<ProxyDefaultResp> l) {
        get(cmd("proxydefault"), ProxyDefaultResp.class, l);
    }

    public void getMode(OnFinishListener<ModeResp> l) {
        get(cmd("mode"), ModeResp.class, l);
    }

    /** url is the line address the app builds from Url.api. */
    public void getLine(String url, OnFinishListener<LineResp> l) {
        get(url, LineResp.class, l);
    }

    /** GETs any URL; the body goes to l as text when l is not null. */
    public void callOtherApi(String url, OnFinishListener<String> l) {
        get(url, String.class, l);
    }

    /**
     * Arguments after cmd come as name, value pairs. Values are URI-encoded and a null value
     * becomes empty: cmd("islogin", "user", "a b") gives the base URL plus
     * ?cmd=islogin&user=a%20b. Names are appended as given. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String cmd(String cmd, String... query) {
        StringBuilder sb = new StringBuilder(CommonManager.INSTANCE.getBaseUrl()).append("?cmd=").append(cmd);
        for (int i = 0; i < query.length; i += 2) {
            sb.append('&').append(query[i]).append('=').append(Uri.encode(query[i + 1] == null ? "" : query[i + 1]));
        }
        return sb.toString();
    }

    /**
     * Uses the same pairing as cmd; FormBody encodes names and values itself, and a null value is
     * sent as an empty field.
     */
    private static RequestBody form(String... pairs) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.add(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return builder.build();
    }

    private <T> void get(String url, Type type, OnFinishListener<T> l) {
        post(url, null, type, l);
    }

    /** POSTs form to url, or GETs it when form is null. */
    @SuppressWarnings("unchecked")
    private <T> void post(final String url, final RequestBody form, final Type type, final OnFinishListener<T> l) {
        // fromCallable defers the request until subscription, so nothing is sent before
        // subscribeOn moves the work onto an io thread.
        Single<T> single = Single.fromCallable(() -> {
            Request.Builder builder = new Request.Builder().url(appendUrlParams(url));
            if (form != null) builder.post(form);
            // try-with-resources closes the response, and so releases its connection, whether
            // parsing succeeds or throws.
            try (Response response = okHttpClient.newCall(builder.build()).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                // Only 200 counts as success; any other code, 201 included, becomes an IOException
                // that carries the server's msg or "HTTP <code>".
                if (response.code() != 200) throw new IOException(errorMessage(body, response.code()));
                // String.class returns the raw body. An empty body makes Gson return null, which
                // RxJava rejects, so l gets onFail with a NullPointerException instead of onResp.
                return type == String.class ? (T) body : (T) gson.fromJson(body, type);
            }
        });
        disposables.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<T>() {
                    @Override
                    public void onSuccess(T t) {
                        // Removing the finished observer keeps the CompositeDisposable from
                        // growing with every completed call.
                        disposables.delete(this);
                        if (l != null) l.onResp(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposables.delete(this);
                        log("请求失败,,url:" + url + ",错误信息：" + e.getMessage());
                        if (l != null) l.onFail(e);
                    }
                }));
    }

    /**
     * Reads the msg field of a JSON error body. A body that fails to parse, is not an object, or
     * lacks msg falls back to "HTTP " plus the code, for example "HTTP 500".
     */
    private static String errorMessage(String body, int code) {
        try {
            return JsonParser.parseString(body).getAsJsonObject().get("msg").getAsString();
        } catch (Exception e) {
            return "HTTP " + code;
        }
    }

    private static void log(String msg) {
        // Nothing is logged when EnvLogManager has no file, and a failed write is ignored, so
        // logging never turns into a request error.
        if (EnvLogManager.INSTANCE.getFile() == null) return;
        try {
            EnvLogManager.INSTANCE.addLog(msg);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only onResp must be implemented; onFail logs by default, so listeners that ignore failures
     * need not override it.
     */
    public static abstract class OnFinishListener<T> {
        public abstract void onResp(T t);

        public void onFail(Throwable t) {
            Log.e("ApiService", "request failed: " + t);
        }
    }

    public static abstract class OnLoadApiResp {
        public abstract void onResp();

        public void onFail(Throwable t) {
            Log.e("ApiService", "api load failed: " + t);
        }
    }
}
