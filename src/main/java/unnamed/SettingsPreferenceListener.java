/*
 * Shared-preferences listener that refreshes the settings manager whenever any key changes. The
 * changed key is ignored, so every edit triggers a full refresh.
 */
package unnamed;

import android.content.SharedPreferences;

import com.appkefu.lib.utils.KFSettingsManager;

public class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    final KFSettingsManager manager;

    public SettingsPreferenceListener(KFSettingsManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        KFSettingsManager.refreshSettings(this.manager);
    }
}
