package com.fenmemex.jiaxiaoshu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.base.ActivityManager;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Store;

/**
 * Tests against the backend stand-in: one server for the test JVM (the app reads its root once,
 * from jiaxiaoshu.backend), and helpers to drive screens as a user does.
 */
public abstract class BackendTest {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Started by the first test only; later tests reuse it, since the app keeps the root it
        // read first.
        if (backend == null) {
            backend = new Backend(0, ApiManager.appkey);
            System.setProperty("jiaxiaoshu.backend", backend.root());
        }
        // a new process starts with none of the session the app keeps in statics
        ApiManager.behavior = null;
        UserManager.setUser(null);
        UserManager.setUserinfo(null);
        UserManager.setPhone(null);
        UserManager.setPassword(null);
        UserManager.setmprinicpalModel(null);
        // nor the screens of the test before, which would still answer the app's events
        ActivityManager.getInstance().exit();
        // nor FileProvider's roots, which name the files folder of the test's own app
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is static and private, hence the reflection; the support library in use must
        // have it under this name.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Requests from the moment they are handed to the client's pool until their task has ended. */
    private static final AtomicInteger running = new AtomicInteger();

    /** Counts the client's requests (see settle). */
    @Before
    public void countRequests() {
        // Installed once and kept in the client's statics, so the one count covers every test.
        if (!(XHttpClient.client.getThreadPool() instanceof Counting)) {
            XHttpClient.client.setThreadPool(new Counting());
        }
    }

    /**
     * Runs the main looper until the requests sent are answered and their answers handled: unlike
     * a look at the pool's threads, the count starts as a request is handed over.
     */
    protected static void settle() throws Exception {
        // Two quiet passes in a row: a task posts its answer to the main looper before
        // afterExecute lowers the count, so one more idle is needed to handle that answer.
        int quiet = 0;
        // Gives up after 10 s, looking every 10 ms.
        for (long deadline = System.currentTimeMillis() + 10_000; quiet < 2; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = running.get() == 0 ? quiet + 1 : 0;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("requests still running");
            }
        }
    }

    /** The client's cached pool, counting its tasks. */
    private static class Counting extends ThreadPoolExecutor {
        Counting() {
            // A cached pool: no core threads, a new thread for each task when none is idle, and
            // idle threads end after 60 s.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable command) {
            // Counted before the handover, so settle never sees 0 between execute and the task's
            // start.
            running.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // afterExecute runs even when the task throws, so the count always comes back down.
            running.decrementAndGet();
        }
    }

    /** Runs the main looper until the value is there (the server's answers arrived), at most 10 s. */
    protected static <T> T await(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // looked at only once every answer sent has been handled, so no later one changes it
            boolean answered = running.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            T result = answered ? value.call() : null;
            // null or Boolean false keep the wait going, so a condition can be given as a boolean.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent awaitNext(Activity activity) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each start is seen only once.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    protected static String awaitToast(String text) throws Exception {
        // Only the latest toast is compared, so the text must be the last one shown.
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is taken from the intent's component, so the intent must name one.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Requests sent as the screen starts are answered before the test looks at it.
        settle();
        return controller.get();
    }

    /** The screens a test opened, closed after it so that the events of the next reach them no more. */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() throws Exception {
        settle(); // no answer of this test's reaches the next
        for (ActivityController<?> controller : opened) {
            // Taken down in lifecycle order.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The Intent that opens a screen of the app. */
    protected static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** What the phone's contacts answer a query; nothing else is asked of them. */
    protected interface Contacts {
        Cursor query(Uri uri, String[] projection, String[] args);
    }

    protected static void contacts(Contacts contacts) {
        // Registered under the contacts authority, so every ContactsContract uri the app queries
        // comes here; selection and sort order are not passed on.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return contacts.query(uri, projection, args);
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            // Writes change nothing.
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** The Java login: the phone is checked with the server, which opens the next step. */
    protected static FlowActivity loginWithPhone(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        login.findViewById(R.id.login_login).performClick();
        // Waits for the server's check, then opens the screen that LoginActivity started.
        return open(awaitNext(login));
    }

    /** A fragment screen as FlowActivity.startThis opens it. */
    protected static FlowActivity flow(String title, Class<?> fragment) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), FlowActivity.class)
                .putExtra("title", title).putExtra("fragmentClassName", fragment.getName()));
    }

    /** The view of the fragment on top of the screen's stack. */
    protected static View top(FlowActivity flow) {
        // The last entry of subFragments is the top one; the stack must not be empty.
        return flow.subFragments.get(flow.subFragments.size() - 1).getView();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A row of a list as it shows: its view, bound. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder on each call, not the one the list shows, so the list need not be laid
        // out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of a view id in each row of the list. */
    protected static List<String> texts(Activity activity, int list, int id) {
        RecyclerView view = activity.findViewById(list);
        List<String> texts = new ArrayList<String>();
        // A list with no adapter gives no texts.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getItemCount(); i++) {
            texts.add(text(row(view, i), id));
        }
        return texts;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A new user of the given type, signed in on this device. */
    protected static Store.User signIn(String phone, String password, int type) {
        Store.User user = backend.store.addUser(phone, password);
        user.type = type;
        return signIn(user);
    }

    /** The user signed in on this device, as a login leaves it. */
    protected static Store.User signIn(Store.User user) {
        // The token is set on the store's user before it is copied, so the app and the server hold
        // the same one.
        user.token = "token-" + user.phone;
        // Goes through JSON so the fields map by name onto UserModel, as they would from a login
        // answer.
        UserModel model = JSON.parseObject(JSON.toJSONString(user), UserModel.class);
        UserManager.setPhone(user.phone);
        UserManager.setUser(model);
        UserManager.setUserinfo(model);
        return user;
    }
}
