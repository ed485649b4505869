package android.support.transition;

/**
 * Helper the code calls for string building: a StringBuilder that starts with the two given texts
 * joined.
 */
public final class a_2 {

    private a_2() {
    }

    public static StringBuilder a(String s1, String s2) {
        return new StringBuilder(s1).append(s2);
    }
}
