/*
 * Stand-in for the AwesomeDialog library, which no registry serves: a plain Dialog with a coloured
 * circle holding the icon, a title, a message and a row of buttons, each closing the dialog and
 * running its Closure.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {
    protected final Context context;
    protected final Dialog dialog;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    protected AwesomeDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 32, 32, 32);
        icon = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        buttons = new LinearLayout(context);
        root.addView(icon);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(String text) {
        title.setText(text);
        return self();
    }

    public T setMessage(String text) {
        message.setText(text);
        return self();
    }

    public T setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, colorRes));
        icon.setBackground(circle);
        return self();
    }

    public T setDialogIconAndColor(int iconRes, int colorRes) {
        icon.setImageResource(iconRes);
        icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    /** A button of the row: a tap closes the dialog, then runs the Closure that action[0] holds. */
    protected Button addButton(final Closure[] action) {
        Button button = new Button(context);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (action[0] != null) action[0].exec();
        });
        buttons.addView(button);
        return button;
    }

    protected void setButtonColors(Button button, int backgroundRes, int textRes) {
        if (backgroundRes != 0) button.setBackgroundColor(ContextCompat.getColor(context, backgroundRes));
        if (textRes != 0) button.setTextColor(ContextCompat.getColor(context, textRes));
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
