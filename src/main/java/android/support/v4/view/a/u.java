/*
 * Static helpers that cast an untyped Object to the platform AccessibilityNodeInfo and forward one
 * call each, so callers can hold node objects without naming that class. Every method assumes obj
 * really is an AccessibilityNodeInfo; any other object makes the cast throw ClassCastException.
 */
package android.support.v4.view.a;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class u {

    public static void a(Object obj, View view, int i) {
        ((AccessibilityNodeInfo) obj).addChild(view, i);
    }

    public static void b(Object obj, View view, int i) {
        ((AccessibilityNodeInfo) obj).setSource(view, i);
    }

    public static boolean a(Object obj) {
        return ((AccessibilityNodeInfo) obj).isVisibleToUser();
    }

    public static void a(Object obj, boolean z) {
        ((AccessibilityNodeInfo) obj).setVisibleToUser(z);
    }

    public static boolean a(Object obj, int i, Bundle bundle) {
        return ((AccessibilityNodeInfo) obj).performAction(i, bundle);
    }

    public static void a(Object obj, int i) {
        ((AccessibilityNodeInfo) obj).setMovementGranularities(i);
    }

    public static int b(Object obj) {
        return ((AccessibilityNodeInfo) obj).getMovementGranularities();
    }

    /**
     * Returns a node obtained for the virtual descendant with id i inside view, typed as Object.
     */
    public static Object a(View view, int i) {
        return AccessibilityNodeInfo.obtain(view, i);
    }

    /**
     * The int selects the kind of focus to look for, and the result may be null when no node has
     * it.
     */
    public static Object b(Object obj, int i) {
        return ((AccessibilityNodeInfo) obj).findFocus(i);
    }

    public static Object c(Object obj, int i) {
        // The int is a search direction; the found node, or null, comes back as Object.
        return ((AccessibilityNodeInfo) obj).focusSearch(i);
    }

    public static void c(Object obj, View view, int i) {
        ((AccessibilityNodeInfo) obj).setParent(view, i);
    }

    public static boolean c(Object obj) {
        return ((AccessibilityNodeInfo) obj).isAccessibilityFocused();
    }

    public static void b(Object obj, boolean z) {
        ((AccessibilityNodeInfo) obj).setAccessibilityFocused(z);
    }

    u() {
    }
}
