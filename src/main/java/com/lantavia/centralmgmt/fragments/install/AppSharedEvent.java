package com.lantavia.centralmgmt.fragments.install;

/**
 * Posted on the event bus when the user picked an app in the share chooser.
 */
public final class AppSharedEvent {
}
