// Stand-in for Cicerone 5's Back command: closes the current screen.
package ru.terrakok.cicerone.commands;

public class Back implements Command {
}
