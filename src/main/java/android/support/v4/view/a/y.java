/*
 * Bridges ac calls to a v, unwrapping each o the v returns into the object that o.a() gives.
 * Results are not cached, so every call asks the v again.
 */
package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class y implements ac {
    final v a;
    final x b;

    y(x factory, v compat) {
        this.b = factory;
        this.a = compat;
    }

    @Override
    public Object a(int i) {
        o createAccessibilityNodeInfo = this.a.a(i);
        // A null o from v, which is its default, yields null rather than a call on it.
        return createAccessibilityNodeInfo == null ? null : createAccessibilityNodeInfo.a();
    }

    @Override
    public List a(String str, int i) {
        // A null result from v, which is its default, is passed on as null.
        List findAccessibilityNodeInfosByText = this.a.a(str, i);
        if (findAccessibilityNodeInfosByText == null) {
            return null;
        }
        List arrayList = new ArrayList();
        int size = findAccessibilityNodeInfosByText.size();
        for (int i2 = 0; i2 < size; i2++) {
            // Each element is cast to o, so a list holding anything else throws
            // ClassCastException; order is kept.
            arrayList.add(((o) findAccessibilityNodeInfosByText.get(i2)).a());
        }
        return arrayList;
    }

    @Override
    public boolean a(int i, int i2, Bundle bundle) {
        return this.a.a(i, i2, bundle);
    }
}
