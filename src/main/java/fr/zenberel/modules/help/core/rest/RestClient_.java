/*
 * Generated implementation of RestClient built on Spring's RestTemplate. The constructor replaces
 * the template's default message converters with one CustomJacksonHttpMessageConverter, so request
 * and reply bodies go through that converter alone. sendPosition wraps the DTO in an HttpEntity
 * and performs a blocking POST.
 */
package fr.zenberel.modules.help.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.SimpleResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.help.core.rest.dto.PositionDTO;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {
  private RestTemplate restTemplate;

  private String rootUrl;

  /**
   * The context parameter is not used; each instance owns its own template.
   */
  public RestClient_(Context context) {
    restTemplate = new RestTemplate();
    rootUrl = "https://cms1.vendor.example:8080/cms/api";
    restTemplate.getMessageConverters().clear();
    restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
  }

  @Override
  public RestTemplate getRestTemplate() {
    return restTemplate;
  }

  @Override
  public SimpleResultDTO sendPosition(PositionDTO positionDTO) {
    HttpEntity<PositionDTO> httpEntity;
    httpEntity = new HttpEntity<PositionDTO>(positionDTO);
    // The URL is rootUrl with "/postPosition.php" appended; exceptions from exchange are not
    // caught here and reach the proxy's execute.
    ResponseEntity<SimpleResultDTO> responseEntity = restTemplate.exchange(rootUrl.concat("/postPosition.php"), HttpMethod.POST, httpEntity, SimpleResultDTO.class);
    // Only the body is returned; status and headers are dropped, and the body is null when the
    // reply has none.
    return responseEntity.getBody();
  }
}
