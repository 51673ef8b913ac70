/*
 * Fallback factory for API levels below 16; it builds nothing, so v keeps null.
 */
package android.support.v4.view.a;

class z implements w {
    z() {
    }

    @Override
    public Object a(v compat) {
        return null;
    }
}
