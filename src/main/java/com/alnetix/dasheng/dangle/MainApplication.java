/*
 * Application subclass that adds nothing to Application's default behaviour.
 */
package com.alnetix.dasheng.dangle;

import android.app.Application;

public class MainApplication extends Application {
}
