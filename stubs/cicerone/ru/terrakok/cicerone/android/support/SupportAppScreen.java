// Stand-in for Cicerone 5's SupportAppScreen (ru.terrakok.cicerone.android.support): a screen shown
// as an androidx Fragment or started as an Activity from the Intent it gives.
package ru.terrakok.cicerone.android.support;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.terrakok.cicerone.Screen;

public abstract class SupportAppScreen extends Screen {

    public Fragment getFragment() {
        return null;
    }

    public Intent getActivityIntent(Context context) {
        return null;
    }
}
