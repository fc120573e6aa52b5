// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview, not served by any registry): a TextView
// that shows an HTML string through Html.fromHtml, with clickable links.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {
    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        if (html == null) setText("");
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        else setText(Html.fromHtml(html));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
