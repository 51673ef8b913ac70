/*
 * Holds an object built for this instance by a factory chosen once per process from the API level.
 * The a(...) lookups return null or false by default and are meant to be overridden.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class v {
    private static w a;
    private final Object b;

    static {
        // From API 16 x builds an object that calls back into this instance; below it, z gives
        // null, so a() then returns null.
        if (Build.VERSION.SDK_INT >= 16) {
            a = new x();
        } else {
            a = new z();
        }
    }

    public v() {
        this.b = a.a(this);
    }

    /**
     * Wraps an existing object as is, skipping the factory.
     */
    public v(Object obj) {
        this.b = obj;
    }

    public Object a() {
        return this.b;
    }

    public o a(int i) {
        return null;
    }

    public List<o> a(String str, int i) {
        return null;
    }

    public boolean a(int i, int i2, Bundle bundle) {
        return false;
    }
}
