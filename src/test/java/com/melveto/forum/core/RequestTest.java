/*
 * Sends real requests through BaseRequest and records, in order, which callbacks of a
 * ResultCallback2 fire. A path the server doesn't know still yields onSuccess with a parsed
 * BaseResultEntity whose ret is non-zero. A port with nothing listening yields onError instead. In
 * both cases onBefore comes first and onAfter last.
 */
package com.melveto.forum.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How a request's answer reaches its callback: the server's refusal, and no server at all. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Keeps the callback names in call order, plus the parsed result and the error id, for the
     * assertions.
     */
    private static class Recorder extends ResultCallback2<BaseResultEntity> {
        final List<String> calls = new ArrayList<>();
        BaseResultEntity result;
        int errorId;

        @Override
        public void onBefore(Request request) {
            calls.add("before");
        }

        @Override
        public void onSuccess(BaseResultEntity response) {
            calls.add("success");
            result = response;
        }

        @Override
        public void onError(Request request, Exception e, int id) {
            calls.add("error");
            errorId = id;
        }

        @Override
        public void onAfter() {
            calls.add("after");
        }
    }

    @Test
    public void aNonZeroRetReachesTheCallerParsedWithTheServersMessage() throws Exception {
        final Recorder callback = new Recorder();
        new BaseRequest<BaseResultEntity>().sendRequest(ApiUrls.baseUrl + "no/such-path", null, callback);
        // onAfter is the last call on either path, so waiting for it means the list is complete.
        StartTest.waitFor(() -> callback.calls.contains("after"));
        assertEquals("[before, success, after]", callback.calls.toString());
        assertNotNull(callback.result);
        assertTrue(callback.result.getRet() != 0);
        assertTrue(callback.result.getText().contains("no/such-path"));
    }

    @Test
    public void anUnreachableServerEndsInOnError() throws Exception {
        final Recorder callback = new Recorder();
        // Nothing answers on port 1 of the loopback address here, so the connection fails and no
        // body is parsed.
        new BaseRequest<BaseResultEntity>().sendRequest("http://127.0.0.1:1/v3_2/user/login", null, callback);
        StartTest.waitFor(() -> callback.calls.contains("after"));
        assertEquals("[before, error, after]", callback.calls.toString());
        // -1 is the id BaseRequest passes to onError for a failed connection.
        assertEquals(-1, callback.errorId);
    }
}
