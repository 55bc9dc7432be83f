package fr.zenberel.modules.common.rest.httpconverter;

import org.springframework.http.converter.FormHttpMessageConverter;

/**
 * Form bodies (application/x-www-form-urlencoded, multipart/form-data) of the web services.
 */
public class FormWSHttpMessageConverter extends FormHttpMessageConverter {
}
