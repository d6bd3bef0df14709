/* Stand-in for ActiveAndroid's Application, which is not served: a plain Application. */
package com.activeandroid.app;

public class Application extends android.app.Application {
}
