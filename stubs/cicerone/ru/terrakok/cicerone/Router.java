// Stand-in for Cicerone 5's Router (ru.terrakok.cicerone.Router), with the calls the app makes.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class Router extends BaseRouter {

    public Router() {
    }

    /** Opens the screen on top of the chain. */
    public void navigateTo(Screen screen) {
        executeCommands(new Forward(screen));
    }

    /** Puts the screen in place of the current one. */
    public void replaceScreen(Screen screen) {
        executeCommands(new Replace(screen));
    }

    /** Goes back to the screen in the chain; null (or a screen not in it) goes to the root. */
    public void backTo(Screen screen) {
        executeCommands(new BackTo(screen));
    }

    /** Clears the chain and shows the screen as its root. */
    public void newRootScreen(Screen screen) {
        executeCommands(new BackTo(null), new Replace(screen));
    }

    /** Closes the current screen. */
    public void exit() {
        executeCommands(new Back());
    }

    /** Clears the chain and closes its root. */
    public void finishChain() {
        executeCommands(new BackTo(null), new Back());
    }
}
