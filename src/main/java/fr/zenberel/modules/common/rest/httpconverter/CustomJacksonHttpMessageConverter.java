/*
 * Reads and writes JSON bodies through Jackson using its own ObjectMapper. That mapper is set up
 * so that JSON fields without a matching DTO property are ignored rather than fatal.
 */
package fr.zenberel.modules.common.rest.httpconverter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * JSON bodies through Jackson; fields that a DTO lacks are ignored.
 */
public class CustomJacksonHttpMessageConverter extends MappingJackson2HttpMessageConverter {

    public CustomJacksonHttpMessageConverter() {
        ObjectMapper objectMapper = new ObjectMapper();
        // With this set to false, the CMS can add fields to its answers without breaking
        // deserialization into existing DTOs.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        setObjectMapper(objectMapper);
    }
}
