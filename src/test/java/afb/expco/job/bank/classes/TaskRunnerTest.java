/*
 * Drives TaskRunner, an Android AsyncTask, under Robolectric against an EchoServer. Each task
 * either makes a POST call whose reply goes to the completion listener, or runs a Runnable, after
 * which the listener gets null. The listener records each result and its thread, and finish polls
 * until the task is done while running queued main-thread work. Cases cover the progress dialog
 * showing and closing, cancelling through the dialog, and a listener that throws.
 */
package afb.expco.job.bank.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    private final List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("id", "7"));
    /**
     * Filled by the listener in call order; threads records the calling thread of each entry, plus
     * the Runnable's own thread in that case.
     */
    private final List<String> results = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private EchoServer server;

    @Before
    public void startServer() throws Exception {
        server = new EchoServer(false);
    }

    @After
    public void stopServer() {
        // Releases any request still held by a test latch so its handler thread can finish before
        // the server stops.
        server.hold.countDown();
        server.close();
    }

    private TaskRunner.onTaskCompleteListener listener() {
        return result -> {
            results.add(result);
            threads.add(Thread.currentThread());
        };
    }

    private void finish(TaskRunner task) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The sleep lets background work run, and
        // idle runs main-looper messages such as the completion callback. The assert fails if the
        // task has still not finished.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void theListenerGetsTheReplyOnTheMainThreadWhileTheDialogShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskRunner task = new TaskRunner(server.url("/view_expert.php"), ServiceHandler.POST, params, listener());
        // With a null second argument the dialog shows the message Loading..., as checked below.
        task.setShowProgrss(activity, null, true);
        task.execute();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", shadowOf(dialog).getMessage().toString());

        finish(task);
        assertEquals(Arrays.asList("POST /view_expert.php\nid=7"), results);
        // The listener must run on the main looper thread, not the background one.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheDialogCancelsTheTaskAndTheListenerIsNeverCalled() throws Exception {
        // A count of one keeps the request pending in the server, so the task is still running
        // when the dialog is cancelled.
        server.hold = new CountDownLatch(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskRunner task = new TaskRunner(server.url("/view_expert.php"), ServiceHandler.POST, params, listener());
        task.setShowProgrss(activity, null, true);
        task.execute();

        // Cancelling the dialog must cancel the task; idle lets the main looper process the cancel
        // first.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCancelled());

        // Releasing the request lets the background work end; the cancelled task then finishes
        // without calling the listener.
        server.hold.countDown();
        finish(task);
        assertTrue(results.isEmpty());
    }

    @Test
    public void aTaskRunsInTheBackgroundThenTheListenerGetsNull() throws Exception {
        // The Runnable records entry 0 on a background thread; the listener then adds entry 1 on
        // the main thread with a null result.
        TaskRunner task = new TaskRunner(() -> threads.add(Thread.currentThread()));
        task.setonTaskCompleteListener(listener());
        task.execute();

        finish(task);
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(Arrays.asList((String) null), results);
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));
    }

    @Test
    public void theDialogClosesWhenTheListenerThrows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener throws on every result, yet the dialog must still be dismissed once the
        // task finishes.
        TaskRunner task = new TaskRunner(server.url("/view_expert.php"), result -> {
            throw new IllegalStateException(result);
        });
        task.setShowProgrss(activity, null, false);
        task.execute();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        finish(task);
        assertFalse(dialog.isShowing());
    }
}
