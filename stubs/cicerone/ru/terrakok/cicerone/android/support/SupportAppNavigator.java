// Stand-in for Cicerone 5's SupportAppNavigator (ru.terrakok.cicerone.android.support), written
// from the app's callers: applies Forward, Replace, Back and BackTo as fragment transactions in one
// container (each forward screen is a named back-stack entry), or as activity starts for screens
// that give an Intent. Back past the first screen calls activityBack(), which finishes the activity.
package ru.terrakok.cicerone.android.support;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.Screen;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class SupportAppNavigator implements Navigator {

    protected final FragmentActivity activity;
    protected final FragmentManager fragmentManager;
    protected final int containerId;

    /** The names of the fragment back-stack entries, oldest first, as of the current batch. */
    private final List<String> localStackCopy = new ArrayList<>();

    public SupportAppNavigator(FragmentActivity activity, int containerId) {
        this(activity, activity.getSupportFragmentManager(), containerId);
    }

    public SupportAppNavigator(FragmentActivity activity, FragmentManager fragmentManager, int containerId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommands(Command[] commands) {
        fragmentManager.executePendingTransactions();
        copyStackToLocal();
        for (Command command : commands) {
            applyCommand(command);
        }
    }

    protected void applyCommand(Command command) {
        if (command instanceof Forward) {
            forward((Forward) command);
        } else if (command instanceof Replace) {
            replace((Replace) command);
        } else if (command instanceof BackTo) {
            backTo((BackTo) command);
        } else if (command instanceof Back) {
            back();
        }
    }

    protected void activityBack() {
        activity.finish();
    }

    private void copyStackToLocal() {
        localStackCopy.clear();
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            localStackCopy.add(fragmentManager.getBackStackEntryAt(i).getName());
        }
    }

    private void forward(Forward command) {
        SupportAppScreen screen = (SupportAppScreen) command.getScreen();
        Intent intent = screen.getActivityIntent(activity);
        if (intent != null) {
            // Started unchecked here: Cicerone first checks that some activity resolves the intent
            // and by default does nothing when none does, while here startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(intent);
            return;
        }
        // Cicerone calls its setupFragmentTransaction hook before each such commit; this stub has
        // no such hook.
        fragmentManager.beginTransaction()
                .replace(containerId, createFragment(screen))
                .addToBackStack(screen.getScreenKey())
                .commit();
        localStackCopy.add(screen.getScreenKey());
    }

    private void replace(Replace command) {
        SupportAppScreen screen = (SupportAppScreen) command.getScreen();
        Intent intent = screen.getActivityIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        if (!localStackCopy.isEmpty()) {
            fragmentManager.popBackStack();
            localStackCopy.remove(localStackCopy.size() - 1);
            fragmentManager.beginTransaction()
                    .replace(containerId, createFragment(screen))
                    .addToBackStack(screen.getScreenKey())
                    .commit();
            localStackCopy.add(screen.getScreenKey());
        } else {
            fragmentManager.beginTransaction()
                    .replace(containerId, createFragment(screen))
                    .commit();
        }
    }

    private void back() {
        if (!localStackCopy.isEmpty()) {
            fragmentManager.popBackStack();
            localStackCopy.remove(localStackCopy.size() - 1);
        } else {
            activityBack();
        }
    }

    private void backTo(BackTo command) {
        Screen screen = command.getScreen();
        int index = screen == null ? -1 : localStackCopy.lastIndexOf(screen.getScreenKey());
        if (index == -1) {
            backToRoot();
            return;
        }
        String key = localStackCopy.get(index);
        while (localStackCopy.size() > index + 1) {
            localStackCopy.remove(localStackCopy.size() - 1);
        }
        fragmentManager.popBackStack(key, 0);
    }

    private void backToRoot() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        localStackCopy.clear();
    }

    private Fragment createFragment(SupportAppScreen screen) {
        Fragment fragment = screen.getFragment();
        if (fragment == null) {
            // Cicerone throws a RuntimeException from errorWhileCreatingScreen instead.
            throw new IllegalArgumentException("Screen " + screen.getScreenKey() + " gives neither a fragment nor an intent");
        }
        return fragment;
    }
}
