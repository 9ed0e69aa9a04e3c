// Stand-in for ShareSDK Platform: a share target, named, whose client app may be installed.
package cn.sharesdk.framework;

import android.content.pm.PackageManager;

import com.mob.MobSDK;

public abstract class Platform {
    private final String name;
    private final String clientPackage;

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
