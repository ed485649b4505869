package android.arch.core.internal;

/**
 * Helper the code calls for string building: a StringBuilder that starts with the given text.
 */
public final class a_2 {

    private a_2() {
    }

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
