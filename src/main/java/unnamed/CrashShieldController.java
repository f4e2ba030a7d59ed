/*
 * Receives a boolean through a(boolean) and does work only when it is true; mode selects which
 * work. Mode 0 installs a new process-wide default uncaught exception handler at most once. Then,
 * if the CrashShield check passes, it turns qualifying report files into JSON requests and hands
 * them over as one batch. Mode 1 gathers the report files that parsed with both fields set, sorts
 * them, and passes up to 1000 of them in a JSON array under the key error_reports. The two static
 * instances cover both modes, so callers need not build new ones.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashShieldController implements j.a.y.e.a {
    // 0 reacts to the crash report feature, 1 to the error report feature.
    public final int mode;

    public static final CrashShieldController ENABLE_INSTANCE = new CrashShieldController(0);
    public static final CrashShieldController REPORT_INSTANCE = new CrashShieldController(1);

    public CrashShieldController(int i) {
        this.mode = i;
    }

    @Override
    public final void a(boolean z) {
        int i = this.mode;
        int index = 0;

        switch (i) {
        case 0:
            if (z) {
                j.a.y.w.g.a.a_2 companion = j.a.y.w.g.a.d_4;
                // Locking on the companion makes the check of c_3 and the install a single step,
                // so two calls through this path cannot both replace the default handler.
                synchronized (companion) {
                    HashSet<j.a.o> behaviors = j.a.h.a_4;
                    if (j.a.x.c()) {
                        companion.a();
                    }
                    if (j.a.y.w.g.a.c_3 != null) {
                        String unused = j.a.y.w.g.a.b_3;
                        Log.w(j.a.y.w.g.a.b_3, "Already enabled!");
                    } else {
                        // The current default handler is read before it is replaced and is given
                        // to the new handler's constructor. Storing the new handler in c_3 marks
                        // it as installed, so a later call only logs the warning.
                        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                        j.a.y.w.g.a handler = new j.a.y.w.g.a(uncaughtExceptionHandler, null);
                        Thread.setDefaultUncaughtExceptionHandler(j.a.y.w.g.a.c_3 = handler);
                    }
                }
                if (j.a.y.e.b(j.a.y.e.b.CrashShield)) {
                    j.a.y.w.b.a = true;
                    if (j.a.x.c() && !j.a.y.r.q()) {
                        File reportDir = j.a.y.w.f.b();
                        File[] files = reportDir != null ? reportDir.listFiles(j.a.y.w.d.a_4) : null;
                        // listFiles returns null when the directory is missing or cannot be read.
                        // Null is swapped for an empty array, and the loop then runs zero times.
                        if (files == null) {
                            files = new File[0];
                        }
                        ArrayList<j.a.i> requests = new ArrayList<>();
                        int length = files.length;
                        while (index < length) {
                            final File file = files[index];
                            j.a.y.w.c instrumentData = new j.a.y.w.c(file, null);
                            // Only files whose parsed data passes a() become requests.
                            if (instrumentData.a()) {
                                JSONObject jSONObject = new JSONObject();
                                try {
                                    jSONObject.put("crash_shield", instrumentData.toString());
                                    j.a.i.c requestWithGraphPath = j.a.i.o_2;
                                    j.a.y.u.f();
                                    // The graph path is the value of j.a.h.c_3 followed by
                                    // /instruments. Each request carries a callback built from its
                                    // own data object.
                                    String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{j.a.h.c_3}, 1));
                                    requests.add(requestWithGraphPath.i(null, format, jSONObject, new j.a.y.w.a(instrumentData)));
                                } catch (JSONException e) {
                                    // the entry is skipped
                                }
                            }
                            index = index + 1;
                        }
                        // All requests go out as one batch, and no batch is built when no file
                        // qualified.
                        if (!requests.isEmpty()) {
                            j.a.l batchRequest = new j.a.l(requests);
                            j.a.i.o_2.d(batchRequest);
                        }
                    }
                    j.a.y.w.h.a.b_3 = true;
                }
                j.a.y.e.b(j.a.y.e.b.ThreadCheck);
                return;
            }
            return;
        case 1:
            if (z) {
                HashSet<j.a.o> behaviors = j.a.h.a_4;
                if (j.a.x.c() && !j.a.y.r.q()) {
                    File reportDir = j.a.y.w.f.b();
                    File[] reportFiles;
                    if (reportDir != null) {
                        reportFiles = reportDir.listFiles(j.a.y.w.i.b.a_4);
                    } else {
                        reportFiles = new File[0];
                    }
                    ArrayList reports = new ArrayList();
                    int length = reportFiles.length;
                    for (index = 0; index < length; index++) {
                        File reportFile = reportFiles[index];
                        j.a.y.w.i.a reportData = new j.a.y.w.i.a(reportFile);
                        // A report is kept only when both its b and c fields are non-null.
                        if ((reportData.b == null || reportData.c == null) ? false : true) {
                            reports.add(reportData);
                        }
                    }
                    j.a.y.w.i.c comparator = j.a.y.w.i.c.o;
                    // Sorting is skipped for zero or one entry, since the order cannot change.
                    if (reports.size() > 1) {
                        Collections.sort(reports, comparator);
                    }
                    JSONArray jSONArray = new JSONArray();
                    // At most 1000 entries go into the array, but the handler below gets the full
                    // list. For example, with 1500 kept reports the array holds the first 1000
                    // after sorting, while the handler receives all 1500.
                    for (int position = 0; position < reports.size() && position < 1000; position++) {
                        jSONArray.put(reports.get(position));
                    }
                    j.a.y.w.f.d("error_reports", jSONArray, new j.a.y.w.i.d(reports));
                }
                return;
            }
            return;
        default:
            throw null;
        }
    }
}
