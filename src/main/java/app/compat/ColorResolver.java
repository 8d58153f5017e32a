package app.compat;

import androidx.core.content.ContextCompat;

/** androidx ContextCompat (getColor, getMainExecutor, checkSelfPermission). */
public final class ColorResolver extends ContextCompat {
    private ColorResolver() {
    }
}
