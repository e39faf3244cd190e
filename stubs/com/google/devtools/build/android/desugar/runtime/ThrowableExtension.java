// Stands in for desugar's com.google.devtools.build.android.desugar.runtime.ThrowableExtension,
// the runtime helper that the Android desugarer writes calls to (not served by any registry). On
// the JVM the throwable prints its own stack trace, suppressed exceptions included.
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
