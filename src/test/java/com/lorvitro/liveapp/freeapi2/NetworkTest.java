/*
 * Exercises the three network helpers against the local backend and records each answer, in
 * arrival order, in one shared list. ChannelLoader reports through ChannelListener, while
 * PostDataTask and ChannelUrlTask report through DataCallback, and both success paths assert that
 * they run on the main thread. The tests wait on the list's size because the answers arrive
 * asynchronously, and they inspect the backend's request log to prove caching and headers.
 */
package com.lorvitro.liveapp.freeapi2;

import static com.lorvitro.liveapp.freeapi2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.lorvitro.liveapp.freeapi2.network.ChannelListener;
import com.lorvitro.liveapp.freeapi2.network.ChannelLoader;
import com.lorvitro.liveapp.freeapi2.network.ChannelUrlTask;
import com.lorvitro.liveapp.freeapi2.network.DataCallback;
import com.lorvitro.liveapp.freeapi2.network.PostDataTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final String API = "https://backend.example/panel/api/static/";
    /**
     * Both callbacks append to this list, so its size counts answers of either kind.
     */
    private final List<String> answers = new ArrayList<>();

    private final ChannelListener listener = new ChannelListener() {
        @Override
        public void onChannelsLoaded(String data) {
            // Success must be delivered on the main looper, and a call from a worker thread fails
            // the test here.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answers.add(data);
        }

        @Override
        public void onChannelsError(String status) {
            // Errors are recorded with their status so that a test can compare, for example,
            // "error 404".
            answers.add("error " + status);
        }
    };

    private final DataCallback callback = new DataCallback() {
        @Override
        public void onSuccess(String result) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answers.add(result);
        }

        @Override
        public void onFailure(String message) {
            // The failure text is dropped, so tests can only tell that a failure happened.
            answers.add("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void loaderAndPostTaskReachTheBackendAndAnswerOnTheMainThread() throws Exception {
        new ChannelLoader().load(API + "get_channels.js?cid=1", listener);
        new PostDataTask(RuntimeEnvironment.getApplication(), API + "get_post_retry.js?id=11", callback).execute();
        // The two requests race each other, so the checks below join the answers instead of
        // relying on their order.
        waitFor("both answers", () -> answers.size() == 2);
        assertTrue(String.join("\n", answers).contains("\"channel_name\":\"News Live\""));
        assertTrue(String.join("\n", answers).contains("\"channel_type\":\"m3u8\""));
    }

    @Test
    public void loaderKeepsTheLastGoodBodyUntilRefreshAndAnswersErrorsWithTheStatus() throws Exception {
        ChannelLoader loader = new ChannelLoader();
        String address = API + "get_channels.js?cid=2";
        loader.load(address, listener);
        waitFor("the first answer", () -> answers.size() == 1);
        // The backend answer changes here, but the next load is expected to return the earlier
        // "[]" without asking the backend.
        BackendServer.answer("/panel/api/static/get_channels.js?cid=2", 200, "[{\"changed\":1}]");
        loader.load(address, listener);
        waitFor("the kept answer", () -> answers.size() == 2);
        assertEquals("[]", answers.get(1));
        // After refresh the same address is fetched again and returns the changed body. That makes
        // two backend requests in all, because the kept answer made none.
        loader.refresh();
        loader.load(address, listener);
        waitFor("the fresh answer", () -> answers.size() == 3);
        assertEquals("[{\"changed\":1}]", answers.get(2));
        assertEquals(2, BackendServer.requests().size());

        // The backend has no answer for cid 99, and the loader is expected to report the HTTP
        // status 404 through onChannelsError.
        loader.load(API + "get_channels.js?cid=99", listener);
        waitFor("the error", () -> answers.size() == 4);
        assertEquals("error 404", answers.get(3));
    }

    @Test
    public void urlTaskSendsItsHeadersAndFailsOnAnEmptyBody() throws Exception {
        // A body of only whitespace and a newline still counts as empty, so the task is expected
        // to call onFailure.
        BackendServer.answer("/lookup/empty", 200, "  \n");
        new ChannelUrlTask(RuntimeEnvironment.getApplication(), "https://backend.example/lookup/empty",
                "LiveApp/1.0", "https://backend.example/", callback).execute();
        waitFor("the answer", () -> answers.size() == 1);
        assertEquals("failure", answers.get(0));
        // The agent and referer passed to the task are expected to reach the backend as the
        // User-Agent and Referer headers.
        assertEquals("LiveApp/1.0", BackendServer.requests().get(0).get("User-Agent"));
        assertEquals("https://backend.example/", BackendServer.requests().get(0).get("Referer"));
    }
}
