/* Stand-in for the AwesomeDialog library, which no registry serves: a dialog with two buttons. */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {
    private final Closure[] positiveClick = new Closure[1];
    private final Closure[] negativeClick = new Closure[1];
    private final Button positive = addButton(positiveClick);
    private final Button negative = addButton(negativeClick);

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positive.setText(text);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negative.setText(text);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        setButtonColors(positive, colorRes, 0);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        setButtonColors(positive, 0, colorRes);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        setButtonColors(negative, colorRes, 0);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        setButtonColors(negative, 0, colorRes);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        positiveClick[0] = closure;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        negativeClick[0] = closure;
        return this;
    }
}
