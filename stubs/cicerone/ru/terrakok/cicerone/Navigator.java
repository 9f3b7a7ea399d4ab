// Stand-in for Cicerone 5's Navigator (ru.terrakok.cicerone.Navigator): applies the commands a
// router sends.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommands(Command[] commands);
}
