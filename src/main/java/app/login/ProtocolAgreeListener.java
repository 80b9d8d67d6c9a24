/*
 * Bridges the protocol dialog's agree event to a SuccessHandler: agreeing calls onSuccess, and
 * nothing is called until the user agrees.
 */
package app.login;

import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.view.dialog.ProtocolDialog;

public class ProtocolAgreeListener implements ProtocolDialog.AgreeProtocolListener{
    public final SuccessHandler agreeHandler;

    public ProtocolAgreeListener(TalvizoManager loginManager, SuccessHandler agreeHandler) {
        this.agreeHandler = agreeHandler;
    }

    @Override
    public void agree() {
        // agreeHandler is not null-checked, so it must be non-null.
        agreeHandler.onSuccess();
    }
}
