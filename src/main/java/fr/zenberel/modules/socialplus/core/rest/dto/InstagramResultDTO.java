package fr.zenberel.modules.socialplus.core.rest.dto;

/**
 * The answer of a call that no screen makes yet: it maps no field.
 */
public class InstagramResultDTO<T> {
}
