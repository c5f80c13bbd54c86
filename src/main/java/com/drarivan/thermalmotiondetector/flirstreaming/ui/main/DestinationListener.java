/*
 * Navigation destination listener that ignores every destination change, along with the new
 * destination and its arguments.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;


public final class DestinationListener implements NavController.OnDestinationChangedListener {
    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle arguments) {
    }
}
