package u6;

import android.os.IInterface;

/**
 * The app-open full-screen content callback interface.
 */
public interface AppOpenFullScreenContentCallback extends IInterface {
}
