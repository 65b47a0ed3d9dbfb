/*
 * Checks the network helpers under Robolectric, with a local MockWebServer standing in for the
 * real host. The first test rebuilds BaseService's Retrofit with only the base URL changed, so its
 * converters and call adapter are what get exercised, and the server's queued answers are used in
 * order. The other tests run json2model and applySchedulers on plain Observables, and the last one
 * pumps the main looper by hand so main-thread delivery can happen.
 */
package com.zenvero.commonlibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.google.gson.JsonSyntaxException;
import com.zenvero.commonlibrary.bean.Result;
import com.zenvero.commonlibrary.bean.test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.GET;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The network base, against a MockWebServer on this machine in place of BASE_URL's server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    interface Raw {
        @GET("raw")
        Observable<String> raw();
    }

    @Test
    public void retrofitSendsLoginWithTheParamsAsItsQueryAndConvertsTheAnswers() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"text\":\"hello\"}}"));
            // This body is not JSON; it goes to the Raw call, and the last assertion expects it to
            // arrive as the unchanged text rather than as a parse failure.
            server.enqueue(new MockResponse().setBody("plain {text"));
            server.start();
            // newBuilder keeps everything BaseService configured and swaps only the base URL, so
            // requests reach the mock server.
            retrofit2.Retrofit local = BaseService.retrofit().newBuilder().baseUrl(server.url("/")).build();
            Params params = new Params();
            params.put("user", "ann");

            // This consumes the first queued answer, since MockWebServer replies in the order
            // responses were enqueued.
            Result<test> result = local.create(NetInterface.class).login(params).toBlocking().single();
            assertEquals("200", result.code);
            assertEquals("ok", result.msg);
            assertEquals("hello", result.data.text);
            RecordedRequest request = server.takeRequest();
            assertEquals("GET", request.getMethod());
            // The single Params entry "user"="ann" becomes the query string of the login path.
            assertEquals("/login?user=ann", request.getPath());

            assertEquals("plain {text", local.create(Raw.class).raw().toBlocking().single());
        }
    }

    @Test
    public void json2modelParsesTheStreamAndSendsParseErrorsToOnError() {
        test parsed = Observable.just("{\"text\":\"hi\"}").compose(BaseService.json2model(test.class)).toBlocking().single();
        assertEquals("hi", parsed.text);
        TestSubscriber<test> broken = new TestSubscriber<>();
        // The JSON is cut short, so parsing fails inside the stream and must reach the
        // subscriber's onError rather than throw here.
        Observable.just("{\"text\":").compose(BaseService.json2model(test.class)).subscribe(broken);
        broken.assertError(JsonSyntaxException.class);
    }

    @Test
    public void applySchedulersDeliversOnTheMainThread() throws InterruptedException {
        List<Thread> threads = new ArrayList<>();
        Observable.just(1).compose(BaseService.<Integer>applySchedulers()).subscribe(i -> threads.add(Thread.currentThread()));
        // This polls up to 200 times at 10 ms each, about two seconds, and idles the main looper
        // on every pass so the posted delivery can run; it stops as soon as a thread is recorded.
        for (int i = 0; i < 200 && threads.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If nothing was delivered within that budget, get(0) throws instead of the assertion
        // failing.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
