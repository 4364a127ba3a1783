/*
 * Shared, stateless click listener for dialog buttons whose handler does nothing; AlertDialog
 * dismisses itself after a button press.
 */
package io.github.norvedor.softethervpn;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
