// Stand-in for the support library's ContextCompat (android.support.v4.b.a), served only as an AAR.
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a {

    /** checkSelfPermission: PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
