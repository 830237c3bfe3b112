// Stand-in for outside code that the first commit calls under an obfuscated name, b.a.a_2.a(Dialog),
// just before the session dialog shows. Its real work is unknown; this plain stand-in does nothing.
package b.a;

import android.app.Dialog;

public class a_2 {

    public static void a(Dialog dialog) {
    }
}
