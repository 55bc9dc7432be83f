package fr.zenberel.modules.socialplus.core.rest.converter;

import org.androidannotations.annotations.EBean;

/**
 * The manager holds it, but no screen shows what it would convert yet: it converts nothing.
 */
@EBean
public class InstagramCommentsConverter {
}
