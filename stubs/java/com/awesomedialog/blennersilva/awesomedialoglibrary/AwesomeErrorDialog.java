/* Stand-in for the AwesomeDialog library, which no registry serves: a dialog with one button. */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {
    private final Closure[] click = new Closure[1];
    private final Button button = addButton(click);

    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    public AwesomeErrorDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int colorRes) {
        setButtonColors(button, colorRes, 0);
        return this;
    }

    public AwesomeErrorDialog setButtonTextColor(int colorRes) {
        setButtonColors(button, 0, colorRes);
        return this;
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure closure) {
        click[0] = closure;
        return this;
    }
}
