/*
 * Builds and shows a modal AlertDialog on the given Activity when run. The body is a scrollable,
 * auto-linked TextView, and the title and button labels come from d. Listener instances of y, z
 * and A each receive this object. The neutral button is always added, while the negative and
 * positive buttons depend on the e.d and e.f flags.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

final class x
    implements Runnable
{

    x(Crashlytics crashlytics, Activity activity, D callback, ak text, ay settings)
    {
        b = crashlytics;
        c = activity;
        a = callback;
        d = text;
        e = settings;
    }

    @Override
    public final void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        android.content.DialogInterface.OnClickListener onclicklistener = new y(this);
        // The screen density is passed with each constant to Crashlytics.access$1800 to compute
        // every padding value used below.
        float f = c.getResources().getDisplayMetrics().density;
        int i = Crashlytics.access$1800(b, f, 5);
        TextView textview = new TextView(c);
        // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the text
        // into clickable links.
        textview.setAutoLinkMask(Linkify.ALL);
        textview.setText(d.b());
        textview.setTextAppearance(c, android.R.style.TextAppearance_Medium);
        textview.setPadding(i, i, i, i);
        textview.setFocusable(false);
        ScrollView scrollview = new ScrollView(c);
        scrollview.setPadding(Crashlytics.access$1800(b, f, 14), Crashlytics.access$1800(b, f, 2), Crashlytics.access$1800(b, f, 10), Crashlytics.access$1800(b, f, 12));
        scrollview.addView(textview);
        // With setCancelable(false) the back key cannot dismiss the dialog, so it closes only
        // through one of its buttons.
        builder.setView(scrollview).setTitle(d.a()).setCancelable(false).setNeutralButton(d.c(), onclicklistener);
        // The negative button is added only when e.d is true, so a false flag leaves the dialog
        // without it.
        if(e.d)
        {
            android.content.DialogInterface.OnClickListener onclicklistener1 = new z(this);
            builder.setNegativeButton(d.e(), onclicklistener1);
        }
        // Likewise, the positive button appears only when e.f is true. With both flags false, only
        // the neutral button is shown.
        if(e.f)
        {
            android.content.DialogInterface.OnClickListener onclicklistener2 = new A(this);
            builder.setPositiveButton(d.d(), onclicklistener2);
        }
        builder.show();
    }

    private Activity c;
    final D a;
    final Crashlytics b;
    private ak d;
    private ay e;
}
