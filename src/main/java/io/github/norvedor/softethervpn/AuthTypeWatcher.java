/*
 * Hides and disables the password field when the auth-type spinner's third entry (position 2) is
 * selected, and shows and enables it for any other entry. It is registered as that spinner's
 * item-selected listener and reads the spinner's current position rather than the position
 * argument passed in.
 */
package io.github.norvedor.softethervpn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import io.tables.EncodedStringTableData;

import kotlin.jvm.internal.Intrinsics;

public final class AuthTypeWatcher implements AdapterView.OnItemSelectedListener {
    final Spinner authType;
    final EditText passwordField;

    AuthTypeWatcher(Spinner authType, EditText passwordField) {
        this.authType = authType;
        this.passwordField = passwordField;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intrinsics.checkParameterIsNotNull(parent, EncodedStringTableData.decodeString(138));
        Intrinsics.checkParameterIsNotNull(view, EncodedStringTableData.decodeString(139));
        // Position 2 is the third of the three auth labels MainActivity puts in this spinner.
        // INVISIBLE keeps the field's space in the layout, and disabling it also stops focus and
        // typing while it is hidden.
        if (this.authType.getSelectedItemPosition() == 2) {
            this.passwordField.setVisibility(View.INVISIBLE);
            this.passwordField.setEnabled(false);
        } else {
            this.passwordField.setVisibility(View.VISIBLE);
            this.passwordField.setEnabled(true);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
