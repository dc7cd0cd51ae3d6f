// Stand-in for Mob's MobApplication (Mob's share and link services are not run here): a plain
// Application.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
