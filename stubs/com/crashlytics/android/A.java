// Part of the Crashlytics stand-in: the dialog's "always send" button; turns prompting off, then
// sends.
package com.crashlytics.android;

import android.content.DialogInterface;

final class A
    implements DialogInterface.OnClickListener
{

    A(x dialog)
    {
        a = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        a.b.setPrompting(false);
        a.a.a(true);
    }

    private final x a;
}
