/*
 * Factory used from API 16: it wraps the v in a y bridge and passes that to aa.a.
 */
package android.support.v4.view.a;

class x extends z {
    x() {
    }

    @Override
    public Object a(v compat) {
        return aa.a(new y(this, compat));
    }
}
