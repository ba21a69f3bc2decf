// Stand-in for the device's rename(2) under Robolectric, whose libcore.io.Linux leaves it a no-op:
// android.system.Os.rename moves the file, replacing the target, as on a device.
// Registered for every test and the start in robolectric.properties; keeps the rest of ShadowLinux.
package devicefs;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowLinuxRename extends ShadowLinux {
    @Implementation
    protected void rename(String oldPath, String newPath) throws ErrnoException {
        try {
            Files.move(Paths.get(oldPath), Paths.get(newPath), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            // Every failure becomes EIO, where rename(2) reports its own errno, such as ENOENT for
            // a missing source.
            throw new ErrnoException("rename", OsConstants.EIO, e);
        }
    }
}
