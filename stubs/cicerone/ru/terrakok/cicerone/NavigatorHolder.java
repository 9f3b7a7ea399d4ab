// Stand-in for Cicerone 5's NavigatorHolder: where the screen that can navigate puts its navigator
// while it is able to, and takes it away when it is not.
package ru.terrakok.cicerone;

public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
