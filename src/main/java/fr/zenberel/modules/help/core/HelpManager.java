/*
 * Holds the help module's actions on emergency phones: ordering a list by the distance each Phone
 * carries, and reporting the user's position to the server. sendPosition converts the chosen Phone
 * to a DTO through the converter and posts it through the REST proxy; these fields are filled by
 * the generated HelpManager_.
 */
package fr.zenberel.modules.help.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.help.core.model.Phone;
import fr.zenberel.modules.help.core.rest.RestClientProxy;
import fr.zenberel.modules.help.core.rest.converter.Converter;
import fr.zenberel.modules.help.core.rest.dto.PositionDTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class HelpManager extends AbstractManager {

    @Bean
    Converter converter;

    @Bean
    RestClientProxy restClientProxy;

    @Bean
    CacheManager cacheManager;

    /**
     * Inner class to sort Phone objects by distance (see {@link Phone#distance} )
     */
    private static class PhoneSorter implements Comparator<Phone> {
        /**
         * Ascending order, so the nearest phone comes first; for distances 1.2 and 3.5 the result
         * is negative. Float.compare also places NaN after every number.
         */
        @Override
        public int compare(Phone l, Phone r) {
            return Float.compare(l.getDistance(), r.getDistance());
        }
    }

    /**
     * Sorts the given list in place and returns that same list, so the caller's list changes and
     * must be modifiable.
     */
    public List<Phone> sortList(List<Phone> phones) {
        Collections.sort(phones, new PhoneSorter());
        return phones;
    }

    /**
     * A RestException from the proxy reaches the caller, and the server's reply is not returned.
     */
    public void sendPosition(double lat, double lng, Phone telephone, String numberPhone) throws RestException {
        PositionDTO positionDTO = new PositionDTO(lat, lng, converter.toDTO(telephone), numberPhone);
        restClientProxy.sendPosition(positionDTO);
    }

}
