package fr.zenberel.modules.common.settings;

import org.androidannotations.annotations.EBean;

@EBean
public class SettingsManager {
}
