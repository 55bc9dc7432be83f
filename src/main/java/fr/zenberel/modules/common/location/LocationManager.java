package fr.zenberel.modules.common.location;

import org.androidannotations.annotations.EBean;

@EBean
public class LocationManager {
}
