/*
 * Gives the Robolectric tests their common setup. It clears static singletons through reflection,
 * pumps the main looper while background work finishes, and builds sample papers and subjects.
 * FileServer answers the app's document downloads from a local HTTP server, and texts reads the
 * labels of a view group's rows. Tests call resetSingletons in their setup, so each test opens its
 * own database.
 */
package com.ralbenia.kcsepastpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.ralbenia.kcsepastpapers.models.AppDatabase;
import com.ralbenia.kcsepastpapers.models.Document;
import com.ralbenia.kcsepastpapers.models.ExamPaper;
import com.ralbenia.kcsepastpapers.models.Subject;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Shared by the tests: fresh singletons for each test, waiting on the main looper, sample subjects. */
final class AppTestSupport {

    /**
     * A holder of static helpers only, so it cannot be instantiated.
     */
    private AppTestSupport() {
    }

    /** The database and the view-model factory are static singletons that would outlive a test. */
    static void resetSingletons() throws Exception {
        clearStatic(AppDatabase.class, "instance");
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    /**
     * getDeclaredField throws NoSuchFieldException when the class has no field of that name, so
     * the reset fails rather than being skipped. Setting the field to null makes the next
     * getInstance build a new object.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; Room and the downloader answer from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1000 rounds of idle plus a 10 ms sleep, which gives up after
        // roughly ten seconds. The sleep gives background threads time to post their results
        // between idles.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition that became true
        // during the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /**
     * Every paper lands in grade "form-1" and subject "maths", whatever the arguments. Each slug s
     * becomes a document named "s name" with file "s.pdf", so "m19p2" gives "m19p2 name" and
     * "m19p2.pdf". The download tests rely on these names.
     */
    static ExamPaper paper(String year, String name, String... documentSlugs) {
        List<Document> documents = new ArrayList<>();
        for (String slug : documentSlugs) {
            documents.add(new Document(slug + " name", slug, slug + ".pdf"));
        }
        return new ExamPaper("form-1", "maths", year, name, documents);
    }

    static Subject subject(String gradeSlug, String name, String slug, ExamPaper... papers) {
        // A TreeMap keeps the years in ascending string order, with "2018" before "2019". Papers
        // of the same year keep the order in which they were passed.
        TreeMap<String, List<ExamPaper>> byYear = new TreeMap<>();
        for (ExamPaper paper : papers) {
            byYear.computeIfAbsent(paper.getExamYear(), year -> new ArrayList<>()).add(paper);
        }
        return new Subject(gradeSlug, name, slug, byYear);
    }

    /** Serves files to the downloader on 127.0.0.1 and points the base-URL setting at it. */
    static final class FileServer {
        /** File name to body bytes, or to an HTTP status code; a name not here answers 404. */
        final Map<String, Object> responses = new ConcurrentHashMap<>();
        /**
         * Requests are counted per file name before the hold. A request that is still waiting on
         * held is therefore already counted.
         */
        final Map<String, Integer> hits = new ConcurrentHashMap<>();
        /** Every answer waits until this completes. */
        volatile CompletableFuture<Void> held = CompletableFuture.completedFuture(null);
        final HttpServer server;

        FileServer(Context context) throws IOException {
            // Port 0 lets the system pick a free port, which is read back later through
            // getAddress.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Dropping the leading slash turns the path "/m19p2.pdf" into the key "m19p2.pdf".
                String name = exchange.getRequestURI().getPath().substring(1);
                hits.merge(name, 1, Integer::sum);
                held.join();
                Object response = responses.getOrDefault(name, 404);
                byte[] body = response instanceof byte[] ? (byte[]) response : new byte[0];
                // A byte array is sent as 200 with that body, while an Integer is sent as that
                // status with no body. A length of -1 tells HttpServer that no body follows.
                exchange.sendResponseHeaders(response instanceof byte[] ? 200 : (Integer) response, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            // This writes the same file and key that MySharedPreferences.getAppConfig reads.
            // commit finishes before the constructor returns, so the app sees the server's URL
            // from the start.
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("baseFileURL1", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        }
    }

    /**
     * Only direct children that are themselves TextViews are read, and they are read in child
     * order. For a RecyclerView these are just the rows that are currently laid out.
     */
    static List<String> texts(android.view.ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView) {
                texts.add(((android.widget.TextView) child).getText().toString());
            }
        }
        return texts;
    }
}
