// Stand-in for Mob SecVerify: click listener for views added to the login page.
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {

    void onClick(View view);
}
