package fr.zenberel.modules.socialplus.core.rest.dto;

import java.util.List;

/**
 * A page of the network's items, under "data".
 */
public class FacebookResultsDTO<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
