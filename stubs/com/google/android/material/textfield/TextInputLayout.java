// Stand-in for Material Components: com.google.android.material.textfield.TextInputLayout, a vertical
// LinearLayout round its EditText whose setError shows the text in a line below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView errorView;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setErrorEnabled(boolean enabled) {
        if (!enabled && errorView != null) {
            errorView.setText(null);
            errorView.setVisibility(View.GONE);
        }
    }

    public void setError(CharSequence error) {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(Color.RED);
            addView(errorView);
        }
        errorView.setText(error);
        // An empty error shows a blank, visible line in this stub, while Material's
        // TextInputLayout hides the error for empty text just as it does for null.
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }
}
