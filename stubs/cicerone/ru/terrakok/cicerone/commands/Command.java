// Stand-in for Cicerone 5's navigation command (ru.terrakok.cicerone.commands.Command), written
// from the app's callers: a marker for one step a Navigator applies.
package ru.terrakok.cicerone.commands;

public interface Command {
}
