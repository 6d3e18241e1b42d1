package dordelin.alldict.com.base.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/** The search box: its drop-down shows on an empty box too (history), and a picked word is searched, not typed in. */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /** Searching the picked word puts it in the box. */
    @Override
    protected void replaceText(CharSequence text) {
    }
}
