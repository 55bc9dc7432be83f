package fr.zenberel.modules.common.utils;

import org.androidannotations.annotations.EBean;

@EBean
public class DateHelper {
}
