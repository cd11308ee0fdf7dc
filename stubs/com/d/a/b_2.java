// Stand-in for an outside tracking library that MainActivity calls as com.d.a.b_2 (its real name is not
// told by the code): both calls take the started activity and do nothing here.
package com.d.a;

import android.app.Activity;

public class b_2 {
    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }
}
