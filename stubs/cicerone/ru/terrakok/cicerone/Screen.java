// Stand-in for Cicerone 5's Screen (ru.terrakok.cicerone.Screen): a navigation target whose key
// names it in the back stack (and serves the app as a dialog tag).
package ru.terrakok.cicerone;

public abstract class Screen {
    /**
     * Final here; in Cicerone, screenKey is a protected field that subclasses may reassign.
     */
    private final String screenKey = getClass().getCanonicalName();

    public String getScreenKey() {
        return screenKey;
    }
}
