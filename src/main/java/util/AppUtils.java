/*
 * inflate takes its inflater from parent's context but inflates into root, which may be a
 * different group or null. printError prints only the throwable's toString, no stack trace. concat
 * returns the builder so callers can keep appending.
 */
package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.PrintStream;

/**
 * Small static helpers: row inflation, error printing and string joining.
 */
public final class AppUtils {

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static void printError(String prefix, Throwable t, PrintStream out) {
        out.println(prefix + t);
    }

    public static StringBuilder concat(String first, String second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }
}
