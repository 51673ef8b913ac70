/*
 * A two-step password dialog: the user types a password, types it again to confirm, and the caller
 * reads it with getPassword once the dialog is done. The phase field drives everything:
 * handleConfirm advances it on OK or Enter, the text watcher enables OK in the confirming phase
 * only when both entries match, and onStart rebuilds prompt and button state from it. Phase and
 * first entry are kept across instance state saves while confirmation is unfinished.
 */
package com.lanrobex.office;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.office.word.LayoutIds;
import com.lanrobex.office.word.StringIds;
import com.lanrobex.office.word.WordIds;

public class PasswordDialog extends Dialog implements TextWatcher, View.OnClickListener, View.OnKeyListener {
    /**
     * Bundle keys under which the first entry and the phase survive a save and restore.
     */
    private static final String PASSWORD_KEY = "com.lanrobex.password";

    private static final String PHASE_KEY = "com.lanrobex.phase";
    /*
     * Password entered in the first phase; the confirmation entry is compared against it.
     */
    private String password;

    /*
     * 0 = entering, 1 = confirming, 2 = confirmed.
     */
    private int phase;

    public PasswordDialog(Context context) {
        super(context);
    }

    /**
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only the confirming phase compares; phase 1 is reached only after handleConfirm stored a
        // non-empty first entry, so password is never null here.
        if (phase == 1) {
            if (password == null)
                throw new AssertionError();
            setOkEnabled(password.equals(s.toString()));
        }
    }

    /**
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    private Button getCancelButton() {
        View view = findViewById(WordIds.CANCEL_BUTTON);
        if (!(view instanceof Button))
            throw new AssertionError();
        return (Button) view;
    }

    /**
     * @return the password confirmed by the user, or <code>null</code> if the dialog was not completed through
     *         confirmation.
     */
    public String getPassword() {
        return phase != 2 ? null : password;
    }

    private Button getOkButton() {
        View view = findViewById(WordIds.OK_BUTTON);
        if (!(view instanceof Button))
            throw new AssertionError();
        return (Button) view;
    }

    private boolean isOkButtonEnabled() {
        return getOkButton().isEnabled();
    }

    @Override
    public void onClick(View v) {
        // Both OK and Enter go through handleConfirm, so the match check applies to each.
        if (v.getId() == WordIds.OK_BUTTON)
            handleConfirm();
        else if (v.getId() == WordIds.CANCEL_BUTTON)
            cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.DIALOG_INPUT);
        setTitle(StringIds.STRING_PASSWORD_TITLE);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Restores an unfinished entry; the confirm field text itself is rebuilt by the view, and
        // onStart recomputes the OK state from it.
        if (savedInstanceState != null) {
            password = savedInstanceState.getString(PASSWORD_KEY);
            phase = savedInstanceState.getInt(PHASE_KEY);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean enterKey = keyCode == KeyEvent.KEYCODE_ENTER;
        // Every Enter event is consumed so the field gets no newline, but only the key-up
        // confirms, so one press advances at most one phase.
        if (enterKey)
            if (event.getAction() == KeyEvent.ACTION_UP)
                handleConfirm();
        return enterKey;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle result = super.onSaveInstanceState();
        // A finished dialog saves no state, so a restore starts over in phase 0 with no password.
        if (phase < 2) {
            if (result == null)
                result = new Bundle(2);
            result.putInt(PHASE_KEY, phase);
            result.putString(PASSWORD_KEY, password);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getOkButton().setOnClickListener(this);
        getCancelButton().setOnClickListener(this);
        EditText passwordField = getPasswordField();
        passwordField.setOnKeyListener(this);
        // Listeners are attached here and removed in onStop; without the removal each restart
        // would add another text watcher.
        passwordField.addTextChangedListener(this);
        String passwordText = getPasswordText();
        // With no stored password the entry matches only when empty; in phase 1 the stored
        // password is the first entry, so typing "abc" then "abc" enables OK.
        boolean enteredPasswordMatches =
                password != null ? password.equals(passwordText) : passwordText.length() == 0;
        int statusMessageId;
        boolean okEnabled;
        switch (phase) {
            case 0:
                statusMessageId = StringIds.STRING_ENTER_PROMPT;
                okEnabled = true;
                break;
            case 1:
                statusMessageId = StringIds.STRING_CONFIRM_PROMPT;
                okEnabled = enteredPasswordMatches;
                break;
            // Phase 2 throws here, so a confirmed dialog must not be shown again unless
            // setPassword first returns it to phase 0.
            default:
                throw new AssertionError();
        }
        setStatusText(statusMessageId);
        setOkEnabled(okEnabled);
    }

    @Override
    protected void onStop() {
        getOkButton().setOnClickListener(null);
        getCancelButton().setOnClickListener(null);
        EditText passwordField = getPasswordField();
        passwordField.setOnKeyListener(null);
        // Mirrors onStart so a later start does not register duplicate listeners.
        passwordField.removeTextChangedListener(this);
        super.onStop();
    }

    /**
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    private EditText getPasswordField() {
        return (EditText) findViewById(WordIds.INPUT_FIELD);
    }

    private String getPasswordText() {
        return getPasswordField().getText().toString();
    }

    private TextView getStatusView() {
        return (TextView) findViewById(WordIds.STATUS_TEXT);
    }

    /**
     * Puts the specified password into the input field and returns the dialog to the entry phase.
     *
     * @param password
     *            the password to pre-fill
     */
    public void setPassword(String password) {
        // Phase is reset before setText so the watcher, which acts only in phase 1, does not
        // disable OK for the pre-filled text. The field must already exist, so call this after the
        // dialog is created.
        phase = 0;
        this.password = password;
        EditText passwordField = getPasswordField();
        passwordField.setText(password);
        passwordField.selectAll();
        setOkEnabled(true);
    }

    private void setOkEnabled(boolean enabled) {
        getOkButton().setEnabled(enabled);
    }

    private void setPasswordFieldText(CharSequence text) {
        getPasswordField().setText(text);
    }

    private void setStatusText(int resId) {
        getStatusView().setText(resId);
    }

    private void handleConfirm() {
        switch (phase) {
            case 0:
                // An empty first entry skips confirmation: phase goes straight to 2 and
                // getPassword then returns the empty string.
                password = getPasswordText();
                if (password.length() == 0) {
                    phase = 2;
                    dismiss();
                } else {
                    // Phase 1 is set before the field is cleared, so clearing fires the watcher:
                    // "" differs from the non-empty first entry and OK becomes disabled until the
                    // same text is typed again.
                    phase = 1;
                    setStatusText(StringIds.STRING_CONFIRM_PROMPT);
                    setPasswordFieldText(null);
                }
                break;
            case 1:
                // Enter bypasses the button, so the button's enabled state serves as the match
                // test here too.
                if (isOkButtonEnabled()) {
                    phase = 2;
                    dismiss();
                }
                break;
            default:
                throw new AssertionError();
        }
    }
}
