// Part of the Crashlytics stand-in: the dialog's "don't send" button.
package com.crashlytics.android;

import android.content.DialogInterface;

final class z
    implements DialogInterface.OnClickListener
{

    z(x dialog)
    {
        a = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        a.a.a(false);
    }

    private final x a;
}
