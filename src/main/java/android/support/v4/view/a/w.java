/*
 * Factory contract that turns a v into the object v stores and returns.
 */
package android.support.v4.view.a;

interface w {
    Object a(v compat);
}
