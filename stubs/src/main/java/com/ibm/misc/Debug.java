// Stand-in for the maker's com.ibm.misc.Debug trace facility: hands on to the JDK's sun.security.util.Debug,
// so it is silent unless the java.security.debug property names the component (or "all").
package com.ibm.misc;

import java.util.Arrays;

public final class Debug {

    public static final long TYPE_PUBLIC = 0x4000L;
    public static final long TYPE_FINE = 0x2000L;
    public static final long TYPE_FINER = 0x1000L;
    public static final long TYPE_FINEST = 0x0800L;

    private final sun.security.util.Debug out;

    private Debug(sun.security.util.Debug out) {
        this.out = out;
    }

    /** Answers the tracer of a component, or null when its tracing is off. */
    public static Debug getInstance(String component) {
        sun.security.util.Debug d = sun.security.util.Debug.getInstance(component);
        return d == null ? null : new Debug(d);
    }

    public void entry(long type, String className, String methodName, Object... args) {
        out.println(className + "." + methodName + " entry" + (args != null && args.length == 0 ? "" : " " + show(args)));
    }

    public void exit(long type, String className, String methodName) {
        out.println(className + "." + methodName + " exit");
    }

    public void exit(long type, String className, String methodName, Object result) {
        out.println(className + "." + methodName + " exit " + show(new Object[] {result}));
    }

    public void text(long type, String className, String methodName, String text, Object... args) {
        out.println(className + "." + methodName + " " + text + (args != null && args.length == 0 ? "" : " " + show(args)));
    }

    public void exception(long type, String className, String methodName, Throwable e) {
        out.println(className + "." + methodName + " exception " + e);
    }

    private static String show(Object[] args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object a : args) {
            if (sb.length() > 0) sb.append(", ");
            if (a instanceof byte[]) sb.append(sun.security.util.Debug.toString((byte[]) a));
            else if (a instanceof char[]) sb.append("char[").append(((char[]) a).length).append(']');
            else if (a instanceof Object[]) sb.append(Arrays.deepToString((Object[]) a));
            else sb.append(a);
        }
        return sb.toString();
    }
}
