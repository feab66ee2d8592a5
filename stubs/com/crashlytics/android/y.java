// Part of the Crashlytics stand-in: the dialog's "send" button.
package com.crashlytics.android;

import android.content.DialogInterface;

final class y
    implements DialogInterface.OnClickListener
{

    y(x dialog)
    {
        a = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        a.a.a(true);
    }

    private final x a;
}
