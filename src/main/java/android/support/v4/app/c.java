package android.support.v4.app;

import java.util.List;

/**
 * Helper the code calls for list access: index counted from the end when negative (-1 is the
 * last item), from the start otherwise.
 */
public final class c {

    private c() {
    }

    public static Object a(List list, int index) {
        return list.get(index < 0 ? list.size() + index : index);
    }
}
