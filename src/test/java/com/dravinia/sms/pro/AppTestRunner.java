/*
 * Adds steps around each test to Robolectric's runner. beforeTest fixes Retrofit's platform and
 * enables provider install before the superclass sets up the application; afterTest stops
 * WorkManager's pools, closes its database, and clears the WorkManager, startup, Glide, database
 * and announcement singletons. Both reach classes by reflection through the sandbox class loader,
 * whose copies the test used, not those of the runner's own loader.
 */
package com.dravinia.sms.pro;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner that behaves more like a device for this app:
 *  1. Robolectric 4.18.1 does NOT create the manifest's &lt;provider&gt;s at application start
 *     (AndroidTestEnvironment.installContentProviders defaults to false and nothing sets it).
 *     We flip that switch, so androidx.startup's InitializationProvider runs WorkManagerInitializer
 *     before Application.onCreate, exactly like on a device -> WorkManager.getInstance() works.
 *  2. Retrofit callbacks on the main looper (see beforeTest).
 *  3. Robolectric keeps one class loader (and therefore library singletons) across tests but
 *     creates a new Application per test: drop the WorkManager, androidx.startup and Glide singletons after each test,
 *     and close the app's shared database handle, as a new process on a device would start without it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Retrofit 2.x picks its Platform once, from java.vm.name: on the JVM it is the plain-Java
        // platform whose callbacks run on OkHttp's threads. Initialise retrofit2.Platform (in the
        // sandbox class loader, once per sandbox) while java.vm.name says "Dalvik", so that
        // Call.enqueue() callbacks are posted to the main looper as on a device.
        String vm = System.getProperty("java.vm.name");
        // Restored in finally, so the real name returns even when Platform's static setup throws.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true forces Platform's static setup now, while the name reads as Dalvik.
            Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The environment is only known as Object here, so the setter is found on its runtime
        // class; it must be called before super.beforeTest, which starts the application and would
        // otherwise skip the providers.
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        ClassLoader cl = bootstrappedMethod.getDeclaringClass().getClassLoader(); // the sandbox class loader
        try {
            Class<?> wmi = Class.forName("androidx.work.impl.WorkManagerImpl", true, cl);
            Object wm = wmi.getMethod("getInstance").invoke(null);
            if (wm != null) {
                // stop WorkManager's default pools (let running tasks finish), then close its Room DB
                Object cfg = wmi.getMethod("getConfiguration").invoke(wm);
                List<ThreadPoolExecutor> pools = new ArrayList<>();
                for (String getter : new String[] {"getExecutor", "getTaskExecutor"}) {
                    Object ex = cfg.getClass().getMethod(getter).invoke(cfg);
                    if (ex instanceof ThreadPoolExecutor) pools.add((ThreadPoolExecutor) ex);
                }
                for (ThreadPoolExecutor p : pools) {
                    // DiscardPolicy drops tasks submitted during shutdown instead of throwing
                    // RejectedExecutionException at the submitting code.
                    p.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
                    p.shutdown();
                }
                // All pools are shut before any wait, so they drain together; each wait is capped
                // at five seconds and its result is not checked.
                for (ThreadPoolExecutor p : pools) p.awaitTermination(5, TimeUnit.SECONDS);
                Object db = wmi.getMethod("getWorkDatabase").invoke(wm);
                // The database closes only after the pools stop, so no running task finds it
                // closed.
                db.getClass().getMethod("close").invoke(db);
            }
            // Both fields are cleared even when no instance existed, so the next test's start-up
            // initializes a fresh WorkManager against its new Application.
            for (String f : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = wmi.getDeclaredField(f);
                field.setAccessible(true);
                field.set(null, null);
            }
            // androidx.startup remembers which Initializers already ran
            Field appInit = Class.forName("androidx.startup.AppInitializer", true, cl).getDeclaredField("sInstance");
            appInit.setAccessible(true);
            // Clearing it lets the next test's InitializationProvider run the initializers again.
            appInit.set(null, null);
            Class.forName("com.bumptech.glide.Glide", true, cl).getMethod("tearDown").invoke(null);
            Class<?> helper = Class.forName("app.loading.SmsDatabaseHelper", true, cl);
            Object companion = helper.getField("COMPANION").get(null);
            // Closing the app's database handle lets the next test open it afresh instead of
            // reusing a handle bound to the old Application.
            companion.getClass().getMethod("closeDatabase").invoke(companion);
            // Resetting this static field keeps a value set in one test from reaching the next.
            Class.forName("app.loading.ServiceHelper$Announcement", true, cl).getField("announcement").set(null, "");
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // super.afterTest runs even when a reset fails, so Robolectric's own cleanup still
            // happens.
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
