/*
 * OkHttp interceptor that attaches a token header to each request and inspects JSON or HTML
 * responses. It may show a short toast when the device is offline, takes the token from a supplied
 * function or from stored preferences, then sends the request. For JSON or HTML content types it
 * reads a copy of the whole body, may pass it to an error callback with the URL and headers, and
 * lets an optional response callback replace the response. Every setting is a public mutable field
 * read afresh on each intercept call.
 */
package unnamed;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public final class TokenInterceptor implements Interceptor {
    /**
     * Name of the header that carries the token; defaults to "token" and must not be null.
     */
    @NonNull
    public String tokenField;
    @Nullable
    public Function0<String> tokenProvider;
    @Nullable
    public String errorToast;
    @Nullable
    public Function3<? super String, ? super String, ? super Headers, Unit> errorCallback;
    @Nullable
    public Function3<? super String, ? super String, ? super Response, Response> responseCallback;

    public TokenInterceptor() {
        // Mask 31 sets all five default bits, so tokenField becomes "token" and every other
        // setting is null.
        this(null, null, null, null, null, 31, null);
    }

    /**
     * Default-argument bridge: bit 1 defaults tokenField to "token", and bits 2, 4, 8 and 16
     * default the token provider, toast text, error callback and response callback to null. For
     * example, mask 5 defaults tokenField and errorToast, while the other three come from the
     * arguments.
     */
    public TokenInterceptor(String tokenField, Function0 function0, String errorToast, Function3 function3, Function3 function32, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "token" : tokenField, (i & 2) != 0 ? null : function0, (i & 4) != 0 ? null : errorToast, (i & 8) != 0 ? null : function3, (i & 16) != 0 ? null : function32);
    }

    @Nullable
    public final String getErrorToast() {
        return this.errorToast;
    }

    @Nullable
    public final Function3<String, String, Headers, Unit> getErrorCallback() {
        return (Function3<String, String, Headers, Unit>) this.errorCallback;
    }

    @Nullable
    public final Function3<String, String, Response, Response> getResponseCallback() {
        return (Function3<String, String, Response, Response>) this.responseCallback;
    }

    @Nullable
    public final Function0<String> getTokenProvider() {
        return this.tokenProvider;
    }

    @NonNull
    public final String getTokenField() {
        return this.tokenField;
    }

    public final void setErrorToast(@Nullable String str) {
        this.errorToast = str;
    }

    public final void setErrorCallback(@Nullable Function3<? super String, ? super String, ? super Headers, Unit> function3) {
        this.errorCallback = function3;
    }

    public final void setResponseCallback(@Nullable Function3<? super String, ? super String, ? super Response, Response> function3) {
        this.responseCallback = function3;
    }

    public final void setTokenProvider(@Nullable Function0<String> function0) {
        this.tokenProvider = function0;
    }

    public final void setTokenField(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.tokenField = str;
    }

    public TokenInterceptor(@NonNull String tokenField, @Nullable Function0<String> function0, @Nullable String str, @Nullable Function3<? super String, ? super String, ? super Headers, Unit> function3, @Nullable Function3<? super String, ? super String, ? super Response, Response> function32) {
        Intrinsics.checkNotNullParameter(tokenField, "tokenField");
        this.tokenField = tokenField;
        this.tokenProvider = function0;
        this.errorToast = str;
        this.errorCallback = function3;
        this.responseCallback = function32;
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        String string;
        Intrinsics.checkNotNullParameter(chain, "chain");
        // The toast is only a notice and the request still proceeds; a null or empty toast text
        // skips the connectivity check entirely.
        if (!(this.errorToast == null || this.errorToast.length() == 0)) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(this.errorToast);
            }
        }
        Request request = chain.request();
        String str = null;
        if (this.tokenProvider != null) {
            Function0<String> function0 = this.tokenProvider;
            Intrinsics.checkNotNull(function0);
            string = function0.invoke();
        } else {
            // Without a provider, the token comes from the stored "token" preference, with null as
            // the fallback.
            string = PreferenceHelper.getSharedPreferences$default(this, null, 1, null).getString("token", null);
        }
        // Only a null token skips the header; an empty string is still sent. addHeader appends, so
        // an existing header of the same name stays alongside it.
        if (string != null) {
            Request.Builder newBuilder = request.newBuilder();
            String str2 = this.tokenField;
            request = newBuilder.addHeader(str2, string).build();
        }
        Response response = chain.proceed(request);
        String header = response.header("content-type");
        // The substring match is case-sensitive: "application/json; charset=utf-8" is inspected,
        // while "Application/JSON" or "image/png" returns the response untouched and skips both
        // callbacks.
        if (!(header != null && StringsKt.contains(header, "application/json", false)) && !(header != null && StringsKt.contains(header, "text/html", false))) {
            Intrinsics.checkNotNullExpressionValue(response, "response");
            return response;
        }
        // Read the body from a copy of the buffer so the response stays consumable
        ResponseBody body = response.body();
        BufferedSource source = body == null ? null : body.source();
        if (source != null) {
            // Requesting Long.MAX_VALUE bytes loads the entire body into the source's buffer, so
            // the whole body is held in memory.
            source.request(Long.MAX_VALUE);
        }
        Buffer buffer = source == null ? null : source.buffer();
        if (buffer != null) {
            Buffer bufferCopy = buffer.clone();
            if (bufferCopy != null) {
                // Always decoded as UTF-8, whatever charset the content type names.
                str = bufferCopy.readString(Charset.forName("UTF-8"));
            }
        }
        // The error callback gets the URL, decoded body and response headers only when the checker
        // accepts the body text; str stays null when there is no body.
        if (ContentTypeChecker.isJson(str) || ContentTypeChecker.isHtml(str)) {
            Function3<? super String, ? super String, ? super Headers, Unit> function3 = this.errorCallback;
            if (function3 != null) {
                String url = request.url().toString();
                Intrinsics.checkNotNullExpressionValue(url, "request.url().toString()");
                Intrinsics.checkNotNull(str);
                Headers headers = response.headers();
                Intrinsics.checkNotNullExpressionValue(headers, "response.headers()");
                function3.invoke(url, str, headers);
            }
        }
        // Runs after the error callback, and its return value replaces the response; the body
        // argument it receives may be null.
        Function3<? super String, ? super String, ? super Response, Response> function32 = this.responseCallback;
        if (function32 != null) {
            Intrinsics.checkNotNull(function32);
            String url2 = request.url().toString();
            Intrinsics.checkNotNullExpressionValue(url2, "request.url().toString()");
            Intrinsics.checkNotNullExpressionValue(response, "response");
            return function32.invoke(url2, str, response);
        }
        Intrinsics.checkNotNullExpressionValue(response, "response");
        return response;
    }
}
